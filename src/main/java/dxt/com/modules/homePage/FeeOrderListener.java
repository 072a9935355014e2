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
		// Only one paid-list ordering stays visible at a time.
		switch (checkedId) {
		case R.id.fee_order_bytime:
			activity.feeByTimeList.setVisibility(View.VISIBLE);
			activity.feeByDownList.setVisibility(View.GONE);
			break;

		case R.id.fee_order_bydown:
			activity.feeByDownList.setVisibility(View.VISIBLE);
			activity.feeByTimeList.setVisibility(View.GONE);
			break;
		}
	}
}
