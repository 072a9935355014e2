/*
 * Wakes BoutiqueLoader, which waits on pendingItems after a full page; loading is true only while
 * this thread takes the lock and notifies.
 */
package dxt.com.modules.homePage;

final class BoutiqueListNotifier
  implements Runnable
{
  final BoutiqueAct activity;

  BoutiqueListNotifier(BoutiqueAct activity)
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
