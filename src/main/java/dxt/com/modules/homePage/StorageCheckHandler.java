/*
 * Handler bound to one AppListHolder that acts only on message 20. It shows the store and staff
 * name and works out a free-space budget. It refills visibleApps from allApps within that budget,
 * relabelling installed apps whose signature CRC no longer matches as "重新下载" (redownload). It then
 * hides the loading progress, binds or refreshes the adapter, and may pass marked apps to
 * uninstallApp. Any exception is logged, and one thrown before the end leaves loading unchanged.
 */
package dxt.com.modules.homePage;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import java.util.Iterator;

import dxt.main.DxtUtil;
import dxt.main.Logger;
import dxt.com.modules.homePage.ui.RecommendAdapter;
import dxt.com.sqcutil.ApkSignatureCrc;

final class StorageCheckHandler extends Handler
{
  final AppListHolder holder;

  StorageCheckHandler(AppListHolder holder)
  {
    this.holder = holder;
  }

  /**
   * Message 20 refills visibleApps from allApps within a space budget, then marks
   * redownloads.
   */
  public final void handleMessage(Message msg)
  {
    try
    {
      switch (msg.what)
      {
      case 20:
        // staffName is appended even when it is null, which shows as "store-null".
        if (DXTRecommendAct.storeName != null)
        {
          holder.activity.titleText.setText(DXTRecommendAct.storeName + "-" + DXTRecommendAct.staffName);
          holder.activity.phoneText.setText(DXTRecommendAct.storePhone);
        }
        if (DxtUtil.isSdCardMounted())
        {
          StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
          long blockSize = statFs.getBlockSize();
          // The budget is the available bytes less 30000000; for example, 1030000000 available
          // gives 1000000000.
          holder.freeSpace = statFs.getAvailableBlocks() * blockSize - 30000000L;
        }
        else
        {
          long available;
          if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
          {
            StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
            long blockSize = statFs.getBlockSize();
            available = statFs.getAvailableBlocks() * blockSize;
          }
          else
          {
            available = -1L;
          }
          // Here the budget is a third of what remains after subtracting 30000000. With external
          // storage not mounted, available is -1 and (-1 - 30000000) / 3 gives -10000000, so the
          // toast shows and only apps exempt from the budget can appear.
          holder.freeSpace = (available - 30000000L) / 3L;
        }
        if (holder.freeSpace <= 0L)
          Toast.makeText(holder.activity.getApplicationContext(), "手机存储空间不足", Toast.LENGTH_SHORT).show();
        // stays true until the free space runs out
        boolean hasSpace = true;
        holder.visibleApps.clear();
        if (!holder.activity.hasLoaded)
        {
          for (int i = 0; i < holder.allApps.size(); ++i)
          {
            // Every app, installed or not, is charged before the check, and the loop stops at the
            // first one that takes the budget to zero or below. A budget of 100 with sizes 40, 50
            // and 30 shows the first two and drops the third and all later ones.
            holder.freeSpace -= ((ResourceInfo)holder.allApps.get(i)).fileSize;
            if ("打开".equals(((ResourceInfo)holder.allApps.get(i)).buttonText))
            {
              try
              {
                // An app uninstalled since it was marked throws here and keeps its place in the list.
                String crc = ApkSignatureCrc.getSignatureCrc(holder.activity.getPackageManager().getApplicationInfo(((ResourceInfo)holder.allApps.get(i)).filePackageName, 0).sourceDir);
                String serverCrc = (String)holder.activity.appVersions.get(((ResourceInfo)holder.allApps.get(i)).filePackageName);
                // An empty CRC leaves the label alone, while a package missing from appVersions
                // counts as a mismatch and is marked.
                if ((!TextUtils.isEmpty(crc)) && (!crc.equals(serverCrc)))
                  ((ResourceInfo)holder.allApps.get(i)).buttonText = "重新下载";
              }
              catch (Exception e)
              {
                Logger.logError("DXTRecommendAct", "ONLINE_REFRESH 111 Exception: ", e);
              }
            }
            if (holder.freeSpace <= 0L)
              break;
            holder.visibleApps.add((ResourceInfo)holder.allApps.get(i));
          }
        }
        else
        {
          for (int i = 0; i < holder.allApps.size(); ++i)
          {
            if ("打开".equals(((ResourceInfo)holder.allApps.get(i)).buttonText))
            {
              try
              {
                ResourceInfo info = (ResourceInfo)holder.allApps.get(i);
                String crc = ApkSignatureCrc.getSignatureCrc(holder.activity.getPackageManager().getApplicationInfo(info.filePackageName, 0).sourceDir);
                String listedCrc = (String)holder.activity.installSignatures.get(info.filePackageName);
                String serverCrc = (String)holder.activity.appVersions.get(info.filePackageName);
                // Here the CRC must differ from both the listed signature and the server's value
                // before the app is marked; a package missing from either map counts as differing
                // from it.
                if ((!TextUtils.isEmpty(crc)) && (!crc.equals(listedCrc)) && (!crc.equals(serverCrc)))
                {
                  ((ResourceInfo)holder.allApps.get(i)).buttonText = "重新下载";
                }
              }
              catch (Exception e)
              {
                Logger.logError("DXTRecommendAct", "ONLINE_REFRESH 222 Exception: ", e);
              }
            }
            // Apps already in installSignatures are always shown and cost no space; once hasSpace turns
            // false it stays false.
            if (!holder.activity.installSignatures.containsKey(((ResourceInfo)holder.allApps.get(i)).filePackageName))
            {
              // Budget 100 with A (60, unlisted), B (listed), C (50, unlisted) and D (5, unlisted)
              // shows A and B. C takes the budget to -10 and D to -15, so both stay hidden.
              holder.freeSpace -= ((ResourceInfo)holder.allApps.get(i)).fileSize;
              if (holder.freeSpace <= 0L)
                hasSpace = false;
              if (hasSpace)
                holder.visibleApps.add((ResourceInfo)holder.allApps.get(i));
            }
            else
            {
              holder.visibleApps.add((ResourceInfo)holder.allApps.get(i));
            }
          }
        }
        if (holder.activity.loadingProgress.getVisibility() != View.GONE)
          holder.activity.loadingProgress.setVisibility(View.GONE);
        // The first pass creates the adapter and attaches it to listView, which must already be
        // set; later passes reuse it.
        if (holder.adapter == null)
        {
          holder.adapter = new RecommendAdapter(holder.activity, holder.activity.extraParams);
          holder.adapter.setItems(holder.visibleApps);
          holder.listView.setAdapter(holder.adapter);
        }
        else
        {
          holder.adapter.setItems(holder.visibleApps);
          holder.adapter.notifyDataSetChanged();
        }
        // Only runs while dataLoaded is unset, calling uninstallApp once per marked
        // app.
        if (!holder.activity.dataLoaded)
        {
          Iterator it = holder.visibleApps.iterator();
          while (it.hasNext())
          {
            ResourceInfo info = (ResourceInfo)it.next();
            if ("重新下载".equals(info.buttonText))
            {
              holder.activity.uninstallApp(info.filePackageName);
              holder.activity.markDataLoaded();
            }
          }
        }
        holder.loading = false;
        break;
      default:
        break;
      }
    }
    catch (Exception e)
    {
      Logger.logError("DXTRecommendAct", "mainHandler handleMessage Exception: ", e);
      e.printStackTrace();
    }
  }
}
