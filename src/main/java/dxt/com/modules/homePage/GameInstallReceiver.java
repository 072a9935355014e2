package dxt.com.modules.homePage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class GameInstallReceiver extends BroadcastReceiver
{
  final GameAct activity;
  
  GameInstallReceiver(GameAct acttiity)
  {
    activity = acttiity;
  }
  
  public final void onReceive(Context paramContext, Intent paramIntent)
  {
    String str = paramIntent.getAction();
    // An install or the "wolegequaFinish" action refreshes both the latest list (20) and the full
    // list (21).
    if (("install".equals(str)) || ("wolegequaFinish".equals(str)))
    {
      activity.handler.sendEmptyMessage(20);
      activity.handler.sendEmptyMessage(21);
    }
  }
}
