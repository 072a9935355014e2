/*
 * Fills the detail body from the ResourceInfo extra and rebuilds the request headers from the
 * parallel keyList and vauleList extras. refresh looks up the app's download by subId through
 * DownloadModel and picks the progress display and the button state. It runs at creation, on every
 * handler message, after every button click and when an add completes. Clicks become DownloadModel
 * or AppManagerModel calls on the task found at click time.
 */
package dxt.com.modules.appDetail;

import DPhoneAppStore.com.R;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import dxt.main.DxtUtil;
import dxt.com.modules.Managment.appManager.AppManagerModel;
import dxt.com.modules.Managment.downloadManager.DownloadModel;
import dxt.com.modules.Managment.downloadManager.DownloadTask;
import dxt.com.modules.homePage.ResourceInfo;
import dxt.com.sqcutil.ImageLoader;
import dxt.com.sqcutil.SoftOperatorLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The body of the detail screen: the app's data and the SoftOperatorLayout buttons, which follow
 * its download. Messages: 7 progress (Bundle "mCurrentBytes", "mPercentage"), 3 finished or
 * removed, 20 installed.
 */
public class AppDetailMain extends Activity implements View.OnClickListener {
	public static AppDetailMain instance;
	public Handler handler;
	private ResourceInfo resource;
	private Map<String, String> head;
	private SoftOperatorLayout softLayout;
	private ProgressBar progressBar;
	private TextView percentText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_detail_main);
		resource = (ResourceInfo) getIntent().getSerializableExtra("resourceInfo");
		ArrayList<String> keys = getIntent().getStringArrayListExtra("keyList");
		ArrayList<String> values = getIntent().getStringArrayListExtra("vauleList");
		// Headers exist only when both lists arrived; keys and values pair by index, so values
		// must be at least as long as keys.
		if (keys != null && values != null) {
			head = new HashMap<String, String>();
			for (int i = 0; i < keys.size(); i++) {
				head.put(keys.get(i), values.get(i));
			}
		}
		((TextView) findViewById(R.id.detail_name)).setText(resource.name);
		((TextView) findViewById(R.id.detail_version)).setText(getString(R.string.mgr_version, resource.fileVersion));
		((TextView) findViewById(R.id.detail_size)).setText(getString(R.string.mgr_size, DxtUtil.formatFileSize(resource.fileSize)));
		((TextView) findViewById(R.id.detail_price)).setText(Float.valueOf(resource.price) > 0
				? getString(R.string.mgr_price, resource.price) : getString(R.string.mgr_free));
		((TextView) findViewById(R.id.detail_desc)).setText(resource.fileDesc);
		final ImageView icon = (ImageView) findViewById(R.id.detail_icon);
		// A bitmap returned at once is shown right away; the callback sets the icon later, and
		// only when it gets a bitmap that is not null.
		Bitmap bitmap = ImageLoader.getInstance().loadBitmap(this, resource.iconUrl, (loaded, url) -> {
			if (loaded != null) {
				icon.setImageBitmap(loaded);
			}
		});
		if (bitmap != null) {
			icon.setImageBitmap(bitmap);
		}
		progressBar = (ProgressBar) findViewById(R.id.detail_progress);
		percentText = (TextView) findViewById(R.id.detail_percent);
		softLayout = (SoftOperatorLayout) findViewById(R.id.detail_soft);
		softLayout.setClickListener(this);
		// Every message refreshes the state first; message 7 then shows the percentage carried in
		// its Bundle.
		handler = new Handler(Looper.getMainLooper(), msg -> {
			refresh();
			if (msg.what == 7) {
				showProgress(msg.getData().getDouble("mPercentage"));
			}
			return true;
		});
		// instance is published only after the views and the handler exist.
		instance = this;
		refresh();
	}

	@Override
	protected void onDestroy() {
		// Cleared only when it still points at this screen.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	private void showProgress(double percent) {
		progressBar.setProgress((int) percent);
		percentText.setText(DxtUtil.formatPercent(percent));
	}

	/** Shows the progress and the one button that fits the app's download and install state. */
	private void refresh() {
		DownloadTask task = DownloadModel.findDownloadInfo(resource.subId);
		// Progress is shown for any download whose state is not 1; no download, or state 1, hides
		// it.
		int progressVisibility = task != null && task.state != 1 ? View.VISIBLE : View.GONE;
		progressBar.setVisibility(progressVisibility);
		percentText.setVisibility(progressVisibility);
		if (task == null) {
			// With no download, state 0 means the package is not installed, 1 means it is
			// installed but the store's version code is higher, and 3 covers the rest. For
			// example, fileVersionCode "12" against an installed 10 gives 1.
			softLayout.showState(!AppManagerModel.hasPackage(resource.filePackageName, this) ? 0 : hasNewerVersion() ? 1 : 3);
			return;
		}
		showProgress(task.percentage);
		// States 0 and 2, the running states that DownloadingList also treats as pausable, show
		// state 4; for any other state SoftOperatorLayout reads the task itself.
		if (task.state == 0 || task.state == 2) {
			softLayout.showState(4);
		} else {
			softLayout.updateState(task, this);
		}
	}

	private boolean hasNewerVersion() {
		try {
			// A version code that does not parse, or a package that is not installed, counts as no
			// newer version.
			return Integer.parseInt(resource.fileVersionCode) > getPackageManager()
					.getPackageInfo(resource.filePackageName, 0).versionCode;
		} catch (NumberFormatException | PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	@Override
	public void onClick(View v) {
		// The task is looked up fresh on each click; it is null when the app has no download.
		DownloadTask task = DownloadModel.findDownloadInfo(resource.subId);
		switch (v.getId()) {
		case R.id.soft_btn_download:
		case R.id.soft_btn_update:
			// downloadModelFlag becomes the opType, 0 when absent. The callback shows a toast on
			// failure and refreshes again when the add is done.
			DownloadModel.addResourceDownloadTask(this, resource, getIntent().getIntExtra("downloadModelFlag", 0), head, ok -> {
				if (!ok) {
					Toast.makeText(this, R.string.mgr_add_failed, Toast.LENGTH_SHORT).show();
				}
				refresh();
			});
			break;
		case R.id.soft_btn_pause:
			DownloadModel.pauseDownloadTask(this, task);
			break;
		case R.id.soft_btn_goon:
			DownloadModel.continueDownloadTask(task);
			break;
		case R.id.soft_btn_install:
			AppManagerModel.installManagmentApk(this, task);
			break;
		case R.id.soft_btn_open:
			AppManagerModel.openAppWithStats(this, null, resource.filePackageName, getString(R.string.mgr_open),
					resource.subId, resource.subId);
			break;
		}
		// This refresh also runs in the add case, before the add's callback.
		refresh();
	}
}
