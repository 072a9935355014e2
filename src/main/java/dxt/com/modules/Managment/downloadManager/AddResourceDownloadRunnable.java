/*
 * Turns a product's ResourceInfo into a DownloadTask and hands it to AddDownloadTaskRunnable,
 * which adds it. run builds the task through toTask and then runs the add step inline, so both
 * happen on whatever thread runs this runnable.
 */
package dxt.com.modules.Managment.downloadManager;

import android.content.Context;

import dxt.com.modules.homePage.ResourceInfo;
import dxt.com.sqcutil.ResultCallback;
import dxt.main.DxtUtil;

import java.net.URLEncoder;
import java.util.Map;

/**
 * Builds the download task of a product and adds it; opType 1 marks a store-staff recommendation.
 */
public final class AddResourceDownloadRunnable implements Runnable {
	private final ResourceInfo info;
	private final Context context;
	private final int opType;
	private final ResultCallback callback;

	AddResourceDownloadRunnable(ResourceInfo info, Context context, int opType, Map head,
			ResultCallback callback) {
		this.info = info;
		this.context = context;
		this.opType = opType;
		this.callback = callback;
	}

	@Override
	public void run() {
		AddDownloadTaskRunnable add = new AddDownloadTaskRunnable(toTask(info, context, opType), context, null);
		// The callback is put on the add step before add.run(), so it is in place when that step
		// runs.
		add.callback = callback;
		add.run();
	}

	/** The download task of a product (also the update list's "update all"). */
	public static DownloadTask toTask(ResourceInfo info, Context context, int opType) {
		DownloadTask task = new DownloadTask();
		task.name = info.name;
		task.url = info.filePath;
		task.packageName = info.filePackageName;
		task.resourceId = info.subId;
		task.totalBytes = info.fileSize;
		// The icon falls back to logoUrl when iconUrl is null; with both null, image stays null
		// and no local icon is loaded.
		task.imageUrl = info.iconUrl != null ? info.iconUrl : info.logoUrl;
		task.image = task.imageUrl == null ? null : DxtUtil.loadLocalIcon(context, task.imageUrl);
		task.previewSize = info.previewSize;
		task.versionCode = info.fileVersionCode;
		task.versionName = info.fileVersion;
		task.crc = info.crc;
		task.flag = info.extraInfo;
		task.downloadType = opType;
		// The file name is the URL-encoded product name plus ".apk", so "My App" becomes
		// "My+App.apk".
		task.fileName = URLEncoder.encode(info.name) + ".apk";
		// The directory depends on whether the SD card is mounted at the moment the task is built.
		task.destination = DxtUtil.getDownloadDir(context, DxtUtil.isSdCardMounted());
		task.redownload = true;
		return task;
	}
}
