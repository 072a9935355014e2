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
    // A null or empty list leaves hasLoaded false, so the storage check takes its budget-only
    // path.
    if ((activity.installList != null) && (activity.installList.size() > 0))
    {
      activity.hasLoaded = true;
      Iterator localIterator2 = activity.installList.iterator();
      while (localIterator2.hasNext())
      {
        SoftItem localSoftItem = (SoftItem)localIterator2.next();
        activity.installSignatures.put(localSoftItem.getPackageName(), localSoftItem.getSignature());
      }
    }
    else
    {
      activity.hasLoaded = false;
    }
    activity.loadAllPages();
  }
}
