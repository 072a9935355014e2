package dxt.main;

import android.content.Intent;
import android.view.View;

import dxt.com.modules.Managment.downloadManager.DownloadActivity;

/**
 * Opens the download screen. checkFlag is 0 while the download badge is visible and 1 otherwise.
 */
final class DownloadClickListener2 implements android.view.View.OnClickListener {

	final DPhoneAppStoreActivity activity;

	DownloadClickListener2(DPhoneAppStoreActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(View v) {
		Intent toDownlaodListIntent = new Intent(this.activity,
				DownloadActivity.class);
		if (this.activity.downloadBadge.getVisibility() == View.VISIBLE) {
			toDownlaodListIntent.putExtra("checkFlag", 0);
		} else {
			toDownlaodListIntent.putExtra("checkFlag", 1);
		}
		this.activity.startActivity(toDownlaodListIntent);
	}
}
