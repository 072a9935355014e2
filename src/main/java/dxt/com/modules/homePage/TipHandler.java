/*
 * For message code 2 it shows a short toast saying the task is already downloading; every other
 * code is ignored.
 */
package dxt.com.modules.homePage;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class TipHandler extends Handler {

	final DXTRecommendAct activity;

	TipHandler(DXTRecommendAct activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 2) {
			Toast.makeText(activity.getApplicationContext(), "当前任务正在下载中...", Toast.LENGTH_SHORT).show();
		}
	}
}
