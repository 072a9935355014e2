/*
 * Fetches advert list pages on a background thread, holding the pageItems lock while it fills that
 * list. Each non-empty page goes out twice through copyBatch: once to the handler as message 10,
 * and once onto pendingBatches with a notify that wakes AdvertListConsumer. A full page advances
 * page and waits for the next request; a short or empty page sends 11, a negative count sends 12,
 * and the thread ends.
 */
package dxt.com.modules.homePage;

import dxt.main.Logger;

final class AdvertPageLoader
  implements Runnable
{
  final AdvertResourceListAct activity;

  AdvertPageLoader(AdvertResourceListAct activity)
  {
    this.activity = activity;
  }

  @Override
  public final void run()
  {
    while (true)
    {
      synchronized (this.activity.pageItems)
      {
        Logger.logDebug("sqc5", "page is " + this.activity.page);
        String url = AdvertResourceListAct.listUrl + "&page=" + this.activity.page + "&num=" + AdvertResourceListAct.pageSize;
        int count = SearchResModel.fillProductList(url, this.activity.pageItems);
        if (count > 0)
        {
          synchronized (this.activity.resourceList)
          {
            // The shown list takes a copy of the page on the UI thread (message 10).
            this.activity.handler.sendMessage(this.activity.handler.obtainMessage(10, this.activity.copyBatch(this.activity.pageItems)));
          }
          synchronized (this.activity.pendingBatches)
          {
            this.activity.pendingBatches.add(this.activity.copyBatch(this.activity.pageItems));
            this.activity.pendingBatches.notify();
          }
          // A count below pageSize marks the last page, so no wait follows.
          if (count >= AdvertResourceListAct.pageSize)
          {
            this.activity.page++;
            // pageItems is cleared before waiting so the next fetch starts from an empty list.
            this.activity.pageItems.clear();
            try
            {
              // wait until the next page is requested
              this.activity.pageItems.wait();
            }
            catch (InterruptedException e)
            {
              e.printStackTrace();
            }
            continue;
          }
          this.activity.handler.sendEmptyMessage(11);
        }
        else if (count == 0)
        {
          this.activity.handler.sendEmptyMessage(11);
        }
        else
        {
          // A negative count from fillProductList means the fetch failed.
          this.activity.handler.sendEmptyMessage(12);
        }
        return;
      }
    }
  }
}
