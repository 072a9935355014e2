/*
 * Turns gestures into HorizontialListView actions: down and fling go to the view's own methods,
 * scrolls shift nextX and request layout, and a confirmed tap reports the child under the touch
 * point to the click and selection listeners.
 */
package dxt.com.sqcutil;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Implements basic gesture detection based upon regular simple gestures.
 */
final class ListGestureListener extends GestureDetector.SimpleOnGestureListener {

	final HorizontialListView listView;

	ListGestureListener(HorizontialListView view) {
		listView = view;
	}

	public final boolean onDown(MotionEvent e) {
		return listView.onDown();
	}

	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return listView.onFling(velocityX);
	}

	public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		synchronized (listView) {
			// distanceX is the previous x minus the current x, so dragging left makes it positive
			// and grows nextX.
			listView.nextX += (int) distanceX;
		}
		listView.requestLayout();
		return true;
	}

	public final boolean onSingleTapConfirmed(MotionEvent e) {
		Rect rect = new Rect();
		for (int i = 0; i < listView.getChildCount(); i++) {
			View childView = listView.getChildAt(i);
			rect.set(childView.getLeft(), 0, childView.getRight(), listView.getHeight());
			if (rect.contains((int) e.getX(), (int) e.getY())) {
				if (listView.onItemClickListener != null) {
					// The first child shows item leftViewIndex + 1; with leftViewIndex -1, tapping
					// child 2 reports position 2.
					listView.onItemClickListener.onItemClick(listView, childView, listView.leftViewIndex + 1 + i,
							listView.adapter.getItemId(listView.leftViewIndex + 1 + i));
				}
				if (listView.onItemSelectedListener != null) {
					listView.onItemSelectedListener.onItemSelected(listView, childView, listView.leftViewIndex + 1 + i,
							listView.adapter.getItemId(listView.leftViewIndex + 1 + i));
				}
				break;
			}
		}
		return true;
	}
}
