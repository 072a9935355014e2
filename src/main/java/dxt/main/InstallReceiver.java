/*
 * Receiver for package install and removal broadcasts that keeps the store screens in step with
 * the device. On removal it refreshes the installed list and the detail and recommend screens,
 * then broadcasts "install". On addition it hands the heavier follow-up work to a
 * PackageAddedThread and tells the renewable list and detail page which package arrived.
 */
package dxt.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import dxt.com.modules.Managment.appManager.ui.AppInstalledList;
import dxt.com.modules.Managment.appManager.ui.AppRenewableList;
import dxt.com.modules.appDetail.AppDetailActivity;
import dxt.com.modules.appDetail.AppDetailMain;
import dxt.com.modules.homePage.DXTRecommendAct;

final class InstallReceiver extends BroadcastReceiver {
	final DPhoneAppStoreActivity activity;

	InstallReceiver(DPhoneAppStoreActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onReceive(Context context, Intent intent) {
		Logger.logDebug("[managment]", "onReceive installReceiver action:"+ intent.getAction());
		try{
		// The data string is a URI of the form "package:com.example.app", so removing the scheme
		// leaves the bare package name.
		String packageName = intent.getDataString().replace("package:",
				"");
		if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
			// Passing false with the name asks the installed list to drop that package.
			AppInstalledList.refreshInstalledList(false, packageName);
			if (AppDetailMain.instance != null
					&& AppDetailActivity.currentApp != null
					&& AppDetailActivity.currentApp.packageName != null
					&& packageName.equals(AppDetailActivity.currentApp.packageName)) {
				AppDetailMain.instance.handler.sendEmptyMessage(0x03);
			}
			if (DXTRecommendAct.instance != null) {
				DXTRecommendAct.instance.handler.sendEmptyMessage(0x10);
			}
			// Other parts of the app listen for the "install" action on both removal and addition.
			this.activity.sendBroadcast(new Intent("install"));
		} else if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
			// Refreshing the lists, reading the download database and possibly starting an
			// activity happen on a separate thread, off the receiver's main-thread callback.
			new PackageAddedThread(this,packageName).start();
			// The renewable list is messaged only when it holds at least one app, and message 20
			// carries the package name so it can drop the updated entry.
			if (AppRenewableList.instance != null
					&& AppRenewableList.renewableApps != null
					&& AppRenewableList.renewableApps.size() > 0) {
				Message msg = Message.obtain();
				msg.what = 20;
				Bundle data = new Bundle();
				data.putString("packageName", packageName);
				msg.setData(data);
				AppRenewableList.instance.handler.sendMessage(msg);
			}
			if (AppDetailMain.instance != null
					&& AppDetailActivity.currentApp != null
					&& AppDetailActivity.currentApp.packageName != null
					&& packageName.equals(AppDetailActivity.currentApp.packageName)) {
				AppDetailMain.instance.handler
						.sendEmptyMessage(20);
			}
		}
		}catch(Exception e){
			e.printStackTrace();
			Logger.logErrorMessage("[managment]", "onReceive installReceiver err:"+ e.toString());
		}
	}
}
