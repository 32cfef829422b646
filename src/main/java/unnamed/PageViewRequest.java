package unnamed;

/**
 * Page view request; adds the page path and title to the analytics request.
 */
public final class PageViewRequest extends AnalyticsTracker {

	private String path = null, title = null;
	
	public PageViewRequest(String pageURI) {
		this(null, pageURI);
	}
	
	private PageViewRequest(String pageTitle, String pageURI) {
		
		if (Model3D.isBlank(pageURI)) {
			
			throw new IllegalArgumentException("URI must not be empty.");
			
		}
		
		this.title = pageTitle;
		
		if (!pageURI.startsWith("/")) {
			
			pageURI = "/" + pageURI;
			
		}
		
		this.path = pageURI;
		
	}

	final AnalyticsRequest buildRequest() {
		
		AnalyticsRequest request = super.buildRequest();
		
		request.setParam("utmp", AdData.urlEncode(this.path));
		
		if (!Model3D.isBlank(title)) {
			
			request.setParam("utmdt", AdData.urlEncode(title));
			
		}
		return request;
	}

}
