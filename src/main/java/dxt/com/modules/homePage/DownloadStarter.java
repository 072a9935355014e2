package dxt.com.modules.homePage;

import DPhoneAppStore.com.R;
import dxt.main.DxtUtil;
import dxt.com.modules.Managment.downloadManager.DownloadModel;
import dxt.com.modules.Managment.downloadManager.DownloadTask;

/**
 * Shows a start notice on the main thread, then hands the task to the download model; both use the
 * static activity instance, not the stored field.
 */
final class DownloadStarter
  implements Runnable
{
  final DXTRecommendAct activity;
  private final DownloadTask task;
  
  DownloadStarter(DXTRecommendAct paramDXTRecommendAct, DownloadTask paramDownloadTask)
  {
    this.activity = paramDXTRecommendAct;
    this.task = paramDownloadTask;
  }
  
  public final void run()
  {
    DxtUtil.postOnMainThread(DXTRecommendAct.instance, String.valueOf(this.task.appName) + DXTRecommendAct.instance.getString(R.string.app_download_start));
    DownloadModel.addDownloadTaskFromDesktop(DXTRecommendAct.instance, this.task);
  }
}
