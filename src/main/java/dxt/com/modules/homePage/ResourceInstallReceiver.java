/*
 * On an install or wolegequaFinish broadcast, sends messages 20, 22, 24, 23, 25 and 21 to the
 * resource list handler so it can refresh its lists; messages on one handler arrive in the order
 * sent.
 */
package dxt.com.modules.homePage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ResourceInstallReceiver extends BroadcastReceiver {
	final ResourceListAct activity;

	ResourceInstallReceiver(ResourceListAct activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("install".equals(action) || "wolegequaFinish".equals(action)) {
			activity.handler.sendEmptyMessage(20);
			activity.handler.sendEmptyMessage(22);
			activity.handler.sendEmptyMessage(24);
			activity.handler.sendEmptyMessage(23);
			activity.handler.sendEmptyMessage(25);
			activity.handler.sendEmptyMessage(21);
		}
	}
}
