/*
 * Maps each tab radio button to the tab host tag it selects: tab_new to newest, tab_hot to hotest,
 * tab_more to more, and passes j.a a fixed key per tab.
 */
package dxt.com.modules.homePage;

import DPhoneAppStore.com.R;

import android.widget.RadioGroup;

import com.lotuseed.android.df.j;

final class GameTabListener implements RadioGroup.OnCheckedChangeListener {
	final GameAct activity;

	GameTabListener(GameAct activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
		switch (checkedId) {
		case R.id.tab_new:
			activity.tabHost.setCurrentTabByTag("newest");
			j.a("gfirst");
			break;
		case R.id.tab_hot:
			activity.tabHost.setCurrentTabByTag("hotest");
			j.a("ghot");
			break;
		case R.id.tab_more:
			activity.tabHost.setCurrentTabByTag("more");
			j.a("gcategory");
			break;
		// Unknown ids switch no tab.
		default:
			break;
		}
	}
}
