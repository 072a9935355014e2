/*
 * Confirm handler that moves a downloaded task back into the download queue and then closes its
 * dialog.
 */
package dxt.com.modules.Managment.appManager;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import dxt.com.modules.Managment.downloadManager.ui.DownloadedList;
import dxt.com.modules.Managment.downloadManager.DownloadModel;
import dxt.com.modules.Managment.downloadManager.DownloadTask;

public final class DeleteConfirmListener implements View.OnClickListener {
	private final Context context;
	private final DownloadTask task;
	private final Dialog dialog;

	public DeleteConfirmListener(Context context, DownloadTask task,
			Dialog dialog) {
		this.context = context;
		this.task = task;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		// Runs three DownloadModel steps on the same task in order: delete the downloaded record,
		// convert it to downloading, then add it as a download task. DownloadedList's handler gets
		// message 6 only when an instance exists; otherwise that step is skipped.
		DownloadModel.deleteDownloadedTask(context, task);
		DownloadModel.changeDownloadedToDownloading(task);
		DownloadModel.addDownloadTask(context, task);
		if (DownloadedList.instance != null)
			DownloadedList.instance.handler.sendEmptyMessage(6);
		dialog.dismiss();
	}
}
