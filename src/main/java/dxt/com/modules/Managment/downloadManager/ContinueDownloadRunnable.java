package dxt.com.modules.Managment.downloadManager;

/**
 * Saves a resumed task (state 2, redownload false) and starts its transfer from where it stopped.
 */
final class ContinueDownloadRunnable extends SaveDownloadInfoRunnable {
	/**
	 * Behaves exactly like SaveDownloadInfoRunnable; the type only names the resumed case.
	 */
	ContinueDownloadRunnable(DownloadTask task) {
		super(task);
	}
}
