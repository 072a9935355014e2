/*
 * Click listener that opens DownloadActivity and passes along whether the download badge is
 * currently showing.
 */
package dxt.main;

import android.content.Intent;
import android.view.View;

import dxt.com.modules.Managment.downloadManager.DownloadActivity;

final class OpenDownloadsClickListener implements android.view.View.OnClickListener {

	final DPhoneAppStoreActivity activity;

	OpenDownloadsClickListener(DPhoneAppStoreActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(this.activity,
				DownloadActivity.class);
		// checkFlag is 0 while the badge is visible and 1 when it is hidden or gone.
		if (this.activity.downloadBadge.getVisibility() == View.VISIBLE) {
			intent.putExtra("checkFlag", 0);
		} else {
			intent.putExtra("checkFlag", 1);
		}
		this.activity.startActivity(intent);
	}
}
