/*
 * Broadcast receiver that, for the "install" or "wolegequaFinish" actions, posts 20 and 21 to
 * GameAct's handler so both game lists are relabelled against the current install and download
 * state.
 */
package dxt.com.modules.homePage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class GameInstallReceiver extends BroadcastReceiver
{
  final GameAct activity;
  
  GameInstallReceiver(GameAct activity)
  {
    this.activity = activity;
  }
  
  public final void onReceive(Context context, Intent intent)
  {
    String action = intent.getAction();
    if (("install".equals(action)) || ("wolegequaFinish".equals(action)))
    {
      activity.handler.sendEmptyMessage(20);
      activity.handler.sendEmptyMessage(21);
    }
  }
}
