/*
 * Background loader for the full game list. It pages through the product URL ten items at a time
 * into allBuffer, holding allBuffer's lock while filling it, and posts 21 so GameAct's handler
 * merges each batch. A full page advances allPage and waits on allBuffer for GameAllNotifyTask. A
 * short or empty page posts 25 to settle the footer, a negative count posts 28, and either ends
 * the thread.
 */
package dxt.com.modules.homePage;

import dxt.main.AppConfig;
import dxt.main.Logger;

final class GameAllListLoader
  implements Runnable
{
  final GameAct activity;
  
  GameAllListLoader(GameAct act)
  {
    activity = act;
  }
  
  public final void run()
  {
    while (true)
    {
      synchronized (activity.allBuffer)
      {
        String url = AppConfig.simpleProductUrl + "&sort=Game" + "&page=" + activity.allPage + "&num=10";
        int count = SearchResModel.fillProductList(url, activity.allBuffer);
        Logger.logDebug("[HomePage]", "GameAct-->" + AppConfig.simpleProductUrl + "&sort=Game" + "&page=" + activity.allPage + "&num=10");
        if (count > 0)
        {
          synchronized (activity.allGames)
          {
            activity.handler.sendEmptyMessage(21);
          }
          activity.handler.sendEmptyMessage(23);
          // Only a full page of ten advances allPage and waits; GameAllNotifyTask is what wakes it.
          if (count >= 10)
          {
            activity.allPage++;
            // wait until the next page is requested
            try
            {
              activity.allBuffer.wait();
            }
            catch (InterruptedException e)
            {
              e.printStackTrace();
            }
            continue;
          }
          // A count from 1 to 9 reaches here after the merge; for example, 4 results post 21, 23
          // and then 25, and the loop ends.
          activity.handler.sendEmptyMessage(25);
        }
        else if (count == 0)
        {
          activity.handler.sendEmptyMessage(25);
        }
        else
        {
          activity.handler.sendEmptyMessage(28);
        }
        return;
      }
    }
  }
}
