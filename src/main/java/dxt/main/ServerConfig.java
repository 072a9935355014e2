package dxt.main;

/**
 * URL of the store-staff recommend list.
 */
public final class ServerConfig {
	/**
	 * Ends in "?", so query parameters can be appended directly after it.
	 */
	public static final String recommendListUrl = AppConfig.API + "staff/recommendList.do?";
}
