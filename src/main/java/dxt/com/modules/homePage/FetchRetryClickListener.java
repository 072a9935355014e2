package dxt.com.modules.homePage;

import android.app.Dialog;
import android.view.View;

/**
 * Retry button of the load-failure dialog: closes it and loads the screen's data again.
 */
final class FetchRetryClickListener implements View.OnClickListener {
	final ContentBaseActivity activity;
	private final Dialog dialog;

	FetchRetryClickListener(ContentBaseActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		dialog.dismiss();
		// The views are not rebuilt; only the loader threads start again.
		activity.fetchData();
	}
}
