/*
 * Click handler that cancels its dialog, so any cancel listener on that dialog runs before it
 * closes.
 */
package dxt.com.modules.Managment.appManager;

import android.app.Dialog;
import android.view.View;

final class CancelClickListener implements View.OnClickListener {
	private final Dialog dialog;

	CancelClickListener(Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		dialog.cancel();
	}
}
