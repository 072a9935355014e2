/*
 * Makes HTTP GET calls, each on a new DefaultHttpClient with 20-second connect and read timeouts
 * that is shut down in finally. httpGet returns the body only on status 200 and otherwise a fixed
 * message, so callers such as AppSearchClient get that text rather than null. startWifiAccess
 * throttles WifiAccessThread starts through lastStartTime, and that thread calls accessDxtWifi.
 */
package dxt.com.sqcutil;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import dxt.main.AppConfig;
import dxt.main.DPhoneAppStoreApplication;
import dxt.main.DxtUtil;
import dxt.main.Logger;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Some HTTP-related client operations.
 */
public final class ConnectionClient {

	/**
	 * Time in milliseconds of the last accepted startWifiAccess call; starting at 0 lets the first
	 * call through.
	 */
	private static long lastStartTime = 0;
	
	public static String httpGet(String url) {
		HttpClient client = new DefaultHttpClient();
		try {
			HttpGet request = new HttpGet(url);
			HttpParams params = request.getParams();
			
			HttpConnectionParams.setConnectionTimeout(params, 20000);
			HttpConnectionParams.setSoTimeout(params, 20000);
			
			HttpResponse response = client.execute(request);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				return EntityUtils.toString(response.getEntity());
			}
		} catch (Exception e) {
			Logger.logError(ConnectionClient.class.getSimpleName(), "doGet Exception", e);
			e.printStackTrace();
		} finally {
			// The client is made per call; shutting it down closes its connection.
			client.getConnectionManager().shutdown();
		}
		// Reached on a non-200 status or any exception; callers get this message, not null.
		return "服务器连接失败，请稍后尝试";
	}
	
	public static void startWifiAccess(Context context) {
		// Example: calls at 0 ms and 3000 ms start one thread; a call at 6000 ms starts another,
		// since 6000 - 0 > 5000.
		if ((System.currentTimeMillis() - lastStartTime) > 5000) {
			lastStartTime = System.currentTimeMillis();
			(new WifiAccessThread(context)).start();
		}
	}
	
	/**
	 * Returns true only for status 200 with a non-empty JSON body whose status is "ok" or
	 * "success" and whose apmac is non-empty, and only with a non-null context.
	 */
	static boolean accessDxtWifi(Context context) {
		HttpClient client = new DefaultHttpClient();
		try {
			String url = AppConfig.serverUrl("http://203.0.113.10/dxt_wifi/product/userConn.do");
			try {
				WifiManager wifiManager = (WifiManager) DPhoneAppStoreApplication.context.getSystemService(Context.WIFI_SERVICE);
				if (wifiManager != null) {
					WifiInfo wifiInfo = wifiManager.getConnectionInfo();
					// Android reports the SSID wrapped in double quotes, so they are stripped
					// before the check; the mac is appended only for a matching SSID.
					if (wifiInfo != null && wifiInfo.getSSID() != null && DxtUtil.isDxtSsid(wifiInfo.getSSID().replaceAll("\"", "").trim())) {
						String macAddress = wifiInfo.getMacAddress();
						if (!TextUtils.isEmpty(macAddress)) {
							url += "?mac=";
							url += macAddress.trim();
						}
					}
				}
			} catch (Exception e) {
				Logger.logError(ConnectionClient.class.getSimpleName(), "accessDXT addDXTWIFIMAC Exception", e);
				e.printStackTrace();
				url = AppConfig.serverUrl("http://203.0.113.10/dxt_wifi/product/userConn.do");
			}
			
			url = DxtUtil.appendDxtWifiMac(context, url);
			HttpGet request = new HttpGet(url);
			HttpParams params = request.getParams();
			
			HttpConnectionParams.setConnectionTimeout(params, 20000);
			HttpConnectionParams.setSoTimeout(params, 20000);
			
			HttpResponse response = client.execute(request);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String result = EntityUtils.toString(response.getEntity());
				if (!TextUtils.isEmpty(result)) {
					Logger.logErrorMessage(ConnectionClient.class.getSimpleName(), "accessDXT Response: " + result);
					JSONObject jsonResponse = new JSONObject(result);
					// getString throws when a key is missing, which lands in the outer catch and
					// returns false.
					String status = jsonResponse.getString("status");
					String apmac = jsonResponse.getString("apmac");
					if (!TextUtils.isEmpty(apmac)) {
						if (context != null && ("ok".equals(status) || "success".equals(status))) {
							Logger.logErrorMessage(ConnectionClient.class.getSimpleName(), "accessDXT Response apmac: " + apmac);
							Logger.logErrorMessage(ConnectionClient.class.getSimpleName(), "accessDXT Response status: " + status);
							DxtUtil.setPreference(context, "apmac", apmac.trim());
							return true;
						}
					}
				}
			}
		} catch (Exception e) {
			Logger.logError(ConnectionClient.class.getSimpleName(), "accessDXT Exception", e);
			e.printStackTrace();
		} finally {
			client.getConnectionManager().shutdown();
		}
		return false;
	}
}
