package dxt.com.modules.homePage;

import android.view.View;

final class FinishListener implements View.OnClickListener {
	
	final SettingAct activity;

	FinishListener(SettingAct a) {
		this.activity = a;
	}
	
	@Override
	public void onClick(View v) {
		this.activity.finish();
	}
}
