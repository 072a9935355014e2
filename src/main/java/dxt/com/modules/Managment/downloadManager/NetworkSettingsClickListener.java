/*
 * A click handler that opens the wireless settings screen and then dismisses its dialog.
 */
package dxt.com.modules.Managment.downloadManager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

/**
 * Opens the system wireless settings and closes the no-network dialog.
 */
final class NetworkSettingsClickListener implements View.OnClickListener {
	private final Context context;
	private final Dialog dialog;

	NetworkSettingsClickListener(Context context, Dialog dialog) {
		this.context = context;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
		// Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, since
		// there is no task to join.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
		dialog.dismiss();
	}
}
