/*
 * Click listener that finishes the advert resource list activity it was built with, closing that
 * screen on any tap.
 */
package dxt.com.modules.homePage;

import android.view.View;

final class AdvertCloseListener implements android.view.View.OnClickListener{

	AdvertCloseListener(AdvertResourceListAct advertResourceListAct) {
		activity = advertResourceListAct;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}
	
	final AdvertResourceListAct activity;
}
