/*
 * Forwards each page the pager settles on to the recommend screen's selectTab, so swiping keeps
 * the tabs in step; scroll progress and state are ignored.
 */
package dxt.com.modules.homePage;

import android.support.v4.view.ViewPager;

final class TabPageListener implements ViewPager.OnPageChangeListener {

	final DXTRecommendAct activity;

	TabPageListener(DXTRecommendAct activity) {
		this.activity = activity;
	}

	@Override
	public final void onPageSelected(int position) {
		activity.selectTab(position);
	}

	@Override
	public final void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}
}
