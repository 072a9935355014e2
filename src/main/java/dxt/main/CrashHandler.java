package dxt.main;

/**
 * Logs any uncaught exception together with its thread, then passes it on to the default handler
 * that was set before this one, which on the phone ends the process.
 */
final class CrashHandler implements Thread.UncaughtExceptionHandler {
    final DPhoneAppStoreApplication application; 
    private final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

	CrashHandler(DPhoneAppStoreApplication application) {
		this.application = application;
	}
    @Override
    public final void uncaughtException(Thread thread, Throwable ex) {
        Logger.logError("DPhoneAppStoreApplication", "Force close occur, thread is: " + thread + " throwable: " + ex, ex);
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
