/*
 * Feeds every touch on the view to the shared TABFramLayout gesture detector and returns false, so
 * the view still handles the event itself.
 */
package dxt.com.modules.homePage;

import android.view.MotionEvent;
import android.view.View;

import dxt.com.sqcedit.TABFramLayout;

final class GameTouchListener implements View.OnTouchListener {
	final GameAct activity;

	GameTouchListener(GameAct activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		TABFramLayout.gestureDetector.onTouchEvent(event); // 交给共享的手势检测器处理
		return false;
	}
}
