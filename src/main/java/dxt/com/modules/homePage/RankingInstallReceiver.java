/*
 * On an install or wolegequaFinish broadcast, sends messages 0 to 3 so each of the four ranking
 * lists recomputes its button texts; each list also takes whatever its buffer holds at that
 * moment.
 */
package dxt.com.modules.homePage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class RankingInstallReceiver extends BroadcastReceiver {
	final RankingAct activity;

	RankingInstallReceiver(RankingAct activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("install".equals(action) || "wolegequaFinish".equals(action)) {
			activity.handler.sendEmptyMessage(0);
			activity.handler.sendEmptyMessage(1);
			activity.handler.sendEmptyMessage(2);
			activity.handler.sendEmptyMessage(3);
		}
	}
}
