/*
 * Click handler that ends the SettingAct it was built with by calling its finish method.
 */
package dxt.com.modules.homePage;

import android.view.View;

final class FinishListener implements View.OnClickListener {
	
	final SettingAct activity;

	FinishListener(SettingAct activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		this.activity.finish();
	}
}
