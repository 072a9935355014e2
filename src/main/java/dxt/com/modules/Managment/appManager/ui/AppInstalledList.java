/*
 * List screen over the static installedApps, which refreshInstalledList rebuilds from
 * PackageManager and swaps in on the main thread. Each row shows icon, name and version, with an
 * open button that also reports the launch and an uninstall button that opens the system prompt;
 * the third button gets no text or action.
 */
package dxt.com.modules.Managment.appManager.ui;

import DPhoneAppStore.com.R;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import dxt.main.DPhoneAppStoreApplication;
import dxt.com.modules.Managment.appManager.AppManagerModel;
import dxt.com.modules.Managment.appManager.AppPackageInfo;
import dxt.com.modules.Managment.downloadManager.ui.ManagerListActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's installed apps (no system apps): open or uninstall.
 */
public class AppInstalledList extends ManagerListActivity {
	/**
	 * setInstalledApps replaces the whole list rather than editing it.
	 */
	public static List<AppPackageInfo> installedApps = new ArrayList<AppPackageInfo>();

	/**
	 * Rebuilds installedApps from the PackageManager after a package was added, or removed
	 * (added false, packageName the removed one).
	 */
	public static void refreshInstalledList(boolean added, String packageName) {
		List<AppPackageInfo> apps = loadInstalledApps(DPhoneAppStoreApplication.context);
		if (!added) {
			// Walking backwards keeps indexes valid while removing every entry with the removed
			// package's name.
			for (int i = apps.size() - 1; i >= 0; i--) {
				if (apps.get(i).packageName.equals(packageName)) {
					apps.remove(i);
				}
			}
		}
		setInstalledApps(apps);
	}

	static void setInstalledApps(final List<AppPackageInfo> apps) {
		// Loading happens on the caller's thread; only the assignment is posted to the main
		// thread.
		runOnMain(() -> installedApps = apps);
	}

	static List<AppPackageInfo> loadInstalledApps(Context ctx) {
		PackageManager pm = ctx.getPackageManager();
		List<AppPackageInfo> apps = new ArrayList<AppPackageInfo>();
		for (PackageInfo packageInfo : pm.getInstalledPackages(0)) {
			// Skips entries without ApplicationInfo, system apps and this store app itself.
			if (packageInfo.applicationInfo == null || (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0
					|| packageInfo.packageName.equals(ctx.getPackageName())) {
				continue;
			}
			AppPackageInfo app = new AppPackageInfo();
			app.packageName = packageInfo.packageName;
			app.appName = String.valueOf(packageInfo.applicationInfo.loadLabel(pm));
			app.appVersion = packageInfo.versionName;
			app.appVersionCode = packageInfo.versionCode;
			Drawable icon = packageInfo.applicationInfo.loadIcon(pm);
			// Only bitmap icons are kept; any other Drawable type leaves appIcon null.
			if (icon instanceof BitmapDrawable) {
				app.appIcon = ((BitmapDrawable) icon).getBitmap();
			}
			apps.add(app);
		}
		return apps;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// added true with a null name skips filtering, so the list is just reloaded.
		refreshInstalledList(true, null);
	}

	@Override
	protected List<?> items() {
		return installedApps;
	}

	@Override
	protected void bind(View row, Object item) {
		final AppPackageInfo app = (AppPackageInfo) item;
		fillRow(row, app.appIcon, app.appName, getString(R.string.mgr_version, app.appVersion), -1);
		// resourceId is passed as both subId and resourceId for the open report.
		button(row, R.id.mgr_item_btn1, getString(R.string.mgr_open), v -> AppManagerModel.openAppWithStats(this, app,
				app.packageName, getString(R.string.mgr_open), app.resourceId, app.resourceId));
		button(row, R.id.mgr_item_btn2, getString(R.string.mgr_uninstall), v -> startActivity(
				new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + app.packageName))));
		button(row, R.id.mgr_item_btn3, null, null);
	}
}
