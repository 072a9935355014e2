/*
 * Same paging loop as the full game loader, but ordered by createTime and using latestPage,
 * latestBuffer and messages 20, 24 and 27. It holds latestBuffer's lock while fetching ten items
 * and posts 20 and 23 after any results. On a full page it advances latestPage and waits on
 * latestBuffer for a notify before the next fetch.
 */
package dxt.com.modules.homePage;

import dxt.main.AppConfig;
import dxt.main.Logger;

final class GameLatestListLoader
  implements Runnable
{
  final GameAct activity;
  
  GameLatestListLoader(GameAct act)
  {
    activity = act;
  }
  
  public final void run()
  {
    while (true)
    {
      synchronized (activity.latestBuffer)
      {
        String url = AppConfig.simpleProductUrl + "&sort=Game" + "&page=" + activity.latestPage + "&num=10" + "&orderName=createTime";
        int count = SearchResModel.fillProductList(url, activity.latestBuffer);
        Logger.logDebug("[HomePage]", "GameAct-->" + AppConfig.simpleProductUrl + "&sort=Game" + "&page=" + activity.latestPage + "&num=10" + "&orderName=createTime");
        if (count > 0)
        {
          synchronized (activity.latestGames)
          {
            activity.handler.sendEmptyMessage(20);
          }
          activity.handler.sendEmptyMessage(23);
          if (count >= 10)
          {
            activity.latestPage++;
            // wait until the next page is requested
            try
            {
              activity.latestBuffer.wait();
            }
            catch (InterruptedException e)
            {
              e.printStackTrace();
            }
            continue;
          }
          // Reached for 1 to 9 results; for example, 7 items post 20, 23 and then 24, and the
          // thread ends.
          activity.handler.sendEmptyMessage(24);
        }
        else if (count == 0)
        {
          activity.handler.sendEmptyMessage(24);
        }
        else
        {
          activity.handler.sendEmptyMessage(27);
        }
        return;
      }
    }
  }
}
