package dxt.com.modules.homePage;

import java.util.ArrayList;

import dxt.main.AppConfig;
import dxt.main.Logger;

/**
 * Fetches pages until an empty or failed response; after a full page it waits on pendingItems
 * until a notifier asks for the next.
 */
final class BoutiqueLoader
  implements Runnable
{
  final BoutiqueAct activity;

  BoutiqueLoader(BoutiqueAct activity)
  {
    this.activity = activity;
  }

  @Override
  public final void run()
  {
    try
    {
      while (true)
      {
        synchronized (this.activity.pendingItems)
        {
          String url = AppConfig.recommendUrl + "&page=" + this.activity.page + "&num=" + 10;
          // updatePage is called after every fetch while finished is false, whatever the count.
          int count = SearchResModel.fillBoutiqueList(url, this.activity.pendingItems);
          if (!this.activity.finished)
            this.activity.updatePage();
          if (count > 0)
          {
            synchronized (this.activity.items)
            {
              // The shown list takes a copy of the page on the UI thread (message 0).
              this.activity.handler.sendMessage(this.activity.handler.obtainMessage(0, new ArrayList(this.activity.pendingItems)));
              this.activity.handler.sendEmptyMessage(3);
            }
            // A page with items resets the empty-retry count to 0.
            this.activity.page++;
            this.activity.emptyRetries = 0;
            this.activity.pendingItems.clear();
            if (count >= 10)
              this.activity.pendingItems.wait();
            continue;
          }
          if (count == 0)
          {
            if (this.activity.adapter.getCount() == 0)
            {
              // retry while nothing has been shown yet
              if (this.activity.emptyRetries < 33)
              {
                Logger.logDebug("sqc3", "mretry " + this.activity.emptyRetries);
                this.activity.emptyRetries++;
                continue;
              }
              this.activity.emptyRetries = 0;
              this.activity.handler.sendEmptyMessage(3);
              this.activity.handler.sendEmptyMessage(1);
              return;
            }
            this.activity.handler.sendEmptyMessage(1);
            return;
          }
          // Negative count means failure; message 2 shows the error dialog.
          this.activity.handler.sendEmptyMessage(2);
          return;
        }
      }
    }
    catch (Exception e)
    {
      Logger.logError("BoutiqueAct", "getRes Exception", e);
      e.printStackTrace();
    }
  }
}
