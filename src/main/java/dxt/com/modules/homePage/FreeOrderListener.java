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
		// Only one free-list ordering stays visible at a time.
		switch (checkedId) {
		case R.id.free_order_bytime:
			activity.freeByTimeList.setVisibility(View.VISIBLE);
			activity.freeByDownList.setVisibility(View.GONE);
			break;

		case R.id.free_order_bydown:
			activity.freeByDownList.setVisibility(View.VISIBLE);
			activity.freeByTimeList.setVisibility(View.GONE);
			break;
		}
	}
}
