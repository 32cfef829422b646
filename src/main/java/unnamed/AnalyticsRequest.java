package unnamed;

import java.util.Random;
import java.util.Vector;

final class AnalyticsRequest {

	/**
	 * Random source for the cache busting number.
	 */
	private static final Random random = new Random(System.currentTimeMillis());

	/**
	 * Name of the parameters
	 */
	private Vector paramNames = new Vector();

	/**
	 * Values of the parameters
	 */
	private Vector paramValues = new Vector();

	/**
	 * Constructor
	 */
	public AnalyticsRequest() {
		paramNames = new Vector(15);
		paramValues = new Vector(15);

		// Set default values
		setParam("utmwv", "1"); // Protocol version
		setParam("utmn", String.valueOf(Math.abs(random.nextInt()))); // Random cache busting number
		setParam("utmcs", System.getProperty("microedition.encoding")); // Encoding
		setParam("utmul", System.getProperty("microedition.locale")); // Locale
		setParam("utmje", "1"); // Java enabled
		setParam("utmdt", ""); // Page title
		setParam("utmhn", "localhost"); // Host name
		setParam("utmr", ""); // Referrer
		setParam("utmt", ""); // Data type
		setParam("utme", ""); // Event data
		setParam("utmp", ""); // Page address
	}

	/**
	 * Set a parameter value
	 *
	 * @param key   Parameter name
	 * @param value Value to set
	 */
	public void setParam(String key, String value) {
		if (paramNames.contains(key)) {
			paramValues.setElementAt(value, paramNames.indexOf(key));
		} else {
			paramNames.addElement(key);
			paramValues.addElement(value);
		}
	}

	/**
	 * Convert the request to a URL
	 */
	public String toUrl() {
		StringBuffer sb = new StringBuffer();

		sb.append("http://www.google-analytics.com/__utm.gif?");
		sb.append(buildQueryString());

		return sb.toString();
	}

	/**
	 * Requests are equal when their URLs are equal
	 */
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		} else if ((o == null) || !(o instanceof AnalyticsRequest)) {
			return false;
		}

		return toString().equals(o.toString());
	}

	/**
	 * Hash code
	 */
	public int hashCode() {
		return toUrl().hashCode();
	}

	/**
	 * Convert the request to a string
	 */
	public String toString() {
		return toUrl();
	}

	/**
	 * Build query string
	 */
	private String buildQueryString() {
		StringBuffer sb = new StringBuffer();
		int len = paramNames.size();

		for (int i = 0; i < len; i++) {
			String key = (String) paramNames.elementAt(i);
			String value = (String) paramValues.elementAt(i);

			if (!Model3D.isBlank(key) && !Model3D.isBlank(value)) {
				sb.append(key).append("=").append(value).append("&");
			}
		}

		String query = sb.toString();

		if (query.endsWith("&")) {
			// Remove trailing &
			query = query.substring(0, query.length() - 1);
		}

		return query;
	}
}
