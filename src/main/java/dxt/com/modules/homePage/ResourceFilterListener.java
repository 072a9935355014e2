/*
 * Switches the resource list between free, paid and all items: it shows exactly one of the three
 * layouts and sets priceFilter to 0, 1 or 2, then reports the change.
 */
package dxt.com.modules.homePage;

import DPhoneAppStore.com.R;

import android.view.View;
import android.widget.RadioGroup;

final class ResourceFilterListener implements RadioGroup.OnCheckedChangeListener {
	final ResourceListAct activity;

	ResourceFilterListener(ResourceListAct activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		// The old value is read first so onFilterChanged gets both, e.g. 0 then 1 when moving from
		// free to paid.
		int oldFilter = activity.priceFilter;
		switch (checkedId) {
		case R.id.btn_free:
			activity.freeLayout.setVisibility(View.VISIBLE);
			activity.feeLayout.setVisibility(View.GONE);
			activity.allLayout.setVisibility(View.GONE);

			activity.priceFilter = 0;
			break;
		case R.id.btn_fee:
			activity.freeLayout.setVisibility(View.GONE);
			activity.feeLayout.setVisibility(View.VISIBLE);
			activity.allLayout.setVisibility(View.GONE);

			activity.priceFilter = 1;
			break;
		case R.id.btn_all:
			activity.freeLayout.setVisibility(View.GONE);
			activity.feeLayout.setVisibility(View.GONE);
			activity.allLayout.setVisibility(View.VISIBLE);

			activity.priceFilter = 2;
			break;
		}
		// Called for every checked id, so an unknown id passes the same value twice.
		activity.onFilterChanged(oldFilter, activity.priceFilter);
	}
}
