package dxt.main;

import android.os.Bundle;
import android.os.Message;

import dxt.com.sqcutil.ConnectionClient;

import org.json.JSONObject;

/**
 * Asks the server for the latest client version once at start; a newer versionCode than the
 * running one sends message 100 with the url, version, size and what is new.
 */
final class ClientVersionThread extends Thread {
	final DPhoneAppStoreActivity activity;

	ClientVersionThread(DPhoneAppStoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		try {
			JSONObject json = new JSONObject(ConnectionClient.httpGet(AppConfig.clientVersionUrl));
			int running = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
			// Only an "ok" status with a greater versionCode sends the message. A missing status
			// or versionCode throws and is logged.
			if ("ok".equalsIgnoreCase(json.getString("status")) && json.getInt("versionCode") > running) {
				Bundle data = new Bundle();
				data.putString("url", json.getString("url"));
				data.putString("ver", json.optString("ver"));
				// A missing size is formatted as 0.
				data.putString("size", DxtUtil.formatFileSize(json.optLong("size")));
				data.putString("content", json.optString("content"));
				Message msg = Message.obtain(activity.handler, 100);
				msg.setData(data);
				msg.sendToTarget();
			}
		} catch (Exception e) {
			Logger.logError("[managment]", "client version check failed", e);
		}
	}
}
