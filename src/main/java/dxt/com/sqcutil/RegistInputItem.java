/*
 * Compound input row: an EditText built from this view's own XML attributes, followed by a clear
 * button. Focus changes and text edits both end in refreshState, which shows the button only while
 * hasFocus is true and the text is not empty; this class itself only reads hasFocus.
 */
package dxt.com.sqcutil;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * An input row of a registration form: the field, and a clear button shown while the field has
 * the focus and holds text.
 */
public class RegistInputItem extends LinearLayout implements TextWatcher {
	final EditText inputField;
	final ImageView clearButton;
	boolean hasFocus;

	public RegistInputItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The field takes the same attributes as the row, so settings such as the hint given in
		// XML apply to it.
		inputField = new EditText(context, attrs);
		// Its id is cleared so the field and the row do not carry the same XML id in the view
		// tree.
		inputField.setId(View.NO_ID);
		clearButton = new ImageView(context);
		clearButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
		// Zero width with weight 1 lets the field take all the space the button leaves.
		addView(inputField, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		addView(clearButton, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		clearButton.setOnClickListener(new RegistClearListener(this));
		inputField.setOnFocusChangeListener(new RegistFocusListener(this));
		inputField.addTextChangedListener(this);
		// Sets the initial state: hasFocus starts false, so the button starts hidden.
		refreshState();
	}

	void refreshState() {
		clearButton.setVisibility(hasFocus && inputField.getText().length() > 0 ? View.VISIBLE : View.GONE);
	}

	public void afterTextChanged(Editable s) {
		refreshState();
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
