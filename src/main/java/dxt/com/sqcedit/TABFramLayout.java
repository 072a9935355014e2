package dxt.com.sqcedit;

import DPhoneAppStore.com.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

/**
 * Content frame of the main tabs. The lists of the tabs hand their touches to the one static
 * gestureDetector: a horizontal fling checks the next (leftward) or previous (rightward) bottom
 * tab.
 */
public class TABFramLayout extends FrameLayout {
	/**
	 * Static, so every tab list shares the detector of the frame built last.
	 */
	public static GestureDetector gestureDetector;

	public TABFramLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Each new frame replaces the shared detector.
		gestureDetector = new GestureDetector(context, new FlingListener());
	}

	final class FlingListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			// e1 can be null when the detector did not see the down event.
			if (e1 == null) {
				return false;
			}
			float dx = e2.getX() - e1.getX();
			// The fling needs at least 80 px sideways and must be more sideways than vertical.
			if (Math.abs(dx) < 80 || Math.abs(dx) < Math.abs(e2.getY() - e1.getY())) {
				return false;
			}
			RadioGroup tabs = (RadioGroup) getRootView().findViewById(R.id.main_radio);
			int next = tabs.indexOfChild(tabs.findViewById(tabs.getCheckedRadioButtonId())) + (dx < 0 ? 1 : -1);
			// No wrap-around: a fling past the first or last tab does nothing.
			if (next < 0 || next >= tabs.getChildCount()) {
				return false;
			}
			tabs.check(tabs.getChildAt(next).getId());
			return true;
		}
	}
}
