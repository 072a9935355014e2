/*
 * Click listener that opens the system wireless settings screen through the platform's standard
 * settings action.
 */
package dxt.main;

import android.content.Intent;
import android.view.View;

final class WirelessSettingsClickListener implements
		android.view.View.OnClickListener {

	final DPhoneAppStoreActivity activity;

	WirelessSettingsClickListener(DPhoneAppStoreActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(View v) {
		this.activity.startActivity(new Intent(
				android.provider.Settings.ACTION_WIRELESS_SETTINGS));
	}
}
