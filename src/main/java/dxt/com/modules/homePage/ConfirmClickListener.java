/*
 * Validates the typed staff id and, if it is not blank, closes the dialog and stores the id in a
 * static that the retry button reads. It then shows the start dialog and checks the id on a new
 * StaffCheckThread.
 */
package dxt.com.modules.homePage;

import DPhoneAppStore.com.R;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

/** Checks the staff id typed into dialog 42. */
final class ConfirmClickListener implements View.OnClickListener {

	final DXTRecommendAct activity;
	private final EditText staffNumText;
	private final Dialog dialog;

	ConfirmClickListener(DXTRecommendAct activity, EditText staffNumText, Dialog dialog) {
		this.activity = activity;
		this.staffNumText = staffNumText;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		// Trimmed first, so an id made only of spaces counts as empty and the dialog stays open
		// with a toast.
		String id = staffNumText.getText().toString().trim();
		if (TextUtils.isEmpty(id)) {
			Toast.makeText(activity, R.string.staff_id_empty, Toast.LENGTH_SHORT).show();
			return;
		}
		dialog.dismiss();
		// Stored before the thread starts so that RetryClickListener can check this same id again.
		DXTRecommendAct.pendingParams = id;
		activity.showDialog(DXTRecommendAct.MSG_SHOW_START_DIALOG);
		new StaffCheckThread(activity, id).start();
	}
}
