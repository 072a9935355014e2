/*
 * Finishes the DXTRecommendAct it was built with when the view is clicked.
 */
package dxt.com.modules.homePage;

import android.view.View;

final class CancelAction implements View.OnClickListener {

	final DXTRecommendAct activity;

	CancelAction(DXTRecommendAct activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
