package dxt.main;

import DPhoneAppStore.com.R;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

/**
 * Launcher splash: keeps the device id as setting "imei", then opens the guide on the first run
 * and the main screen after that. Opened from a notification it skips the splash wait.
 */
public class WelcomeActivity extends Activity implements Runnable {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome);
		// Stored on every start, before the wait, so later screens always find the current id.
		DPhoneAppStoreActivity.getSettings(this).edit().putString("imei", DxtUtil.getDeviceId(this)).commit();
		boolean fromNotice = getIntent().getBooleanExtra("isstartfromnotice", false);
		// This Handler runs on the main looper. run() fires after 1.5 s, or at once when the
		// screen was opened from a notification.
		new Handler().postDelayed(this, fromNotice ? 0 : 1500);
	}

	@Override
	public void run() {
		SharedPreferences settings = DPhoneAppStoreActivity.getSettings(this);
		boolean guideShown = settings.getBoolean(GuidePageActivity.GUIDE_SHOWN, false);
		startActivity(new Intent(this, guideShown ? DPhoneAppStoreActivity.class : GuidePageActivity.class));
		// finish() keeps Back on the next screen from returning to the splash.
		finish();
	}
}
