/*
 * Click handler that shows SearchAct's hot-words tab: it marks the matching radio button checked,
 * hides the results view and shows the hot-words view. SearchResultTabListener does the reverse.
 */
package dxt.com.modules.homePage;

import DPhoneAppStore.com.R;

import android.view.View;

final class HotWordsTabListener implements View.OnClickListener {
	
	final SearchAct activity;
	
	HotWordsTabListener(SearchAct activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		this.activity.tabGroup.check(R.id.search_hot_words);
		this.activity.resultView.setVisibility(View.GONE);
		this.activity.hotWordsView.setVisibility(View.VISIBLE);
	}
}
