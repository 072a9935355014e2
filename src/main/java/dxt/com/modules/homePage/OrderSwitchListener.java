/*
 * Radio-group listener that shows allByTimeListView or allByDownListView, whichever matches the
 * checked button, and hides the other with GONE.
 */
package dxt.com.modules.homePage;

import DPhoneAppStore.com.R;

import android.widget.RadioGroup;

final class OrderSwitchListener implements android.widget.RadioGroup.OnCheckedChangeListener{

	OrderSwitchListener(ResourceListAct resourceListAct) {
		this.activity = resourceListAct;
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any other checked id matches no case and leaves both visibilities unchanged.
		switch (checkedId) {
			case R.id.all_order_bytime:
				activity.allByTimeListView.setVisibility(android.view.View.VISIBLE);
				activity.allByDownListView.setVisibility(android.view.View.GONE);
				break;
			case R.id.all_order_bydown:
				activity.allByDownListView.setVisibility(android.view.View.VISIBLE);
				activity.allByTimeListView.setVisibility(android.view.View.GONE);
				break;
		}
		
	}

	final ResourceListAct activity;
}
