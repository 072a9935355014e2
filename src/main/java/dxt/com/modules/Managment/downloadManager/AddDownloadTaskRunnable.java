package dxt.com.modules.Managment.downloadManager;

import android.content.Context;
import android.text.TextUtils;

import dxt.com.sqcutil.AppSearchClient;
import dxt.com.sqcutil.ResultCallback;

import java.util.Map;

/**
 * Looks the link up with the search service when the task has none, then adds the task on the main
 * thread.
 */
final class AddDownloadTaskRunnable implements Runnable {
	private final DownloadTask task;
	private final Context context;
	/** Told on the main thread whether a download link was found. */
	ResultCallback callback;

	AddDownloadTaskRunnable(DownloadTask task, Context context, Map head) {
		this.task = task;
		this.context = context;
	}

	@Override
	public void run() {
		// Only 0 counts as unset, so a task that already has a start time keeps it.
		if (task.startTime == 0) {
			task.startTime = System.currentTimeMillis();
		}
		// The lookup runs on the thread that calls run(); only the add and the callback move to
		// the main thread.
		if (TextUtils.isEmpty(task.url)) {
			task.url = AppSearchClient.findDownloadUrl(task.packageName, task.versionCode, task.name);
		}
		final boolean hasUrl = !TextUtils.isEmpty(task.url);
		// A task with no link is never added, but the callback is still told false.
		DownloadModel.handler.post(new Runnable() {
			@Override
			public void run() {
				if (hasUrl) {
					DownloadModel.addDownloadTask(context, task);
				}
				if (callback != null) {
					callback.onResult(hasUrl);
				}
			}
		});
	}
}
