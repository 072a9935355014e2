/*
 * Main-thread handler that dispatches download and app-level messages by their what code. Code 3
 * finishes a download: it records analytics, moves the task to the downloaded list, refreshes
 * every open screen, may install the APK and broadcasts completion. The other codes save the
 * downloading list, forward an update signal, show the new-version dialog or show the no-network
 * dialog.
 */
package dxt.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import dxt.com.modules.Managment.appManager.AppManagerModel;
import dxt.com.modules.Managment.appManager.ui.AppRenewableList;
import dxt.com.modules.Managment.downloadManager.DownloadModel;
import dxt.com.modules.Managment.downloadManager.DownloadTask;
import dxt.com.modules.Managment.downloadManager.ui.DownloadedList;
import dxt.com.modules.Managment.downloadManager.ui.DownloadingList;
import dxt.com.modules.appDetail.AppDetailActivity;
import dxt.com.modules.appDetail.AppDetailMain;
import dxt.com.modules.homePage.DXTRecommendAct;

import java.util.HashMap;

final class DownloadMessageHandler extends Handler {
	final DPhoneAppStoreActivity activity;

	DownloadMessageHandler(DPhoneAppStoreActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		// Code 3 expects a "resourceID" string in the message data that names a task still in the
		// downloading set.
		case 3:
			String resourceID = msg.getData().getString("resourceID");
			DownloadTask task = DownloadModel.getDownloadingInfo(resourceID);
			// An unknown or already handled resource id makes the whole completion path a no-op.
			if (task == null) {
				break;
			}
			HashMap<String, String> eventData = new HashMap<String, String>();
			// The username is the stored account name when logged in, and the literal "people"
			// otherwise.
			eventData.put("username",
					AppConfig.loggedIn ? DPhoneAppStoreActivity
							.getSettings(DPhoneAppStoreActivity.instance)
							.getString("Constants.ACCOUNT_NAME", "") : "people");
			eventData.put("imei", DxtUtil.getDeviceId(this.activity));
			eventData.put("appname", task.name);
			AppManagerModel.notifyAppDownloaded(this.activity, task,
					eventData);
			// Analytics failures are swallowed so they cannot stop the task from being finished.
			try {
				com.lotuseed.android.df.j.a("downloaddone", eventData);
			} catch (Exception e) {
			}
			// The task is moved between lists before the refresh messages below are sent, so the
			// lists redraw with the task already in its new place.
			AppStoreModel.finishDownloadTask(task);
			DxtUtil.playDingSound(DPhoneAppStoreActivity.instance);
			if (DownloadingList.instance != null) {
				DownloadingList.instance.handler.sendEmptyMessage(0x03);
			}
			if (DownloadedList.instance != null) {
				DownloadedList.instance.handler.sendEmptyMessage(0x03);
			}
			if (AppRenewableList.instance != null) {
				AppRenewableList.instance.handler.sendEmptyMessage(0x03);
			}
			// The detail page is refreshed only when it is showing the same resource that just
			// finished.
			if (AppDetailMain.instance != null
					&& AppDetailActivity.currentApp != null
					&& AppDetailActivity.currentApp.resourceId
							.equals(task.resourceId)) {
				AppDetailMain.instance.handler.sendEmptyMessage(0x03);
			}
			DPhoneAppStoreActivity.instance.updateHandler
					.sendEmptyMessage(30);
			if (AppDetailActivity.instance != null) {
				AppDetailActivity.instance.handler
						.sendEmptyMessage(30);
			}
			// Download type 1 also triggers a refresh of the recommend screen.
			if (task.downloadType == 1 && DXTRecommendAct.instance != null) {
				DXTRecommendAct.instance.handler.sendEmptyMessage(0x10);
			}
			// The APK is installed when the task asked for it or when the install-notify setting
			// is on, which is the default.
			if (task.isAutoInstall || DPhoneAppStoreActivity.model.isInstallNotifyEnabled()) {
				AppManagerModel.installDownloadedApk(
						DPhoneAppStoreActivity.instance, task);
			}
			
			// The original message bundle, including resourceID, is passed on to listeners of this
			// broadcast action.
			Intent finishIntent = new Intent("wolegequaFinish");
			finishIntent.putExtra("data", msg.getData());
			this.activity.sendBroadcast(finishIntent);
			break;
		case 13:
			// Code 13 writes every task in the downloading list to the database through the
			// synchronized save.
			DPhoneAppStoreActivity.model.saveDownloads(DownloadingList.taskList);
			break;
		case 30:
			DPhoneAppStoreActivity.instance.updateHandler
					.sendEmptyMessage(30);
			break;
		// Code 100 needs a bundle with url, ver, size and content. A message without data shows
		// nothing.
		case 100:
			Bundle versionbundle = msg.getData();
			if (versionbundle != null) {
				Logger
						.logDebug("[managment]",
								"mainhandler:find new version of client,display dialog!");
				DPhoneAppStoreActivity.showNewVersionDialog(
						DPhoneAppStoreActivity.instance,
						versionbundle.getString("url"),
						versionbundle.getString("ver"),
						versionbundle.getString("size"),
						versionbundle.getString("content"));
			}
			break;
		case 111:
			// Code 111 is the no-network signal sent by checkNetworkAvailable, and it opens dialog
			// 27.
			DPhoneAppStoreActivity.instance.showDialog(27);
			break;
		}
	}
}
