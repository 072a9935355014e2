/*
 * Shows the same expired-link toast when the result is a failure, but builds it on the static
 * DXTRecommendAct.instance; the stored activity field is never read.
 */
package dxt.com.modules.homePage;

import android.widget.Toast;

import dxt.com.sqcutil.ResultCallback;

final class AddTaskFailureToast
  implements ResultCallback
{
  final DXTRecommendAct activity;
  
  AddTaskFailureToast(DXTRecommendAct act)
  {
    activity = act;
  }
  
  @Override
  public final void onResult(boolean success)
  {
    if (!success)
      Toast.makeText(DXTRecommendAct.instance, "添加任务失败，下载链接已失效", 3000).show();
  }
}
