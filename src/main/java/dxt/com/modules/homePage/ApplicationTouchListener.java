package dxt.com.modules.homePage;

import android.view.MotionEvent;
import android.view.View;

import dxt.com.sqcedit.TABFramLayout;

/**
 * Passes every touch to TABFramLayout.gestureDetector; returning false leaves the event for the view's
 * own handling.
 */
final class ApplicationTouchListener
  implements View.OnTouchListener
{
  final ApplicationAct activity;

  ApplicationTouchListener(ApplicationAct activity)
  {
    this.activity = activity;
  }

  @Override
  public final boolean onTouch(View view, MotionEvent event)
  {
    TABFramLayout.gestureDetector.onTouchEvent(event);
    return false;
  }
}
