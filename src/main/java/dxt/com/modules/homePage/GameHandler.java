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
  
  public final void handleMessage(Message paramMessage)
  {
    switch (paramMessage.what)
    {
    case 15:
      activity.handleRefresh();
      break;
    case 20:
      Logger.logDebug("[HomePage]", "GameAct-->refresh newList");
      // Moves the fetched page into the shown list and clears the buffer; the loader fills
      // latestBuffer again only after it is woken.
      activity.latestGames.addAll(activity.latestBuffer);
      Iterator localIterator5 = activity.latestGames.iterator();
      while (localIterator5.hasNext())
      {
        ResourceInfo localResourceInfo3 = (ResourceInfo)localIterator5.next();
        if (AppManagerModel.isAppInstalled(localResourceInfo3, activity))
          localResourceInfo3.buttonText = "打开";
        else
          localResourceInfo3.buttonText = DownloadModel.getDownloadButtonText(localResourceInfo3.subId);
      }
      activity.latestBuffer.clear();
      activity.latestAdapter.notifyDataSetChanged();
      break;
    case 21:
      activity.allGames.addAll(activity.allBuffer);
      Iterator localIterator3 = activity.allGames.iterator();
      while (localIterator3.hasNext())
      {
        ResourceInfo localResourceInfo1 = (ResourceInfo)localIterator3.next();
        if (AppManagerModel.isAppInstalled(localResourceInfo1, activity))
          localResourceInfo1.buttonText = "打开";
        else
          localResourceInfo1.buttonText = DownloadModel.getDownloadButtonText(localResourceInfo1.subId);
      }
      activity.allBuffer.clear();
      activity.allAdapter.notifyDataSetChanged();
      break;
    case 22:
      activity.catalogs.clear();
      Iterator localIterator2 = activity.allCatalogs.iterator();
      while (localIterator2.hasNext())
      {
        CatalogInfo localCatalogInfo = (CatalogInfo)localIterator2.next();
        // Keeps only leaf catalogs with a positive child count; a non-numeric childCount throws.
        if ((!localCatalogInfo.hasChild) && (Integer.valueOf(localCatalogInfo.childCount).intValue() > 0))
          activity.catalogs.add(localCatalogInfo);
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
      // Messages 30 and 31 append the buffers without clearing them, so a later 20 or 21 appends
      // the same items again.
      activity.latestGames.addAll(activity.latestBuffer);
      break;
    case 31:
      activity.allGames.addAll(activity.allBuffer);
      break;
    case 32:
      activity.catalogAdapter.setData(activity.catalogs);
      break;
    case 114:
      // Appends the view passed in obj after the existing children.
      activity.contentLayout.addView((View)paramMessage.obj, activity.contentLayout.getChildCount());
      break;
    default:
      break;
    }
    super.handleMessage(paramMessage);
  }
}
