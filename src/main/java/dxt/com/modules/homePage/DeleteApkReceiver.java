package dxt.com.modules.homePage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import dxt.com.modules.Managment.downloadManager.DownloadTask;

/** "delApk": deletes the APK of a task whose app has been installed. */
final class DeleteApkReceiver extends BroadcastReceiver {

	final DXTRecommendAct activity;

	DeleteApkReceiver(DXTRecommendAct activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// The task comes in the serializable extra "managmentInfo". An intent without that extra
		// passes null to deleteApk.
		activity.deleteApk((DownloadTask) intent.getSerializableExtra("managmentInfo"));
	}
}
