/*
 * Forwards every touch on a SubjectActNew view to TABFramLayout's shared static gesture detector,
 * then returns false so the view still handles the event itself.
 */
package dxt.com.modules.homePage;

import android.view.MotionEvent;
import android.view.View;

import dxt.com.sqcedit.TABFramLayout;

final class SubjectTouchListener implements View.OnTouchListener {

	final SubjectActNew activity;
	
	SubjectTouchListener(SubjectActNew a) {
		this.activity = a;
	}
	
	public boolean onTouch(View v, MotionEvent event) {
		TABFramLayout.gestureDetector.onTouchEvent(event);
		return false;
	}
}
