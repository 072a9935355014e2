/*
 * Background work run after a package is installed. It rebuilds the installed list, refreshes the
 * recommend screen, and then acts on the stored APK for the new package. It either opens
 * NoWifiTipDialog for that task or broadcasts "delApk" so it can be removed, depending on the
 * "dele" preference. It finishes by broadcasting "install".
 */
package dxt.main;

import android.app.Activity;
import android.content.Intent;

import dxt.com.modules.Managment.appManager.ui.AppInstalledList;
import dxt.com.modules.Managment.downloadManager.DownloadModel;
import dxt.com.modules.Managment.downloadManager.DownloadTask;
import dxt.com.modules.Managment.downloadManager.ui.NoWifiTipDialog;
import dxt.com.modules.homePage.DXTRecommendAct;

final class PackageAddedThread extends Thread {
	private final String packageName;
	final InstallReceiver receiver;

	PackageAddedThread(InstallReceiver receiver, String packageName) {
		this.receiver = receiver;
		this.packageName = packageName;
	}
	@Override
	public final void run() {
		try {
			// Passing true with no name asks for a full rebuild of the installed list.
			AppInstalledList.refreshInstalledList(true, null);
			if (DXTRecommendAct.instance != null) {
				DXTRecommendAct.instance.handler.sendEmptyMessage(0x10);
			}
			// The "dele" preference is false when never set, so by default the user is asked
			// through the dialog instead of the file being deleted.
			boolean autoDelete = this.receiver.activity.getSharedPreferences("dele", Activity.MODE_PRIVATE)
					.getBoolean("dele", false);
			if (!autoDelete) {
				// Only the first downloaded task whose package name matches is handled. Tasks with
				// a null package name never match, because equals is called on this.packageName.
				for (DownloadTask dltask : DownloadModel
						.getDownloadedList(this.receiver.activity)) {
					if (this.packageName.equals(dltask.packageName)) {
						Intent i = new Intent();
						i.putExtra("managmentInfo", dltask);
						i.setClass(this.receiver.activity,
								NoWifiTipDialog.class);
						this.receiver.activity.startActivity(i);
						break;
					}
				}
			} else {
				for (DownloadTask dltask : DownloadModel
						.getDownloadedList(this.receiver.activity)) {
					if (this.packageName.equals(dltask.packageName)) {
						Intent i = new Intent("delApk");
						i.putExtra("managmentInfo", dltask);
						this.receiver.activity.sendBroadcast(i);
						break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.logErrorMessage("DPhoneAppStoreActivity", "onReceive ACTION_PACKAGE_ADDED Exception:" + e.toString());
		}
		// This broadcast sits outside the try block, so it is sent even when the work above fails.
		this.receiver.activity.sendBroadcast(new Intent("install"));
	}
}
