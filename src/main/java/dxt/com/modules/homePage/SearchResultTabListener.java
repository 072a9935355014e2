/*
 * Click handler that switches SearchAct to its results tab: it checks the result radio button,
 * shows the results view and hides the hot-words view.
 */
package dxt.com.modules.homePage;

import DPhoneAppStore.com.R;

import android.view.View;

final class SearchResultTabListener implements View.OnClickListener {
	
	final SearchAct activity;
	
	SearchResultTabListener(SearchAct a) {
		this.activity = a;
	}

	public void onClick(View v) {
		this.activity.tabGroup.check(R.id.search_result);
		this.activity.resultView.setVisibility(View.VISIBLE);
		this.activity.hotWordsView.setVisibility(View.GONE);
	}
}
