/*
 * Keeps the Application as a static context once onCreate runs, and installs CrashHandler as the
 * default handler for uncaught exceptions on every thread.
 */
package dxt.main;

import android.app.Application;
import android.content.Context;

public class DPhoneAppStoreApplication extends Application {
	public static Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		context = this;
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
	}
}
