/*
 * Holds a reference to the guide page activity but does nothing with it, so any view that uses
 * this listener has clicks with no effect.
 */
package dxt.main;

import android.view.View;

final class GuidePageClickListener implements android.view.View.OnClickListener {
	final GuidePageActivity activity;

	GuidePageClickListener(GuidePageActivity activity) {
		this.activity = activity;
	}
	// Clicks are ignored.
	@Override
	public final void onClick(View v) {
	}
}
