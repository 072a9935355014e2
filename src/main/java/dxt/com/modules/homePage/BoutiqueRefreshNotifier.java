/*
 * Same steps as BoutiqueListNotifier: sets loading, wakes a waiting BoutiqueLoader through
 * pendingItems, then clears loading; with no waiter the notify has no effect.
 */
package dxt.com.modules.homePage;

final class BoutiqueRefreshNotifier
  implements Runnable
{
  final BoutiqueAct activity;

  BoutiqueRefreshNotifier(BoutiqueAct activity)
  {
    this.activity = activity;
  }

  @Override
  public final void run()
  {
    this.activity.loading = true;
    synchronized (this.activity.pendingItems)
    {
      this.activity.pendingItems.notify();
    }
    this.activity.loading = false;
  }
}
