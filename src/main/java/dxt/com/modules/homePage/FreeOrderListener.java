/*
 * Switches the free-resource list between its by-time and by-download orders when the sort radio
 * button changes, showing one list view and hiding the other.
 */
package dxt.com.modules.homePage;

import DPhoneAppStore.com.R;

import android.view.View;
import android.widget.RadioGroup;

final class FreeOrderListener implements RadioGroup.OnCheckedChangeListener {
	final ResourceListAct activity;

	FreeOrderListener(ResourceListAct activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any other checked id leaves both list views as they are.
		switch (checkedId) {
		case R.id.free_order_bytime:
			activity.freeByTimeListView.setVisibility(View.VISIBLE);
			activity.freeListView.setVisibility(View.GONE);
			break;

		case R.id.free_order_bydown:
			activity.freeListView.setVisibility(View.VISIBLE);
			activity.freeByTimeListView.setVisibility(View.GONE);
			break;
		}
	}
}
