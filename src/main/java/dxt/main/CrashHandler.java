package dxt.main;

/**
 * Logs any uncaught exception together with its thread. It does not pass the exception on or end
 * the process.
 */
final class CrashHandler implements Thread.UncaughtExceptionHandler {
    final DPhoneAppStoreApplication application; 

	CrashHandler(DPhoneAppStoreApplication application) {
		this.application = application;
	}
    @Override
    public final void uncaughtException(Thread thread, Throwable ex) {
        Logger.logError("DPhoneAppStoreApplication", "Force close occur, thread is: " + thread + " throwable: " + ex, ex);
    }
}
