/*
 * Selects the ranking tab matching the checked radio button: tab_jingying to jingying, tab_tuijian
 * to tuijian, tab_xiazaibang to xiazai and tab_panshengbang to pansheng, then passes j.a a fixed
 * key for that tab.
 */
package dxt.com.modules.homePage;

import DPhoneAppStore.com.R;

import android.widget.RadioGroup;

import com.lotuseed.android.df.j;

final class RankingTabListener implements RadioGroup.OnCheckedChangeListener {
	final RankingAct activity;

	RankingTabListener(RankingAct activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any other checked id switches no tab.
		switch (checkedId) {
		case R.id.tab_jingying:
			activity.tabHost.setCurrentTabByTag("jingying");
			j.a("top_good");
			break;
		case R.id.tab_tuijian:
			activity.tabHost.setCurrentTabByTag("tuijian");
			j.a("top_recommend");
			break;
		case R.id.tab_xiazaibang:
			activity.tabHost.setCurrentTabByTag("xiazai");
			j.a("top_download");
			break;
		case R.id.tab_panshengbang:
			activity.tabHost.setCurrentTabByTag("pansheng");
			j.a("top_up");
			break;

		}

	}
}
