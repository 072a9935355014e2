/*
 * Applies the three list loaders' results to the newest, hot and category tabs. Messages 0 and 1
 * merge a pending page into the shown list and refresh each item's button label, 2 rebuilds the
 * category list from catalogs, 4 to 6 settle each tab's footer, 7 shows dialog 29, 9 to 11 rebind
 * adapters, 15 refetches and 114 appends a view to the container.
 */
package dxt.com.modules.homePage;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.Iterator;

import dxt.com.modules.Managment.appManager.AppManagerModel;
import dxt.com.modules.Managment.downloadManager.DownloadModel;

final class ApplicationHandler extends Handler
{
  final ApplicationAct activity;

  ApplicationHandler(ApplicationAct activity)
  {
    this.activity = activity;
  }

  @Override
  public final void handleMessage(Message message)
  {
    switch (message.what)
    {
    case 0:
      // The whole shown list is rescanned after the merge, so items from earlier pages get their
      // label refreshed too; a bare message 0 from the install receiver does just that.
      this.activity.newestItems.addAll(this.activity.newestPending);
      Iterator newestIterator = this.activity.newestItems.iterator();
      while (newestIterator.hasNext())
      {
        ResourceInfo info = (ResourceInfo)newestIterator.next();
        // An installed app shows 打开; otherwise the label comes from the download state for its
        // subId.
        if (AppManagerModel.isAppInstalled(info, this.activity))
          info.buttonText = "打开";
        else
          info.buttonText = DownloadModel.getDownloadButtonText(info.subId);
      }
      // Clearing newestPending after the merge keeps the same page from being added twice when the
      // loader fills it again.
      this.activity.newestPending.clear();
      this.activity.newestAdapter.notifyDataSetChanged();
      break;
    case 1:
      this.activity.hotItems.addAll(this.activity.hotPending);
      Iterator hotIterator = this.activity.hotItems.iterator();
      while (hotIterator.hasNext())
      {
        ResourceInfo info = (ResourceInfo)hotIterator.next();
        if (AppManagerModel.isAppInstalled(info, this.activity))
          info.buttonText = "打开";
        else
          info.buttonText = DownloadModel.getDownloadButtonText(info.subId);
      }
      this.activity.hotPending.clear();
      this.activity.hotAdapter.notifyDataSetChanged();
      break;
    case 2:
      this.activity.categoryItems.clear();
      Iterator catalogIterator = this.activity.catalogs.iterator();
      while (catalogIterator.hasNext())
      {
        CatalogInfo catalog = (CatalogInfo)catalogIterator.next();
        // Keeps only catalogs without children whose childCount parses above zero, so "3" is kept
        // and "0" dropped; Integer.valueOf throws NumberFormatException on a null or non-numeric
        // childCount.
        if ((!catalog.hasChild) && (Integer.valueOf(catalog.childCount).intValue() > 0))
          this.activity.categoryItems.add(catalog);
      }
      this.activity.categoryAdapter.notifyDataSetChanged();
      break;
    case 4:
      // With items shown the loading footer is removed; on an empty list the footer's second child
      // is raised over the first instead.
      if (this.activity.newestAdapter.getCount() > 0)
      {
        this.activity.newestListView.removeFooterView(this.activity.newestFooter);
        break;
      }
      this.activity.newestFooter.getChildAt(1).bringToFront();
      break;
    case 5:
      if (this.activity.hotAdapter.getCount() > 0)
      {
        this.activity.hotListView.removeFooterView(this.activity.hotFooter);
        break;
      }
      this.activity.hotFooter.getChildAt(1).bringToFront();
      break;
    // Same footer rule as 4 and 5, written with the test reversed.
    case 6:
      if (this.activity.categoryAdapter.getCount() <= 0)
        this.activity.categoryFooter.getChildAt(1).bringToFront();
      else
        this.activity.categoryListView.removeFooterView(this.activity.categoryFooter);
      break;
    // Sent by a loader whose fetch returned a negative count.
    case 7:
      this.activity.showDialog(29);
      break;
    case 9:
      this.activity.newestAdapter.setItems(this.activity.newestItems);
      break;
    case 10:
      this.activity.hotAdapter.setItems(this.activity.hotItems);
      break;
    case 11:
      this.activity.categoryAdapter.setData(this.activity.categoryItems);
      break;
    case 15:
      this.activity.fetchData();
      break;
    case 114:
      // message.obj must be a View; it is appended after the container's current last child.
      this.activity.container.addView((View)message.obj, this.activity.container.getChildCount());
      break;
    default:
      break;
    }
    // The base Handler's handleMessage still runs for every message, matched or not.
    super.handleMessage(message);
  }
}
