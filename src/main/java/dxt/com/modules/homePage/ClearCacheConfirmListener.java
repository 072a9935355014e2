/*
 * Handles the confirm button of a translucent dialog in SettingAct: it cancels that dialog, opens
 * the activity's managed dialog with id 1, then hides the soft keyboard from clearCacheView.
 */
package dxt.com.modules.homePage;

import android.view.View;

import dxt.main.DxtUtil;
import dxt.com.modules.homePage.ui.TranslucentDialog;

final class ClearCacheConfirmListener implements View.OnClickListener {

	final SettingAct activity;
	private final TranslucentDialog dialog;

	ClearCacheConfirmListener(SettingAct activity, TranslucentDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		this.dialog.cancel();
		this.activity.showDialog(1);
		DxtUtil.hideKeyboard(this.activity, this.activity.clearCacheView);
	}

}
