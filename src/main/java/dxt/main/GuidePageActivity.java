/*
 * Shows the first-run guide and ends it. The start button stores GUIDE_SHOWN as true in the
 * default settings, which WelcomeActivity reads to skip this screen later. It then opens the main
 * screen and finishes.
 */
package dxt.main;

import DPhoneAppStore.com.R;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * First-run guide; its start button records that the guide was seen and opens the main screen.
 */
public class GuidePageActivity extends Activity implements View.OnClickListener {
	static final String GUIDE_SHOWN = "guide_shown";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide);
		// Clicks on the page itself go to GuidePageClickListener; only guide_start ends the guide.
		findViewById(R.id.guide_page).setOnClickListener(new GuidePageClickListener(this));
		findViewById(R.id.guide_start).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		DPhoneAppStoreActivity.getSettings(this).edit().putBoolean(GUIDE_SHOWN, true).commit();
		startActivity(new Intent(this, DPhoneAppStoreActivity.class));
		finish();
	}
}
