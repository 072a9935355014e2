package dxt.com.modules.Managment.downloadManager;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs the download helpers' UI work (toasts, dialogs, result callbacks) on the main thread.
 */
final class DownloadHandler extends Handler {
	/**
	 * Bound to the main looper, so it may be created on any thread and still posts to the main
	 * thread.
	 */
	DownloadHandler() {
		super(Looper.getMainLooper());
	}
}
