package dxt.com.modules.homePage;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.File;
import java.util.Iterator;

import dxt.main.DxtUtil;
import dxt.main.Logger;
import dxt.com.modules.homePage.ui.RecommendAdapter;
import dxt.com.sqcutil.ApkSignatureCrc;

final class StorageCheckHandler extends Handler
{
  final AppListHolder holder;

  StorageCheckHandler(AppListHolder holder1)
  {
    holder = holder1;
  }

  /**
   * Message 20 refills visibleApps from allApps within a space budget, then marks
   * redownloads.
   */
  public final void handleMessage(Message paramMessage)
  {
    try
    {
      switch (paramMessage.what)
      {
      case 20:
        if (DXTRecommendAct.storeName != null)
        {
          holder.activity.titleText.setText(DXTRecommendAct.storeName + "-" + DXTRecommendAct.staffName);
          holder.activity.phoneText.setText(DXTRecommendAct.storePhone);
        }
        if (DxtUtil.isSdCardMounted())
        {
          holder.activity.getApplicationContext();
          String str = Environment.getExternalStorageDirectory().getAbsolutePath();
          StatFs localStatFs = new StatFs(str);
          long l = localStatFs.getBlockSize();
          // Reserves 30,000,000 bytes; with 100,000 free blocks of 4,096 bytes the budget is
          // 409,600,000 - 30,000,000 = 379,600,000.
          holder.freeSpace = localStatFs.getAvailableBlocks() * l - 30000000L;
        }
        else
        {
          long l;
          if (Environment.getExternalStorageState().equals("mounted"))
          {
            File localFile = Environment.getExternalStorageDirectory();
            StatFs localStatFs = new StatFs(localFile.getPath());
            long l1 = localStatFs.getBlockSize();
            l = localStatFs.getAvailableBlocks() * l1;
          }
          else
          {
            l = -1L;
          }
          // Without the SD card, a third of the remaining space is used; no storage gives (-1 -
          // 30,000,000) / 3, a negative budget.
          holder.freeSpace = (l - 30000000L) / 3L;
        }
        if (holder.freeSpace <= 0L)
          Toast.makeText(holder.activity.getApplicationContext(), "手机存储空间不足", 0).show();
        // stays true until the free space runs out
        boolean hasSpace = true;
        holder.visibleApps.clear();
        // Without a loaded install list, every app counts against the budget and the first one
        // that exhausts it ends the list.
        if (!holder.activity.hasLoaded)
        {
          for (int i1 = 0; i1 < holder.allApps.size(); ++i1)
          {
            holder.freeSpace -= ((ResourceInfo)holder.allApps.get(i1)).fileSize;
            if ("打开".equals(((ResourceInfo)holder.allApps.get(i1)).buttonText))
            {
              try
              {
                // An app uninstalled since it was marked throws here and keeps its place in the list.
                String str1 = ApkSignatureCrc.getSignatureCrc(holder.activity.getPackageManager().getApplicationInfo(((ResourceInfo)holder.allApps.get(i1)).filePackageName, 0).sourceDir);
                String str11 = (String)holder.activity.appVersions.get(((ResourceInfo)holder.allApps.get(i1)).filePackageName);
                // An installed app whose signature CRC differs from the recorded version is marked
                // "重新下载".
                if ((!TextUtils.isEmpty(str1)) && (!str1.equals(str11)))
                  ((ResourceInfo)holder.allApps.get(i1)).buttonText = "重新下载";
              }
              catch (Exception localException1)
              {
                Logger.logError("DXTRecommendAct", "ONLINE_REFRESH 111 Exception: ", localException1);
              }
            }
            if (holder.freeSpace <= 0L)
              break;
            holder.visibleApps.add((ResourceInfo)holder.allApps.get(i1));
          }
        }
        else
        {
          for (int i1 = 0; i1 < holder.allApps.size(); ++i1)
          {
            if ("打开".equals(((ResourceInfo)holder.allApps.get(i1)).buttonText))
            {
              try
              {
                ResourceInfo localResourceInfo1 = (ResourceInfo)holder.allApps.get(i1);
                String str2 = ApkSignatureCrc.getSignatureCrc(holder.activity.getPackageManager().getApplicationInfo(localResourceInfo1.filePackageName, 0).sourceDir);
                String str3 = (String)holder.activity.installSignatures.get(localResourceInfo1.filePackageName);
                String str4 = (String)holder.activity.appVersions.get(localResourceInfo1.filePackageName);
                // Needs a mismatch against both the install-list signature and the version map
                // before marking a redownload.
                if ((!TextUtils.isEmpty(str2)) && (!str2.equals(str3)) && (!str2.equals(str4)))
                {
                  ((ResourceInfo)holder.allApps.get(i1)).buttonText = "重新下载";
                }
              }
              catch (Exception localException2)
              {
                Logger.logError("DXTRecommendAct", "ONLINE_REFRESH 222 Exception: ", localException2);
              }
            }
            // Apps already in installSignatures are always shown and cost no space; once hasSpace
            // turns false it stays false.
            if (!holder.activity.installSignatures.containsKey(((ResourceInfo)holder.allApps.get(i1)).filePackageName))
            {
              holder.freeSpace -= ((ResourceInfo)holder.allApps.get(i1)).fileSize;
              if (holder.freeSpace <= 0L)
                hasSpace = false;
              if (hasSpace)
                holder.visibleApps.add((ResourceInfo)holder.allApps.get(i1));
            }
            else
            {
              holder.visibleApps.add((ResourceInfo)holder.allApps.get(i1));
            }
          }
        }
        if (holder.activity.loadingProgress.getVisibility() != 8)
          holder.activity.loadingProgress.setVisibility(8);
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
          Iterator localIterator = holder.visibleApps.iterator();
          while (localIterator.hasNext())
          {
            ResourceInfo localResourceInfo2 = (ResourceInfo)localIterator.next();
            if ("重新下载".equals(localResourceInfo2.buttonText))
            {
              holder.activity.uninstallApp(localResourceInfo2.filePackageName);
              holder.activity.markDataLoaded();
            }
          }
        }
        // Cleared last, so an exception above leaves loading true.
        holder.loading = false;
        break;
      default:
        break;
      }
    }
    catch (Exception localException)
    {
      Logger.logError("DXTRecommendAct", "mainHandler handleMessage Exception: ", localException);
      localException.printStackTrace();
    }
  }
}
