package dxt.com.modules.homePage;

import android.view.View;

import dxt.com.modules.homePage.ui.TranslucentDialog;

final class DialogDismissListener implements View.OnClickListener {
	
	final SettingAct activity;
	private final TranslucentDialog dialog;
	
	DialogDismissListener(SettingAct a, TranslucentDialog d) {
		this.activity = a;
		this.dialog = d;
	}
	
	@Override
	public void onClick(View v) {
		this.dialog.dismiss();
	}
}
