/*
 * Posts 30 to the activity's handler, then calls loadPendingPages on the same thread.
 */
package dxt.com.modules.homePage;

final class ReloadAppsTask
  implements Runnable
{
  final DXTRecommendAct activity;
  
  ReloadAppsTask(DXTRecommendAct act)
  {
    activity = act;
  }
  
  public final void run()
  {
    activity.handler.sendEmptyMessage(30);
    activity.loadPendingPages();
  }
}
