/*
 * Relays adapter events to the list view: a change is marked under the view's lock, an
 * invalidation resets it, and both then redraw and relayout.
 */
package dxt.com.sqcutil;

import android.database.DataSetObserver;

final class ListDataObserver extends DataSetObserver {
	
	final HorizontialListView listView;
	
	ListDataObserver(HorizontialListView view) {
		listView = view;
	}

	public final void onChanged() {
		synchronized (listView) {
			listView.markDataChanged();
		}
		listView.invalidate();
		listView.requestLayout();
	}

	public final void onInvalidated() {
		listView.reset();
		listView.invalidate();
		listView.requestLayout();
	}

}
