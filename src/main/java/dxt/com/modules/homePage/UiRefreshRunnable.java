/*
 * When run, puts the upload-done text into the upload dialog's message view.
 */
package dxt.com.modules.homePage;

import DPhoneAppStore.com.R;

import android.widget.TextView;

/** Tells the upload dialog that the upload is over. */
final class UiRefreshRunnable implements Runnable {

	final DXTRecommendAct activity;

	UiRefreshRunnable(DXTRecommendAct activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// Skips the update when the activity holds no upload dialog reference.
		if (activity.uploadDialog != null) {
			((TextView) activity.uploadDialog.findViewById(R.id.dialog_tv_msg)).setText(R.string.upload_done);
		}
	}
}
