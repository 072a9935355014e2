/*
 * Screen of installed apps with a newer store version. initList also refreshes installedApps,
 * posts its result to the main thread and shows an upgrade notification with the count. Each row
 * pairs a resource with its download task, and the first button's label and action follow
 * DownloadModel's button text; update-all queues one batch.
 */
package dxt.com.modules.Managment.appManager.ui;

import DPhoneAppStore.com.R;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import dxt.main.AppConfig;
import dxt.main.AppStoreModel;
import dxt.main.DPhoneAppStoreApplication;
import dxt.main.Logger;
import dxt.com.modules.Managment.appManager.AppManagerModel;
import dxt.com.modules.Managment.appManager.AppPackageInfo;
import dxt.com.modules.Managment.downloadManager.AddResourceDownloadRunnable;
import dxt.com.modules.Managment.downloadManager.DownloadModel;
import dxt.com.modules.Managment.downloadManager.DownloadTask;
import dxt.com.modules.Managment.downloadManager.ui.ManagerListActivity;
import dxt.com.modules.homePage.ResourceInfo;
import dxt.com.modules.homePage.SearchResModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Installed apps the store has a newer version of: update one, or all at once. Messages: 7
 * progress, 3 a download finished, 20 a package installed (Bundle "packageName"), 5 an APK
 * deleted (Bundle "resourceID").
 */
public class AppRenewableList extends ManagerListActivity implements ProgressListener {
	/**
	 * Each update in this class assigns a new list rather than editing it.
	 */
	public static List<ResourceInfo> renewableApps = new ArrayList<ResourceInfo>();
	public static AppRenewableList instance;

	/** Asks the store (one request) which installed apps have a newer versionCode. */
	public static void initList() {
		Context ctx = DPhoneAppStoreApplication.context;
		try {
			List<AppPackageInfo> apps = AppInstalledList.loadInstalledApps(ctx);
			AppInstalledList.setInstalledApps(apps);
			Map<String, AppPackageInfo> installed = new HashMap<String, AppPackageInfo>();
			for (AppPackageInfo app : apps) {
				installed.put(app.packageName, app);
			}
			final List<ResourceInfo> newer = new ArrayList<ResourceInfo>();
			// With no installed apps no request is made; an empty list is still posted and the
			// notification gets 0.
			if (!installed.isEmpty()) {
				List<ResourceInfo> products = new ArrayList<ResourceInfo>();
				// num equals the number of package names so one page can hold every result: 3
				// installed apps give num=3.
				SearchResModel.fillProductList(AppConfig.simpleProductUrl + "&page=1&num=" + installed.size()
						+ "&packageNames=" + String.join(",", installed.keySet()), products);
				for (ResourceInfo resource : products) {
					AppPackageInfo app = installed.get(resource.filePackageName);
					// Kept only when the store versionCode is higher: store 15 against installed
					// 12 is kept. A non-numeric code throws, the catch below logs it and nothing
					// is posted.
					if (app != null && Integer.parseInt(resource.fileVersionCode) > app.appVersionCode) {
						newer.add(resource);
					}
				}
			}
			runOnMain(() -> renewableApps = newer);
			AppStoreModel.getInstance(ctx).showUpgradeNotification(ctx, newer.size());
		} catch (Exception e) {
			Logger.logError("AppRenewableList", "initList", e);
		}
	}

	@Override
	protected int contentLayout() {
		return R.layout.renewable_list;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findViewById(R.id.mgr_update_all).setOnClickListener(v -> {
			List<DownloadTask> tasks = new ArrayList<DownloadTask>();
			for (ResourceInfo resource : renewableApps) {
				if (DownloadModel.findDownloadInfo(resource.subId) == null) {
					tasks.add(AddResourceDownloadRunnable.toTask(resource, this, 0));
				}
			}
			DownloadModel.addBatchDownloadTask(this, tasks, null, this);
		});
	}

	@Override
	protected void setInstance(boolean live) {
		// Set when live; when not live, cleared only if it still points here, so a newer live
		// screen keeps its reference.
		instance = live ? this : instance == this ? null : instance;
	}

	@Override
	public void onProgress(int index) {
		// The index is ignored; each added task posts message 7.
		handler.sendEmptyMessage(7);
	}

	@Override
	protected List<?> items() {
		return renewableApps;
	}

	@Override
	protected void onMessage(Message msg) {
		if (msg.what == 20) {
			String packageName = msg.getData().getString("packageName");
			// Builds a new list without the installed package's entries instead of removing from
			// the current one.
			List<ResourceInfo> left = new ArrayList<ResourceInfo>();
			for (ResourceInfo resource : renewableApps) {
				if (!resource.filePackageName.equals(packageName)) {
					left.add(resource);
				}
			}
			renewableApps = left;
		}
	}

	@Override
	protected void bind(View row, Object item) {
		final ResourceInfo resource = (ResourceInfo) item;
		final DownloadTask task = DownloadModel.findDownloadInfo(resource.subId);
		String installedVersion = "";
		for (AppPackageInfo app : AppInstalledList.installedApps) {
			if (app.packageName.equals(resource.filePackageName)) {
				installedVersion = app.appVersion;
			}
		}
		// Progress -1 when there is no task or its state is 1, otherwise the task's percentage.
		fillRow(row, null, resource.name, getString(R.string.mgr_version_change, installedVersion, resource.fileVersion),
				task == null || task.state == 1 ? -1 : task.percentage);
		String text = DownloadModel.getDownloadButtonText(resource.subId);
		View.OnClickListener action;
		// Compared with the exact labels getDownloadButtonText returns; any other label gets the
		// update action below.
		if ("安装".equals(text)) {
			action = v -> AppManagerModel.installManagmentApk(this, task);
		} else if ("继续".equals(text)) {
			action = v -> DownloadModel.continueDownloadTask(task);
		} else if ("下载中".equals(text)) {
			text = getString(R.string.mgr_pause);
			action = v -> DownloadModel.pauseDownloadTask(this, task);
		} else {
			text = getString(R.string.mgr_update);
			// The callback shows a toast when the task could not be added and refreshes the list
			// either way.
			action = v -> DownloadModel.addResourceDownloadTask(this, resource, 0, null, ok -> {
				if (!ok) {
					Toast.makeText(this, R.string.mgr_add_failed, Toast.LENGTH_SHORT).show();
				}
				adapter.notifyDataSetChanged();
			});
		}
		// Lambdas may capture only effectively final locals, and action is assigned in several
		// branches, so a final copy is captured instead.
		final View.OnClickListener act = action;
		button(row, R.id.mgr_item_btn1, text, v -> {
			act.onClick(v);
			adapter.notifyDataSetChanged();
		});
		button(row, R.id.mgr_item_btn2, null, null);
		button(row, R.id.mgr_item_btn3, null, null);
	}
}
