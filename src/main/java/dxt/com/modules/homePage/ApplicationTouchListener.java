package dxt.com.modules.homePage;

import android.view.MotionEvent;
import android.view.View;

import dxt.com.sqcedit.TABFramLayout;

/**
 * Passes every touch to TABFramLayout.touchTarget; returning false leaves the event for the view's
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
    TABFramLayout.touchTarget.onTouchEvent(event);
    return false;
  }
}
