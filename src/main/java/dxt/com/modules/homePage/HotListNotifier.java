package dxt.com.modules.homePage;

/**
 * Wakes HotListLoader, which waits on hotPending after each full page.
 */
final class HotListNotifier
  implements Runnable
{
  final ApplicationAct activity;

  HotListNotifier(ApplicationAct activity)
  {
    this.activity = activity;
  }

  @Override
  public final void run()
  {
    this.activity.hotLoading = true;
    synchronized (this.activity.hotPending)
    {
      this.activity.hotPending.notify();
    }
    this.activity.hotLoading = false;
  }
}
