package dxt.main;

import DPhoneAppStore.com.R;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import dxt.com.modules.Managment.downloadManager.DownloadModel;
import dxt.com.modules.Managment.downloadManager.DownloadTask;

/**
 * Buttons of the new-version dialog: "download" fetches the new client with the store's own
 * downloads and installs it when done; the other button only closes the dialog.
 */
final class NewVersionClickListener implements View.OnClickListener {
	private final Context context;
	private final Dialog dialog;
	private final String url;
	private final String ver;

	NewVersionClickListener(Context context, Dialog dialog, String url, String ver) {
		this.context = context;
		this.dialog = dialog;
		this.url = url;
		this.ver = ver;
	}

	@Override
	public final void onClick(View v) {
		// Either button closes the dialog first; only choice_first goes on to start a download.
		dialog.dismiss();
		if (v.getId() != R.id.choice_first) {
			return;
		}
		DownloadTask task = new DownloadTask();
		// The creation time serves as both the task id and its start time.
		task.id = System.currentTimeMillis();
		task.startTime = task.id;
		task.resourceId = context.getPackageName();
		task.packageName = context.getPackageName();
		task.name = context.getString(R.string.app_name) + " " + ver;
		task.url = url;
		// For example "<package>_1.2.apk", placed on the SD card when it is mounted and in
		// internal storage otherwise.
		task.fileName = context.getPackageName() + "_" + ver + ".apk";
		task.destination = DxtUtil.getDownloadDir(context, DxtUtil.isSdCardMounted().booleanValue());
		// The APK is installed as soon as the download finishes.
		task.isAutoInstall = true;
		DownloadModel.addDownloadTask(context, task);
	}
}
