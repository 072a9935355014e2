package dxt.com.modules.homePage;

import android.view.MotionEvent;
import android.view.View;

import dxt.com.sqcedit.TABFramLayout;

/**
 * Passes every touch to TABFramLayout.gestureDetector; returning false lets the list still scroll.
 */
final class BoutiqueTouchListener
  implements View.OnTouchListener
{
  final BoutiqueAct activity;

  BoutiqueTouchListener(BoutiqueAct activity)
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
