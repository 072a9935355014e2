/*
 * Hides the keyboard for the staff-id field before finishing, so it does not stay up after the
 * screen closes.
 */
package dxt.com.modules.homePage;

import android.view.View;
import android.widget.EditText;

import dxt.main.DxtUtil;

/** Leaves the store-staff screen from the staff-id dialog. */
final class CancelClickListener implements View.OnClickListener {

	final DXTRecommendAct activity;
	private final EditText staffNumText;

	CancelClickListener(DXTRecommendAct activity, EditText staffNumText) {
		this.activity = activity;
		this.staffNumText = staffNumText;
	}

	@Override
	public final void onClick(View v) {
		DxtUtil.hideKeyboard(activity, staffNumText);
		activity.finish();
	}
}
