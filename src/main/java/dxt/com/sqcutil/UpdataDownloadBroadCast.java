/*
 * Broadcast receiver that maps four intent actions onto the matching DownloadCallback method,
 * passing the data bundle extra to the three download events. With a null listener every event
 * does nothing, and unknown actions are ignored.
 */
package dxt.com.sqcutil;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class UpdataDownloadBroadCast extends BroadcastReceiver {

	DownloadCallback listener;

	public UpdataDownloadBroadCast(DownloadCallback listener) {
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals("wolegequa")) {
			if(listener!=null){
			listener.onDownloadStart(intent.getBundleExtra("data"));
			}
			return;
		}
		if (action.equals("wolegequaFinish")) {
			if(listener!=null){
			listener.onDownloadFinish(intent.getBundleExtra("data"));
			}
			return;
		}
		if (action.equals("wolegequaCancel")) {
			if(listener!=null){
			listener.onDownloadCancel(intent.getBundleExtra("data"));
			}
			return;
		}
		// The install event carries no bundle, so any extras on this intent are not read.
		if ("install".equals(action)) {
			if(listener!=null){
			listener.onInstall();
			}
			return;
		}

	}
}
