package dxt.com.modules.Managment.downloadManager;

import android.content.Context;

import downloader.TaskController;

/**
 * Saves the task's row; a paused task (state 3) has its transfer stopped first.
 */
final class UpdateDownloadInfoRunnable implements Runnable {
	private final DownloadTask task;
	private final Context context;

	UpdateDownloadInfoRunnable(DownloadTask task, Context context) {
		this.task = task;
		this.context = context;
	}

	@Override
	public void run() {
		// Only a paused task (state 3) is synced with the controller before its row is written;
		// other states are only saved.
		if (task.state == 3) {
			TaskController.getInstance().syncTask(task);
		}
		DownloadModel.updateDownloadInfoInDb(context, task, String.valueOf(task.id));
	}
}
