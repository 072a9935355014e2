/*
 * Click listener that finishes its search activity on any tap, closing the search screen.
 */
package dxt.com.modules.homePage;

import android.view.View;

final class SearchCloseListener implements android.view.View.OnClickListener{

	SearchCloseListener(SearchAct searchAct) {
		activity = searchAct;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}
	
	final SearchAct activity;
}
