/*
 * Loads the hot list in pages of 10 on a background thread like the newest-list loader but with no
 * order parameter, filling hotPending under its lock. Each non-empty page posts 1 for the handler
 * to merge; a full page advances hotPage and waits until HotListNotifier wakes it. A shorter or
 * empty page posts 5, a negative count posts 7, and the thread ends.
 */
package dxt.com.modules.homePage;

import dxt.main.AppConfig;

final class HotListLoader
  implements Runnable
{
  final ApplicationAct activity;

  HotListLoader(ApplicationAct activity)
  {
    this.activity = activity;
  }

  @Override
  public final void run()
  {
    while (true)
    {
      synchronized (this.activity.hotPending)
      {
        String url = AppConfig.simpleProductUrl + "&sort=Soft&page=" + this.activity.hotPage + "&num=" + 10;
        int count = SearchResModel.fillProductList(url, this.activity.hotPending);
        if (count > 0)
        {
          synchronized (this.activity.hotItems)
          {
            this.activity.handler.sendEmptyMessage(1);
          }
          if (count >= 10)
          {
            this.activity.hotPage = (this.activity.hotPage + 1);
            try
            {
              // wait until the next page is requested
              this.activity.hotPending.wait();
            }
            catch (InterruptedException e)
            {
              e.printStackTrace();
            }
            continue;
          }
          this.activity.handler.sendEmptyMessage(5);
        }
        else if (count == 0)
        {
          this.activity.handler.sendEmptyMessage(5);
        }
        else
        {
          this.activity.handler.sendEmptyMessage(7);
        }
        return;
      }
    }
  }
}
