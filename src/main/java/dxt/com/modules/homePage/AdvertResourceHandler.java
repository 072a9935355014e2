/*
 * Main-thread handler for the advert resource list screen. Depending on message.what, it merges
 * loaded pages into resourceList and relabels the rows, settles the footer once loading ends,
 * shows dialog 29, or asks the activity to refresh.
 */
package dxt.com.modules.homePage;

import android.os.Handler;
import android.os.Message;

import java.util.Iterator;
import java.util.List;

import dxt.com.modules.Managment.appManager.AppManagerModel;
import dxt.com.modules.Managment.downloadManager.DownloadModel;

final class AdvertResourceHandler extends Handler
{
  final AdvertResourceListAct activity;

  AdvertResourceHandler(AdvertResourceListAct activity)
  {
    this.activity = activity;
  }

  public final void handleMessage(Message message)
  {
    switch (message.what)
    {
    // Message 10 appends the page it carries, if any, and recomputes each resource's button text
    // from install and download state before redrawing.
    case 10:
      if (message.obj != null)
        activity.resourceList.addAll((List)message.obj);
      Iterator iterator = activity.resourceList.iterator();
      while (iterator.hasNext())
      {
        ResourceInfo info = (ResourceInfo)iterator.next();
        // An installed app always reads "打开" (open); only apps that are not installed take their
        // label from the download state of subId.
        if (AppManagerModel.isAppInstalled(info, activity))
          info.buttonText = "打开";
        else
          info.buttonText = DownloadModel.getDownloadButtonText(info.subId);
      }
      activity.adapter.notifyDataSetChanged();
      break;
    // Loading has ended. If the list has rows, the footer is removed; otherwise the footer stays
    // and its child at index 1 is brought to the front.
    case 11:
      if (activity.adapter.getCount() > 0)
        activity.listView.removeFooterView(activity.footerView);
      else
        activity.footerView.getChildAt(1).bringToFront();
      break;
    case 12:
      activity.showDialog(29);
      break;
    case 15:
      activity.handleRefresh();
      break;
    default:
      break;
    }
    super.handleMessage(message);
  }
}
