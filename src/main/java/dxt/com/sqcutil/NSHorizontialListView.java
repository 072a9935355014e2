package dxt.com.sqcutil;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * A row of items, currentIndex the selected one, that moves itself only when dragged past either
 * end, by half the finger's distance, and springs back when the finger lifts.
 */
public class NSHorizontialListView extends LinearLayout {
	int touchState = 0;
	int lastX;
	int startX;
	int currentX;
	int currentIndex = 0;
	int maxIndex = 0;
	boolean isScrolling = false;
	int scrollDelta;
	private final GestureDetector gestureDetector;

	public NSHorizontialListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		gestureDetector = new GestureDetector(context, new NSListGestureListener(this));
	}

	int getCount() {
		// maxIndex is updated only when getCount is called.
		maxIndex = Math.max(0, getChildCount() - 1);
		return getChildCount();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return handleTouch(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Claiming ACTION_DOWN keeps the rest of the gesture coming to this view.
		return handleTouch(ev) || ev.getAction() == MotionEvent.ACTION_DOWN;
	}

	private boolean handleTouch(MotionEvent ev) {
		boolean handled = gestureDetector.onTouchEvent(ev);
		if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
			touchState = 0;
			if (isScrolling) {
				isScrolling = false;
				// On lift or cancel after a drag, the row springs back and the event is consumed.
				scrollTo(0, 0);
				return true;
			}
		}
		return handled;
	}
}
