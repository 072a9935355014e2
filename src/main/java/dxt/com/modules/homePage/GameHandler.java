/*
 * Main-thread handler for GameAct's three lists: latest, all and catalogs. Loader threads fill
 * latestBuffer or allBuffer and post 20 or 21; those cases move the buffer into the shown list,
 * relabel every entry and clear the buffer. Cases 24 to 26 remove a list's footer once it has
 * rows, 27 to 29 all show dialog 29, and 114 appends the carried view to the end of contentLayout.
 */
package dxt.com.modules.homePage;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.Iterator;

import dxt.main.Logger;
import dxt.com.modules.Managment.appManager.AppManagerModel;
import dxt.com.modules.Managment.downloadManager.DownloadModel;

final class GameHandler extends Handler
{
  final GameAct activity;
  
  GameHandler(GameAct act)
  {
    activity = act;
  }
  
  public final void handleMessage(Message message)
  {
    switch (message.what)
    {
    case 15:
      activity.handleRefresh();
      break;
    case 20:
      Logger.logDebug("[HomePage]", "GameAct-->refresh newList");
      activity.latestGames.addAll(activity.latestBuffer);
      Iterator latestIterator = activity.latestGames.iterator();
      while (latestIterator.hasNext())
      {
        ResourceInfo info = (ResourceInfo)latestIterator.next();
        // Installed apps read "打开"; others get the label DownloadModel gives for subId. Every
        // entry is relabelled, not just new ones, so a re-sent 20 picks up install changes.
        if (AppManagerModel.isAppInstalled(info, activity))
          info.buttonText = "打开";
        else
          info.buttonText = DownloadModel.getDownloadButtonText(info.subId);
      }
      // Clearing after the merge lets a later 20 rerun the relabel without adding the same entries
      // twice.
      activity.latestBuffer.clear();
      activity.latestAdapter.notifyDataSetChanged();
      break;
    case 21:
      activity.allGames.addAll(activity.allBuffer);
      Iterator allIterator = activity.allGames.iterator();
      while (allIterator.hasNext())
      {
        ResourceInfo info = (ResourceInfo)allIterator.next();
        if (AppManagerModel.isAppInstalled(info, activity))
          info.buttonText = "打开";
        else
          info.buttonText = DownloadModel.getDownloadButtonText(info.subId);
      }
      activity.allBuffer.clear();
      activity.allAdapter.notifyDataSetChanged();
      break;
    case 22:
      activity.catalogs.clear();
      Iterator catalogIterator = activity.allCatalogs.iterator();
      while (catalogIterator.hasNext())
      {
        CatalogInfo catalog = (CatalogInfo)catalogIterator.next();
        // Keeps only catalogs that have no child catalogs and whose childCount is above zero;
        // catalogs is rebuilt from allCatalogs each time.
        if ((!catalog.hasChild) && (Integer.valueOf(catalog.childCount).intValue() > 0))
          activity.catalogs.add(catalog);
      }
      activity.catalogAdapter.notifyDataSetChanged();
      break;
    case 24:
      if (activity.latestAdapter.getCount() > 0)
        activity.latestListView.removeFooterView(activity.latestFooter);
      else
        activity.latestFooter.getChildAt(1).bringToFront();
      break;
    case 25:
      if (activity.allAdapter.getCount() > 0)
        activity.allListView.removeFooterView(activity.allFooter);
      else
        activity.allFooter.getChildAt(1).bringToFront();
      break;
    case 26:
      if (activity.catalogAdapter.getCount() <= 0)
        activity.catalogFooter.getChildAt(1).bringToFront();
      else
        activity.catalogListView.removeFooterView(activity.catalogFooter);
      break;
    case 27:
      activity.showDialog(29);
      break;
    case 28:
      activity.showDialog(29);
      break;
    case 29:
      activity.showDialog(29);
      break;
    case 30:
      // Unlike 20 and 21, cases 30 and 31 append the buffer without relabelling, clearing it or
      // refreshing the adapter.
      activity.latestGames.addAll(activity.latestBuffer);
      break;
    case 31:
      activity.allGames.addAll(activity.allBuffer);
      break;
    case 32:
      activity.catalogAdapter.setData(activity.catalogs);
      break;
    case 114:
      activity.contentLayout.addView((View)message.obj, activity.contentLayout.getChildCount());
      break;
    default:
      break;
    }
    super.handleMessage(message);
  }
}
