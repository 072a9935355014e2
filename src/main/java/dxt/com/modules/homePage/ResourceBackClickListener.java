/*
 * Closes the resource list activity when the back view is clicked.
 */
package dxt.com.modules.homePage;

import android.view.View;

final class ResourceBackClickListener implements View.OnClickListener {
	final ResourceListAct activity;

	ResourceBackClickListener(ResourceListAct activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
