/*
 * Wakes AppListLoader from its wait on newestPending so it fetches the next page; newestLoading is
 * true only while this runs.
 */
package dxt.com.modules.homePage;

final class NewestListNotifier
  implements Runnable
{
  final ApplicationAct activity;

  NewestListNotifier(ApplicationAct activity)
  {
    this.activity = activity;
  }

  @Override
  public final void run()
  {
    this.activity.newestLoading = true;
    synchronized (this.activity.newestPending)
    {
      this.activity.newestPending.notify();
    }
    this.activity.newestLoading = false;
  }
}
