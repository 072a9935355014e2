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
  
  DownloadStarter(DXTRecommendAct activity, DownloadTask task)
  {
    this.activity = activity;
    this.task = task;
  }
  
  public final void run()
  {
    DownloadModel.addDownloadTaskFromDesktop(DXTRecommendAct.instance, this.task);
  }
}
