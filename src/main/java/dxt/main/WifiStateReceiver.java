package dxt.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import dxt.com.sqcutil.ConnectionClient;

/**
 * Wi-Fi state changes: once connected to a DXT hotspot it signs in at the portal and tells the
 * user (notification 109); a DXT hotspot in the scan results while not on one is announced
 * (notification 108).
 */
final class WifiStateReceiver extends BroadcastReceiver {
	final DPhoneAppStoreActivity activity;

	WifiStateReceiver(DPhoneAppStoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// While on a DXT hotspot, only a network-state change leads to sign-in; scan results are
		// ignored then.
		if (DxtUtil.isDxtWifiConnected()) {
			if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
				ConnectionClient.startWifiAccess(activity);
				AppStoreModel.showConnectedNotification(activity);
			}
		} else if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction())) {
			WifiManager wifi = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			// When not connected, one DXT SSID in the scan is enough; break limits this to one
			// notification per broadcast.
			for (ScanResult result : wifi.getScanResults()) {
				if (DxtUtil.isDxtSsid(result.SSID)) {
					AppStoreModel.showFindWifiNotification(activity);
					break;
				}
			}
		}
	}
}
