/*
 * Fills the search box with the activity's keyword, posts 11 for the loading state, then clicks
 * search.
 */
package dxt.com.modules.homePage;

/*
 * 填入关键词并触发搜索
 */
final class SearchKeywordRunnable implements Runnable{

	SearchKeywordRunnable(final SearchAct searchAct) {

		activity = searchAct;
	}
	
	@Override
	public void run() {
		
		activity.searchInput.setText(activity.keyword);
		
		activity.handler.sendEmptyMessage(11);
		activity.searchButton.performClick();
	
	}
	
	final SearchAct activity;

}
