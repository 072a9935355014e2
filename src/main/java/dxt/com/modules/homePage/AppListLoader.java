/*
 * Loads the newest-apps list in pages of 10 sorted by createTime on a background thread, filling
 * newestPending under its lock. Each non-empty page posts message 0, whose handler merges
 * newestPending into newestItems and clears it. A full page advances newestPage and waits until
 * NewestListNotifier wakes it; a shorter or empty page posts 4, a negative count posts 7, and the
 * thread ends.
 */
package dxt.com.modules.homePage;

import dxt.main.AppConfig;

final class AppListLoader
  implements Runnable
{
  final ApplicationAct activity;

  AppListLoader(ApplicationAct activity)
  {
    this.activity = activity;
  }

  @Override
  public final void run()
  {
    while (true)
    {
      synchronized (this.activity.newestPending)
      {
        String url = AppConfig.simpleProductUrl + "&sort=Soft&page=" + this.activity.newestPage + "&num=" + 10 + "&orderName=createTime";
        int count = SearchResModel.fillProductList(url, this.activity.newestPending);
        if (count > 0)
        {
          synchronized (this.activity.newestItems)
          {
            this.activity.handler.sendEmptyMessage(0);
          }
          // Example: count 10 waits for the next page; count 6 falls through to message 4.
          if (count >= 10)
          {
            this.activity.newestPage++;
            try
            {
              // wait until the next page is requested
              this.activity.newestPending.wait();
            }
            catch (InterruptedException e)
            {
              e.printStackTrace();
            }
            continue;
          }
          this.activity.handler.sendEmptyMessage(4);
        }
        else if (count == 0)
        {
          this.activity.handler.sendEmptyMessage(4);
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
