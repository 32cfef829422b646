/*
 * Collects visitor, visit-time and screen values through package-level setters, then turns them
 * into GET parameters on an AnalyticsRequest in buildRequest. The visitor fields and visit times
 * are packed into one cookie-style parameter. Screen size and color depth are sent only when they
 * have been set, with -1 meaning unset.
 */
package unnamed;

public abstract class AnalyticsTracker {

	/**
	 * Analytics account id
	 */
	private String accountId;

	/**
	 * Domain hash
	 */
	private int domainHash;

	/**
	 * Visitor id
	 */
	private int visitorId;

	/**
	 * First visit time
	 */
	private long firstVisit;

	/**
	 * Previous visit time
	 */
	private long previousVisit;

	/**
	 * Current visit time
	 */
	private long currentVisit;

	/**
	 * Number of visits
	 */
	private int visitCount;

	/**
	 * Height of the device screen
	 */
	private int screenHeight = -1;

	/**
	 * Width of the device screen
	 */
	private int screenWidth = -1;

	/**
	 * Color depth of the screen
	 */
	private int colorDepth = -1;

	final void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	final void setVisitorId(int visitorId) {
		this.visitorId = visitorId;
	}

	final void setDomainHash(int domainHash) {
		this.domainHash = domainHash;
	}

	final void setFirstVisit(long firstVisit) {
		this.firstVisit = firstVisit;
	}

	final void setPreviousVisit(long previousVisit) {
		this.previousVisit = previousVisit;
	}

	final void setCurrentVisit(long currentVisit) {
		this.currentVisit = currentVisit;
	}

	final void setVisitCount(int visitCount) {
		this.visitCount = visitCount;
	}

	final void setScreenHeight(int screenHeight) {
		this.screenHeight = screenHeight;
	}

	final void setScreenWidth(int screenWidth) {
		this.screenWidth = screenWidth;
	}

	final void setColorDepth(int colorDepth) {
		this.colorDepth = colorDepth;
	}

	/**
	 * Build a Google Analytics request to pass as a GET.
	 *
	 * @return GET request
	 */
	AnalyticsRequest buildRequest() {
		AnalyticsRequest request = new AnalyticsRequest();

		// The account id is set even when null, because no check guards it.
		request.setParam("utmac", accountId);

		StringBuffer sb = new StringBuffer();
		// "%3D" is a URL-encoded equals sign, and the six fields are joined by dots and ended by a
		// semicolon. For example, hash 5, visitor 7, times 1, 2 and 3, and count 4 give
		// "__utma%3D5.7.1.2.3.4;".
		sb.append("__utma%3D").append(domainHash).append(".");
		sb.append(visitorId).append(".");
		sb.append(firstVisit).append(".");
		sb.append(previousVisit).append(".");
		sb.append(currentVisit).append(".");
		sb.append(visitCount).append(";");

		request.setParam("utmcc", sb.toString());

		// Both dimensions must be set, so a width alone sends nothing; width 320 and height 240
		// give "320x240".
		if ((screenWidth != -1) && (screenHeight != -1)) {
			sb = new StringBuffer();
			sb.append(screenWidth).append("x").append(screenHeight);

			request.setParam("utmsr", sb.toString());
		}

		if (colorDepth != -1) {
			sb = new StringBuffer();

			int depth;

			// Maps a number of colors to bits per pixel, so 65536 gives "16-bit". Any count not
			// listed here falls to 32.
			switch (colorDepth) {
				case 2:
					depth = 1;

					break;
				case 4:
					depth = 2;

					break;
				case 16:
					depth = 4;

					break;
				case 256:
					depth = 8;

					break;
				case 65536:
					depth = 16;

					break;
				case 16777216:
					depth = 24;

					break;
				default:
					depth = 32;

					break;
			}

			sb.append(depth).append("-bit");

			request.setParam("utmsc", sb.toString());
		}

		return request;
	}
}
