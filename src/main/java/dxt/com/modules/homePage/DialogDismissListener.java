/*
 * Click handler that dismisses the TranslucentDialog it was built with; it uses dismiss rather
 * than cancel, so no cancel listener on that dialog fires.
 */
package dxt.com.modules.homePage;

import android.view.View;

import dxt.com.modules.homePage.ui.TranslucentDialog;

final class DialogDismissListener implements View.OnClickListener {
	
	final SettingAct activity;
	private final TranslucentDialog dialog;
	
	DialogDismissListener(SettingAct activity, TranslucentDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		this.dialog.dismiss();
	}
}
