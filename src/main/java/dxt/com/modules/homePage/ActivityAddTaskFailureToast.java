/*
 * Callback that, only on a failed result, shows a short toast through the stored activity's
 * application context saying the task could not be added because the download link has expired.
 */
package dxt.com.modules.homePage;

import android.widget.Toast;

import dxt.com.sqcutil.ResultCallback;

final class ActivityAddTaskFailureToast
  implements ResultCallback
{
  final DXTRecommendAct activity;
  
  ActivityAddTaskFailureToast(DXTRecommendAct act)
  {
    activity = act;
  }
  
  @Override
  public final void onResult(boolean success)
  {
    if (!success)
      Toast.makeText(activity.getApplicationContext(), "添加任务失败，下载链接已失效", Toast.LENGTH_SHORT).show();
  }
}
