/*
 * On an install or wolegequaFinish broadcast, sends an empty message 10, which carries no page, so
 * the handler only recomputes each shown item's button text.
 */
package dxt.com.modules.homePage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class RankingMoreInstallReceiver extends BroadcastReceiver {
	final RankingMoreAct activity;

	RankingMoreInstallReceiver(RankingMoreAct activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("install".equals(action) || "wolegequaFinish".equals(action))
			activity.handler.sendEmptyMessage(10);
	}
}
