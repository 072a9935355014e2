/*
 * Click listener for a dialog's cancel button. It tells the activity that the dialog was
 * cancelled, then cancels the dialog.
 */
package dxt.main;

import android.app.Dialog;
import android.view.View;

final class CancelClickListener implements android.view.View.OnClickListener {
	final DPhoneAppStoreActivity activity;
	private final Dialog dialog;

	CancelClickListener(DPhoneAppStoreActivity activity,Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	@Override
	public final void onClick(View v) {
		// The static hook runs before cancel(), so any cancel listener on the dialog fires after
		// the activity has reacted.
		DPhoneAppStoreActivity.onDialogCancel();
		this.dialog.cancel();
	}
}
