/*
 * Switches the paid-resource list between its by-time and by-download orders when the sort radio
 * button changes, showing one list view and hiding the other.
 */
package dxt.com.modules.homePage;

import DPhoneAppStore.com.R;

import android.view.View;
import android.widget.RadioGroup;

final class FeeOrderListener implements RadioGroup.OnCheckedChangeListener {
	final ResourceListAct activity;

	FeeOrderListener(ResourceListAct activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any other checked id leaves both list views as they are.
		switch (checkedId) {
		case R.id.fee_order_bytime:
			activity.paidByTimeListView.setVisibility(View.VISIBLE);
			activity.paidListView.setVisibility(View.GONE);
			break;

		case R.id.fee_order_bydown:
			activity.paidListView.setVisibility(View.VISIBLE);
			activity.paidByTimeListView.setVisibility(View.GONE);
			break;
		}
	}
}
