/*
 * On an install or wolegequaFinish broadcast, posts 10 with no payload, which hides the loading
 * view and relabels results, then posts 16; other actions are ignored.
 */
package dxt.com.modules.homePage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/*
 * 接收资源安装广播，在安装广播时更新已经安装的列表应用按钮
 */
final class SearchInstallReceiver extends BroadcastReceiver{

	SearchInstallReceiver(SearchAct searchAct) {
		activity = searchAct;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		String action = intent.getAction();
		if("install".equals(action) || "wolegequaFinish".equals(action))
		{
			activity.handler.sendEmptyMessage(10);
			activity.handler.sendEmptyMessage(16);
		}	
	}

	final SearchAct activity;
}
