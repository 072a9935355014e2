package dxt.com.modules.homePage;

import dxt.com.modules.Managment.downloadManager.DownloadModel;
import dxt.com.modules.Managment.downloadManager.DownloadTask;

/**
 * Hands the task to the download model, which shows the start notice; it uses the static activity
 * instance, not the stored field.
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
    DownloadModel.addDownloadTaskFromDesktop(DXTRecommendAct.instance, this.task);
  }
}
