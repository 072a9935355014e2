/*
 * Scroll listener for a SearchAct list whose two callbacks are empty, so attaching it adds no
 * behaviour on scroll-state changes or scroll position updates.
 */
package dxt.com.modules.homePage;

import android.widget.AbsListView;

final class EmptyScrollListener implements AbsListView.OnScrollListener {
	final SearchAct activity;
	
	EmptyScrollListener(SearchAct activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}
}
