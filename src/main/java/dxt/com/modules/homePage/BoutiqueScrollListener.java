package dxt.com.modules.homePage;

import android.widget.AbsListView;

/**
 * Hands scrolling to the screen, which loads the next page near the end.
 */
final class BoutiqueScrollListener
  implements AbsListView.OnScrollListener
{
  final BoutiqueAct activity;

  BoutiqueScrollListener(BoutiqueAct activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
  {
    this.activity.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
  }

  @Override
  public final void onScrollStateChanged(AbsListView view, int scrollState)
  {
  }
}
