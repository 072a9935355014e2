/*
 * Runs off the main thread. It posts 30, loads the install list and, whatever the result, finishes
 * by calling loadAllPages.
 */
package dxt.com.modules.homePage;

import java.util.Iterator;

import dxt.com.model.SoftItem;
import dxt.com.sqcutil.InstallListFetcher;

/**
 * Fetches the install list and records each package's signature in installSignatures, keyed by
 * package name.
 */
final class LoadLocalAppsTask
  implements Runnable
{
  final DXTRecommendAct activity;
  
  LoadLocalAppsTask(DXTRecommendAct act)
  {
    activity = act;
  }
  
  public final void run()
  {
    activity.handler.sendEmptyMessage(30);
    activity.installList = InstallListFetcher.fetchInstallList(DXTRecommendAct.instance);
    if ((activity.installList != null) && (activity.installList.size() > 0))
    {
      // hasLoaded is true only for a non-empty list, and it picks which space-budget branch
      // StorageCheckHandler takes; a null or empty list adds nothing to installSignatures.
      activity.hasLoaded = true;
      Iterator it = activity.installList.iterator();
      while (it.hasNext())
      {
        SoftItem item = (SoftItem)it.next();
        activity.installSignatures.put(item.getPackageName(), item.getSignature());
      }
    }
    else
    {
      activity.hasLoaded = false;
    }
    activity.loadAllPages();
  }
}
