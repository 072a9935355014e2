/*
 * Per-page state for one recommend list. allApps holds every entry. The StorageCheckHandler
 * created here refills visibleApps from allApps, sets freeSpace as a working budget, creates the
 * adapter on first use and clears loading.
 */
package dxt.com.modules.homePage;

import android.os.Handler;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

final class AppListHolder
{
  public ListView listView;
  boolean flag;
  Handler handler;
  long freeSpace;
  List allApps;
  public boolean loading;
  dxt.com.modules.homePage.ui.RecommendAdapter adapter;
  final DXTRecommendAct activity;
  List visibleApps;

  AppListHolder(DXTRecommendAct act) {
    activity = act;
    loading = false;
    allApps = new ArrayList();
    visibleApps = new ArrayList();
    freeSpace = 0L;
    flag = false;
    handler = new StorageCheckHandler(this);
  }

  public final dxt.com.modules.homePage.ui.RecommendAdapter getAdapter()
  {
    return adapter;
  }
}
