/*
 * Thin wrappers that pass tag, message and throwable straight to android.util.Log at debug or
 * error level.
 */
package dxt.main;

import android.util.Log;

/**
 * Log output of the app.
 */
public final class Logger {

	public static void logDebug(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void logErrorMessage(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void logError(String tag, String msg, Throwable t) {
		Log.e(tag, msg, t);
	}
}
