/*
 * Copies each focus change into the item's hasFocus flag, then calls refreshState so the item can
 * update from it.
 */
package dxt.com.sqcutil;

import android.view.View;

/**
 * Registration layout editing focus change listener
 */
final class RegistFocusListener implements View.OnFocusChangeListener {
	final RegistInputItem item;

	RegistFocusListener(RegistInputItem item) {
		this.item = item;
	}

	public final void onFocusChange(View view, boolean hasFocus) {
		item.hasFocus = hasFocus;
		item.refreshState();
	}
}
