/*
 * Wakes one thread waiting on allBuffer, such as GameAllListLoader after a full page, so it
 * fetches the next page; notifying is set only around the notify.
 */
package dxt.com.modules.homePage;

final class GameAllNotifyTask
  implements Runnable
{
  final GameAct activity;
  
  GameAllNotifyTask(GameAct act)
  {
    activity = act;
  }
  
  public final void run()
  {
    activity.notifying = true;
    synchronized (activity.allBuffer)
    {
      activity.allBuffer.notify();
    }
    activity.notifying = false;
  }
}
