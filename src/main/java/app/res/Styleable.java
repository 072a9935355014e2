package app.res;

import DPhoneAppStore.com.R;

public final class Styleable {

	/** Indices 0-9: normal/pressed text colour, icon, background, pressed, title, text size, tip. */
	public static final int[] TAB_ITEM_VIEW = R.styleable.TabItemView;
}
