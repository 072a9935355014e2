/*
 * Posted work that asks the given HorizontialListView to lay itself out again.
 */
package dxt.com.sqcutil;

final class LayoutRunnable implements Runnable {

	final HorizontialListView listView;

	LayoutRunnable(HorizontialListView view) {
		listView = view;
	}

	public final void run() {
		listView.requestLayout();
	}
}
