/*
 * Empties SearchAct's search input when clicked; only the text field is reset, and the rest of the
 * activity's state stays as it was.
 */
package dxt.com.modules.homePage;

import android.view.View;

final class ClearSearchListener implements View.OnClickListener {

	final SearchAct activity;
	
	ClearSearchListener(SearchAct activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick( View v) {
		this.activity.searchInput.setText("");
	}
	
}
