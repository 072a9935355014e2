package dxt.main;

import dxt.test.TestEnv;

/** Robolectric's test application: the stand-in server runs before any of the app's code. */
public class TestDPhoneAppStoreApplication extends DPhoneAppStoreApplication {
	@Override
	public void onCreate() {
		// The server must already be listening when super.onCreate runs, since the app's startup
		// may contact it.
		TestEnv.startServer();
		super.onCreate();
	}
}
