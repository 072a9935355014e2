/*
 * Maps the checked radio button in the bottom bar to a tab tag and an index from 0 to 4. It
 * switches the tab host and then reports the old and new index to the activity.
 */
package dxt.main;

import DPhoneAppStore.com.R;

import android.widget.RadioGroup;

final class TabCheckListener implements
		android.widget.RadioGroup.OnCheckedChangeListener {
	final DPhoneAppStoreActivity activity;

	TabCheckListener(DPhoneAppStoreActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		// The old index is captured before the switch overwrites currentTab.
		int oldTab = this.activity.currentTab;
		switch (checkedId) {
		case R.id.boutique:
			this.activity.tabHost.setCurrentTabByTag("boutique");
			this.activity.currentTab = 0;
			break;
		case R.id.application:
			this.activity.tabHost.setCurrentTabByTag("application");
			this.activity.currentTab = 1;
			break;
		case R.id.game:
			this.activity.tabHost.setCurrentTabByTag("game");
			this.activity.currentTab = 2;
			break;
		case R.id.subject:
			this.activity.tabHost.setCurrentTabByTag("subject");
			this.activity.currentTab = 3;
			break;
		case R.id.ranking:
			this.activity.tabHost.setCurrentTabByTag("ranking");
			this.activity.currentTab = 4;
			break;
		}
		// For an id not listed above, currentTab is unchanged and onTabChanged is still called
		// with equal old and new values.
		this.activity.onTabChanged(oldTab, this.activity.currentTab);
	}

}
