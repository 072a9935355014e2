package dxt.com.modules.homePage;

import android.app.Dialog;
import android.view.View;

/** Checks the same staff id again after a network error. */
final class RetryClickListener implements View.OnClickListener {

	final DXTRecommendAct activity;
	private final Dialog dialog;

	RetryClickListener(DXTRecommendAct activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		// The error dialog closes before the start dialog shows.
		dialog.dismiss();
		activity.showDialog(DXTRecommendAct.MSG_SHOW_START_DIALOG);
		// Retries with pendingParams, the last params kept statically.
		new StaffCheckThread(activity, DXTRecommendAct.pendingParams).start();
	}
}
