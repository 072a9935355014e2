/*
 * Mutable HTTP engine settings; create fills 20-second connect and socket timeouts and the store's
 * user-agent string.
 */
package dxt.com.engine.config;

/**
 * Settings of the HTTP engine.
 */
public final class EngineConfig {
	public int connectTimeout;
	public int socketTimeout;
	public String userAgent;

	public static EngineConfig create() {
		EngineConfig config = new EngineConfig();
		config.connectTimeout = 20000;
		config.socketTimeout = 20000;
		config.userAgent = "DPhoneAppStore";
		return config;
	}
}
