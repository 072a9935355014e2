/*
 * Writes the task's row, keyed by its id as a string, before asking the shared TaskController to
 * start the transfer.
 */
package dxt.com.modules.Managment.downloadManager;

import downloader.TaskController;
import dxt.main.DPhoneAppStoreApplication;

/**
 * Saves the task's row, then starts its transfer.
 */
class SaveDownloadInfoRunnable implements Runnable {
	private final DownloadTask task;

	SaveDownloadInfoRunnable(DownloadTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		DownloadModel.updateDownloadInfoInDb(DPhoneAppStoreApplication.context, task, String.valueOf(task.id));
		TaskController.getInstance().startTask(task);
	}
}
