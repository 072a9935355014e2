/*
 * Click listener that clears the item's input field by setting its text to an empty string.
 */
package dxt.com.sqcutil;

import android.view.View;

/**
 * Registration clear content image view listener
 */
final class RegistClearListener implements View.OnClickListener {
	final RegistInputItem item;

	RegistClearListener(RegistInputItem item) {
		this.item = item;
	}
	
	public final void onClick(View view) {
		item.inputField.setText("");
	}
}
