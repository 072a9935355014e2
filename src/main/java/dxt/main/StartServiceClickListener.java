/*
 * Click listener that starts DownloadService and then dismisses its dialog.
 */
package dxt.main;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

final class StartServiceClickListener implements android.view.View.OnClickListener {

	final DPhoneAppStoreActivity activity;
	private final Dialog dialog;

	StartServiceClickListener(DPhoneAppStoreActivity activity,Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	@Override
	public final void onClick(View v) {
		this.activity.startService(new Intent(this.activity,
				DownloadService.class));
		// dismiss() is used instead of cancel(), so a cancel listener on the dialog does not fire,
		// unlike in CancelClickListener.
		this.dialog.dismiss();
	}
}
