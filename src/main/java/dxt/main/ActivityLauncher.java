package dxt.main;

import android.app.Activity;
import android.content.Intent;

import com.eastedge.dinxintongapp.qrscanner.CaptureActivity;

import dxt.com.modules.homePage.QRCodeActivity;

/**
 * Starts the QR scanner and the QR display of the local APK server.
 */
public final class ActivityLauncher {

	/** The scan comes back in onActivityResult with request code 1 and extra "resourceInfo". */
	public static void startCaptureActivity(Activity activity) {
		activity.startActivityForResult(new Intent(activity, CaptureActivity.class), 1);
	}

	public static void startQRCodeActivity(Activity activity, String ip, String port, String params, String title) {
		// The port travels as a string extra.
		activity.startActivity(new Intent(activity, QRCodeActivity.class).putExtra("ip", ip)
				.putExtra("port", port).putExtra("params", params).putExtra("title", title));
	}
}
