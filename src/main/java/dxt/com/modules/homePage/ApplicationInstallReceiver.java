/*
 * On an install or wolegequaFinish broadcast, posts messages 0, 1 and 2 so the handler relabels
 * every shown newest and hot item and rebuilds the category list; other actions are ignored.
 */
package dxt.com.modules.homePage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ApplicationInstallReceiver extends BroadcastReceiver
{
  final ApplicationAct activity;

  ApplicationInstallReceiver(ApplicationAct activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onReceive(Context context, Intent intent)
  {
    String action = intent.getAction();
    if (("install".equals(action)) || ("wolegequaFinish".equals(action)))
    {
      this.activity.handler.sendEmptyMessage(0);
      this.activity.handler.sendEmptyMessage(1);
      this.activity.handler.sendEmptyMessage(2);
    }
  }
}
