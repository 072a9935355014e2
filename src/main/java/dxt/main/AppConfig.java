package dxt.main;

/**
 * Store URLs, all built on the server setting (system property dxt.server), and runtime values.
 */
public final class AppConfig {
	/**
	 * Read once, when the class loads. A later change to dxt.server affects serverUrl but not
	 * these URLs.
	 */
	static final String API = server() + "/dxt_api/";

	public static final String clientRegisterUrl = API + "client/register.do?";
	public static final String singleProductUrl = API + "product/behavior.do?";
	public static final String simpleProductUrl = API + "product/list.do?";
	public static final String allCategoriesUrl = API + "category/list.do?";
	public static final String topProductsUrl = API + "product/top.do?";
	public static final String topicalListUrl = API + "topic/list.do?";
	public static final String hotwordUrl = API + "hotword/list.do?";
	public static final String recommendUrl = API + "product/recommend.do?";
	public static final String staffLoginUrl = API + "staff/login.do?";
	public static final String clientVersionUrl = API + "client/version.do?";

	/** The "imei" setting. */
	public static String imei = "";
	/** versionCode of this client. */
	public static String versionCode = "";
	/** versionName of this client. */
	public static String versionName = "";
	/** The client id the server gave. */
	public static String clientId = "";
	/** Whether a user is logged in. */
	public static boolean loggedIn = false;

	private static String server() {
		// Used when dxt.server is not set.
		return System.getProperty("dxt.server", "http://203.0.113.10:8080");
	}

	/**
	 * The literal URL with its scheme://host[:port] replaced by the configured server's.
	 */
	public static String serverUrl(String literalUrl) {
		return server() + literalUrl.replaceFirst("^[a-zA-Z]+://[^/?#]*", "");
	}
}
