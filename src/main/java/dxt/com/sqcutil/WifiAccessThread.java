/*
 * Background thread that, when DXT-WIFI is connected, calls accessDxtWifi and calls it once more
 * if the first call returns false; exceptions are logged and end the thread.
 */
package dxt.com.sqcutil;

import android.content.Context;

import dxt.main.DxtUtil;
import dxt.main.Logger;

/**
 * Issues an HTTP request for notifying DXT-WIFI access, retrying once on failure.
 */
final class WifiAccessThread extends Thread {
	
	private final Context context;
	
	WifiAccessThread(Context context) {
		this.context = context;
	}
	
	public final void run() {
		try {
			if (DxtUtil.isDxtWifiConnected()) {
				if (!ConnectionClient.accessDxtWifi(context)) {
					ConnectionClient.accessDxtWifi(context);
				}
			}
		} catch (Exception e) {
			Logger.logError(ConnectionClient.class.getSimpleName(), "accessDXTWIFI Exception", e);
			e.printStackTrace();
		}
	}
}
