/*
 * Hosts the detail screen. It records the shown app in the static currentApp, gives the
 * download-manager button a count of unfinished downloads, and embeds AppDetailMain, started with
 * the same extras, in its content frame. Its handler redraws that count.
 */
package dxt.com.modules.appDetail;

import DPhoneAppStore.com.R;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;
import android.widget.FrameLayout;

import dxt.com.modules.Managment.downloadManager.DownloadActivity;
import dxt.com.modules.Managment.downloadManager.DownloadTask;
import dxt.com.modules.Managment.downloadManager.ui.DownloadingList;
import dxt.com.modules.homePage.ResourceInfo;

/**
 * The app detail screen, opened with extras "resourceInfo", "type", "downloadModelFlag", "keyList"
 * and "vauleList"; AppDetailMain shows the app. currentApp is the app shown (resourceId and
 * packageName). Message 30: the number of downloads changed.
 */
public class AppDetailActivity extends ActivityGroup {
	public static AppDetailActivity instance;
	public static DownloadTask currentApp;
	public Handler handler;
	private Button managerButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_detail);
		ResourceInfo info = (ResourceInfo) getIntent().getSerializableExtra("resourceInfo");
		// currentApp is a fresh DownloadTask carrying only the app's resourceId and packageName,
		// not an actual download.
		currentApp = new DownloadTask();
		currentApp.resourceId = info.subId;
		currentApp.packageName = info.filePackageName;
		instance = this;
		// Every message redraws the count, whatever its what value.
		handler = new Handler(Looper.getMainLooper(), msg -> {
			showDownloadCount();
			return true;
		});
		managerButton = (Button) findViewById(R.id.detail_manager);
		// checkFlag 0 opens the manager on its downloading page.
		managerButton.setOnClickListener(v -> startActivity(new Intent(this, DownloadActivity.class).putExtra("checkFlag", 0)));
		showDownloadCount();
		// Copying the launch intent's extras lets AppDetailMain read the same resourceInfo,
		// keyList and vauleList.
		Intent main = new Intent(this, AppDetailMain.class).putExtras(getIntent());
		((FrameLayout) findViewById(R.id.detail_content)).addView(
				getLocalActivityManager().startActivity("main", main).getDecorView());
	}

	private void showDownloadCount() {
		// The count is the current size of DownloadingList's static list.
		managerButton.setText(getString(R.string.mgr_download_manager, DownloadingList.taskList.size()));
	}

	@Override
	protected void onDestroy() {
		// The statics are cleared only when they still belong to this screen, so a newer detail
		// screen keeps its values when this one closes.
		if (instance == this) {
			instance = null;
			currentApp = null;
		}
		super.onDestroy();
	}
}
