/*
 * Static helpers for managing apps: package lookups through PackageManager, handing a downloaded
 * APK to the system installer, launching an app's launcher activity, and sending reports. The
 * downloaded, installed and activated notifiers each start a fresh Thread so the caller returns at
 * once, while notifyAppBehavior blocks on a GET whose URL DxtUtil signs first.
 */
package dxt.com.modules.Managment.appManager;

import DPhoneAppStore.com.R;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.hc.data.updates.DBHelp;

import dxt.com.modules.Managment.downloadManager.DownloadTask;
import dxt.com.modules.homePage.ResourceInfo;
import dxt.main.AppStoreModel;
import dxt.main.DxtUtil;
import dxt.main.Logger;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.apache.http.client.methods.HttpGet;

/**
 * Installed-package checks, install and open of apps, and the behaviour reports to the store
 * server: 1 downloaded (AppStatReport), 2 installed (InstalledNotifier), 3 opened
 * (ActivatedNotifier).
 */
public final class AppManagerModel {
	/**
	 * Two hours in milliseconds: 7,200,000.
	 */
	private static final long TWO_HOURS = 2 * 60 * 60 * 1000L;

	public static boolean hasPackage(String packageName, Context context) {
		// A null name returns false without asking PackageManager.
		if (packageName == null) {
			return false;
		}
		try {
			// Flags 0: only existence matters; NameNotFoundException means not installed.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static boolean isAppInstalled(ResourceInfo info, Context context) {
		return hasPackage(info.filePackageName, context);
	}

	public static boolean isWithinTwoHours(Long startMillis) {
		// Unboxing makes a null startMillis throw NullPointerException; started 3,600,000 ms ago
		// gives true, 7,200,000 ms ago false.
		return System.currentTimeMillis() - startMillis.longValue() < TWO_HOURS;
	}

	public static void notifyAppDownloaded(Context context, DownloadTask task, HashMap<String, String> eventData) {
		// The runnable runs on its own new thread; the call returns at once.
		new Thread(new AppStatReport(context, task, eventData)).start();
	}

	public static void notifyAppInstalled(Context context, String productId, String packageName,
			String versionCode, String versionName, String fileName, int downType, String crc, String flag) {
		new Thread(new InstalledNotifier(context, productId, packageName, versionCode, versionName,
				fileName, downType, crc, flag)).start();
	}

	public static void notifyAppActivated(Context context, String productId, String packageName,
			String versionCode, String versionName, String fileName, int downType, String crc, String flag) {
		new Thread(new ActivatedNotifier(context, productId, packageName, versionCode, versionName,
				fileName, downType, crc, flag)).start();
	}

	/**
	 * Sends one behaviour report and waits for the answer; a report that fails is kept for the later
	 * upload when record is set.
	 */
	public static void notifyAppBehavior(Context context, String url, boolean record) {
		byte[] reply = null;
		try {
			reply = AppStoreModel.requestGet(new HttpGet(DxtUtil.signUrl(url)));
		} catch (Exception e) {
			Logger.logError("AppManagerModel", "notifyAppBehavior " + url, e);
		}
		// reply is null both after an exception and when requestGet itself returns null; either
		// case is recorded only when record is true.
		if (reply == null && record) {
			DBHelp.addRecord(context, url);
		}
	}

	public static void installManagmentApk(Context context, DownloadTask task) {
		installDownloadedApk(context, task);
	}

	/** Hands the APK to the system installer, or offers to download it again when it is gone. */
	public static void installDownloadedApk(Context context, DownloadTask task) {
		File apk = new File(DxtUtil.resolveFileName(task));
		if (apk.exists()) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// The package-archive MIME type makes the system installer handle the file;
			// FLAG_ACTIVITY_NEW_TASK is needed when context is not an Activity.
			intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			return;
		}
		AlertDialog dialog = new AlertDialog.Builder(context).setMessage(R.string.apk_redownload_msg)
				.setPositiveButton(R.string.apk_redownload, null).setNegativeButton(R.string.apk_redownload_cancel, null)
				.show();
		// Listeners set on the buttons after show replace the dialog's own click handling, so a
		// click does not dismiss the dialog automatically; each listener receives the dialog.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new DeleteConfirmListener(context, task, dialog));
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new CancelClickListener(dialog));
	}

	/** Starts the package's launcher activity and reports the open. */
	public static void openAppWithStats(Context context, AppPackageInfo info, String packageName,
			String buttonText, String subId, String resourceId) {
		Intent main = new Intent(Intent.ACTION_MAIN);
		main.addCategory(Intent.CATEGORY_LAUNCHER);
		main.setPackage(packageName);
		// Finds launcher activities in that package; with none, nothing is started but the open is
		// still reported.
		List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities(main, 0);
		if (!activities.isEmpty()) {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			// The first matching activity is launched explicitly by component.
			intent.setComponent(new ComponentName(packageName, activities.get(0).activityInfo.name));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
		// subId is sent as the product id; with info null the version and name fields go as null.
		notifyAppActivated(context, subId, packageName, info == null ? null : String.valueOf(info.appVersionCode),
				info == null ? null : info.appVersion, info == null ? null : info.appName, 1, null, null);
	}
}
