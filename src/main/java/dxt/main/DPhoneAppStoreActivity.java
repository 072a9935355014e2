/*
 * Builds the store's main screen and links the app's background parts to it. onCreate does the
 * following: it publishes the activity and the shared model through static fields, creates both
 * handlers, adds the five tabs and wires the toolbar. It then registers three receivers (package
 * added or removed, SD card removed or unmounted, Wi-Fi state). Last, it starts the download
 * service, the launcher load and the version check, the last two of which are given handler.
 * onDestroy unregisters the same three receivers. The static exit, dialog and preference helpers
 * let other classes reach the live activity through instance.
 */
package dxt.main;

import DPhoneAppStore.com.R;

import android.app.Dialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import dxt.com.modules.Managment.downloadManager.DownloadModel;
import dxt.com.modules.Managment.downloadManager.DownloadTask;
import dxt.com.modules.Managment.downloadManager.ui.DownloadingList;
import dxt.com.modules.homePage.ApplicationAct;
import dxt.com.modules.homePage.BoutiqueAct;
import dxt.com.modules.homePage.CaiPiaoAct;
import dxt.com.modules.homePage.DXTRecommendAct;
import dxt.com.modules.homePage.GameAct;
import dxt.com.modules.homePage.RankingAct;
import dxt.com.modules.homePage.SearchResModel;
import dxt.com.modules.homePage.SettingAct;
import dxt.com.modules.homePage.SubjectActNew;
import dxt.com.modules.homePage.YueDuAct;
import dxt.com.modules.homePage.ui.TranslucentDialog;
import dxt.com.sqcutil.ConnectionClient;

/**
 * Main screen: the five store tabs switched by the bottom RadioGroup, the toolbar and the
 * download badge.
 */
public class DPhoneAppStoreActivity extends TabActivity implements Handler.Callback {
	/**
	 * Set in onCreate and cleared in onDestroy only while it still points at that activity, so an
	 * older instance being destroyed cannot clear a newer one; exit does nothing while it is null.
	 */
	public static DPhoneAppStoreActivity instance;
	public static AppStoreModel model;

	/** Download and install events (3, 13, 30, 100, 111). */
	public Handler handler;
	/** Message 30: refreshes the download badge. */
	public Handler updateHandler;
	TabHost tabHost;
	int currentTab = 0;
	/**
	 * Cast to TextView in handleMessage, so the layout's download_badge must be a TextView.
	 */
	View downloadBadge;
	View tabIndicator;
	String searchKeyword;
	private InstallReceiver installReceiver;
	private SdCardReceiver sdCardReceiver;
	private WifiStateReceiver wifiStateReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// instance, model and handler are set before the launcher load and ClientVersionThread
		// start, since both are given handler or reach it through the activity.
		instance = this;
		model = AppStoreModel.getInstance(this);
		handler = new DownloadMessageHandler(this);
		// Built on the main thread with this activity as callback, so every message sent to
		// updateHandler runs handleMessage, whatever its what value.
		updateHandler = new Handler(this);
		setContentView(R.layout.main);
		tabHost = getTabHost();
		// Tab indices follow the order of these calls, 0 for boutique to 4 for ranking.
		addTab("boutique", R.string.tab_boutique, BoutiqueAct.class);
		addTab("application", R.string.tab_application, ApplicationAct.class);
		addTab("game", R.string.tab_game, GameAct.class);
		addTab("subject", R.string.tab_subject, SubjectActNew.class);
		addTab("ranking", R.string.tab_ranking, RankingAct.class);
		((RadioGroup) findViewById(R.id.main_radio)).setOnCheckedChangeListener(new TabCheckListener(this));
		ToolbarClickListener toolbarListener = new ToolbarClickListener(this);
		findViewById(R.id.btn_erweima).setOnClickListener(toolbarListener);
		findViewById(R.id.btn_search).setOnClickListener(toolbarListener);
		findViewById(R.id.btn_download).setOnClickListener(new OpenDownloadsClickListener(this));
		downloadBadge = findViewById(R.id.download_badge);
		tabIndicator = findViewById(R.id.tab_indicator);

		installReceiver = new InstallReceiver(this);
		IntentFilter packageFilter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
		packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		// Package added and removed broadcasts carry a package: data URI, so the filter needs this
		// scheme to match them; the media broadcasts below need the file scheme the same way.
		packageFilter.addDataScheme("package");
		registerReceiver(installReceiver, packageFilter);
		sdCardReceiver = new SdCardReceiver(this);
		IntentFilter sdFilter = new IntentFilter(Intent.ACTION_MEDIA_REMOVED);
		sdFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		sdFilter.addDataScheme("file");
		registerReceiver(sdCardReceiver, sdFilter);
		wifiStateReceiver = new WifiStateReceiver(this);
		IntentFilter wifiFilter = new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		wifiFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
		registerReceiver(wifiStateReceiver, wifiFilter);

