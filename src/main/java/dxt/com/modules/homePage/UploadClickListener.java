/*
 * Click handler that removes the activity's managed dialog with id 30, so a later showDialog
 * builds it anew.
 */
package dxt.com.modules.homePage;

import android.view.View;

final class UploadClickListener implements View.OnClickListener {

	final DXTRecommendAct activity;

	UploadClickListener(DXTRecommendAct activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.removeDialog(30);
	}
}
