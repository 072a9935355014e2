package dxt.com.modules.homePage;

import android.widget.AbsListView;

/**
 * Both callbacks are empty, so scrolling starts no loading.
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
  }

  @Override
  public final void onScrollStateChanged(AbsListView view, int scrollState)
  {
  }
}