		// The service's own onCreate starts the engine thread, so this call does not wait for the
		// engine to be ready.
		startService(new Intent(this, DownloadService.class));
		SearchResModel.startLauncherLoad(this, handler);
		new ClientVersionThread(this).start();
	}

	private void addTab(String tag, int label, Class<?> content) {
		tabHost.addTab(tabHost.newTabSpec(tag).setIndicator(getString(label))
				.setContent(new Intent(this, content)));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The badge is refreshed on each return to the screen, since downloads may have changed
		// meanwhile; ConnectionClient.startWifiAccess also runs again on each resume.
		updateHandler.sendEmptyMessage(30);
		ConnectionClient.startWifiAccess(this);
	}

	@Override
	protected void onDestroy() {
		// Unregisters exactly the three receivers registered in onCreate; unregistering a receiver
		// that was never registered throws IllegalArgumentException.
		unregisterReceiver(installReceiver);
		unregisterReceiver(sdCardReceiver);
		unregisterReceiver(wifiStateReceiver);
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	/** Message 30: the badge shows how many downloads are running. */
	@Override
	public boolean handleMessage(Message msg) {
		// Counts tasks whose state is 0 or 2: states 0, 1, 2, 3 give 2 and a visible badge reading
		// "2", while a count of zero hides the badge. msg itself is not read.
		int running = 0;
		for (DownloadTask task : DownloadingList.taskList) {
			if (task.state == 0 || task.state == 2) {
				running++;
			}
		}
		((TextView) downloadBadge).setText(String.valueOf(running));
		downloadBadge.setVisibility(running > 0 ? View.VISIBLE : View.GONE);
		return true;
	}

	/** Slides the indicator under the bottom tabs from the old tab to the new one. */
	void onTabChanged(int oldTab, int newTab) {
		// The X offsets are tab index times the indicator's width: with width 96, going from tab 1
		// to tab 3 slides from 96 to 288 px. setFillAfter keeps it at 288 after the 200 ms run. A
		// width of 0, before layout, gives no movement.
		int width = tabIndicator.getWidth();
		TranslateAnimation slide = new TranslateAnimation(oldTab * width, newTab * width, 0, 0);
		slide.setDuration(200);
		slide.setFillAfter(true);
		tabIndicator.startAnimation(slide);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Only dialog id 27 is built here; every other id goes to the platform.
		if (id != 27) {
			return super.onCreateDialog(id);
		}
		// No network: open the wireless settings, start the service again once the network is
		// back, or leave.
		Dialog dialog = new TranslucentDialog(this);
		// Not cancelable, so Back cannot close it and one of the three buttons must be chosen.
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.dialog_choice);
		((TextView) dialog.findViewById(R.id.choice_msg)).setText(R.string.main_no_network);
		Button settings = (Button) dialog.findViewById(R.id.choice_first);
		settings.setText(R.string.main_set_network);
		settings.setOnClickListener(new WirelessSettingsClickListener(this));
		Button retry = (Button) dialog.findViewById(R.id.choice_second);
		retry.setText(R.string.main_retry);
		retry.setOnClickListener(new StartServiceClickListener(this, dialog));
		Button cancel = (Button) dialog.findViewById(R.id.choice_third);
		cancel.setText(R.string.main_exit);
		cancel.setOnClickListener(new CancelClickListener(this, dialog));
		return dialog;
	}

	/** The user declined to set up a network: the store cannot work, so it closes. */
	static void onDialogCancel() {
		exit();
	}

	public static void showNewVersionDialog(Context context, String url, String ver, String size, String content) {
		// Built and shown at once on the given context; ver, size and content fill the
		// placeholders of main_new_version in that order. One listener serves both buttons and
		// tells them apart by view id, and the third button is hidden.
		Dialog dialog = new TranslucentDialog(context);
		dialog.setContentView(R.layout.dialog_choice);
		((TextView) dialog.findViewById(R.id.choice_msg)).setText(context.getString(
				R.string.main_new_version, ver, size, content));
		NewVersionClickListener listener = new NewVersionClickListener(context, dialog, url, ver);
		Button download = (Button) dialog.findViewById(R.id.choice_first);
		download.setText(R.string.main_download_now);
		download.setOnClickListener(listener);
		Button later = (Button) dialog.findViewById(R.id.choice_second);
		later.setText(R.string.main_later);
		later.setOnClickListener(listener);
		dialog.findViewById(R.id.choice_third).setVisibility(View.GONE);
		dialog.show();
	}

	/** Leaves the app: pauses the downloads and saves them, stops the service, closes the screens. */
	public static void exit() {
		// The static field is read once, so the null check and the calls below use the same
		// activity.
		DPhoneAppStoreActivity activity = instance;
		if (activity == null) {
			return;
		}
		// Downloads are paused before message 13 is queued and the service is stopped; message 13
		// is only queued here and handled by handler later, not inside this call.
		DownloadModel.pauseAllDownloadingTasks();
		activity.handler.sendEmptyMessage(13);
		activity.stopService(new Intent(activity, DownloadService.class));
		activity.finish();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item ids 1 to 4 are the cases of onOptionsItemSelected; a new item needs a matching case
		// there.
		menu.add(0, 1, 0, R.string.main_menu_setting);
		menu.add(0, 2, 0, R.string.main_menu_staff);
		menu.add(0, 3, 0, R.string.main_menu_lottery);
		menu.add(0, 4, 0, R.string.main_menu_reading);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 1:
			startActivity(new Intent(this, SettingAct.class));
			return true;
		case 2:
			DXTRecommendAct.launch(this, null);
			return true;
		case 3:
			startActivity(new Intent(this, CaiPiaoAct.class));
			return true;
		case 4:
			startActivity(new Intent(this, YueDuAct.class));
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * The default preferences, where WelcomeActivity stores "imei" and GuidePageActivity stores
	 * GUIDE_SHOWN.
	 */
	public static SharedPreferences getSettings(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	/**
	 * A separate private file, "app_prefs", not the one getSettings returns; getPreferences
	 * returns this same file.
	 */
	public static SharedPreferences getAppPreferences(Context context) {
		return context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
	}

	public static SharedPreferences getPreferences(Context context) {
		return getAppPreferences(context);
	}
}
