/*
 * Closes its own dialog, then opens the employee dialog through the activity's managed-dialog id,
 * so a new staff id can be typed.
 */
package dxt.com.modules.homePage;

import android.app.Dialog;
import android.view.View;

/** After a failed check, asks for the staff id. */
final class EnsureClickListener implements View.OnClickListener {

	final DXTRecommendAct activity;
	private final Dialog dialog;

	EnsureClickListener(DXTRecommendAct activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
		activity.showDialog(DXTRecommendAct.MSG_SHOW_EMPLOYEE_DIALOG);
	}
}
