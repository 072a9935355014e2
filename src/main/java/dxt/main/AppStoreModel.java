/*
 * Central model for the store: a lazily created single instance holding a context, plus static
 * helpers used from handlers, threads and receivers. It checks the network, moves finished
 * downloads between the downloading and downloaded lists, writes download rows to the database,
 * and sends HTTP requests through HttpEngine. Registration reads identity and version values into
 * AppConfig and then starts a RegisterThread only when no client id is stored yet. It also posts
 * the upgrade, Wi-Fi found and Wi-Fi connected notifications, each under its own fixed id.
 */
package dxt.main;

import DPhoneAppStore.com.R;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import dxt.com.modules.Managment.downloadManager.DownloadActivity;
import dxt.com.modules.Managment.downloadManager.DownloadModel;
import dxt.com.modules.Managment.downloadManager.DownloadTask;
import dxt.com.modules.Managment.downloadManager.ui.DownloadedList;
import dxt.com.modules.Managment.downloadManager.ui.DownloadingList;

import java.util.List;

import net.HttpEngine;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;

public final class AppStoreModel {
	private static AppStoreModel instance = null;
	private static boolean initialized = false;
	Context context = null;

	private AppStoreModel(Context context) {
		this.context = context;
	}
	/**
	 * The instance is created on the first call only, so it keeps the first caller's context and
	 * ignores the context passed on any later call.
	 */
	public static AppStoreModel getInstance(Context context) {
		if (instance == null) {
			instance = new AppStoreModel(context);
		}
		return instance;
	}

	/**
	 * Installing after a download is on by default when the setting has never been written.
	 */
	public final boolean isInstallNotifyEnabled() {
		return DPhoneAppStoreActivity
				.getSettings(
						this.context)
				.getBoolean("download_notify_install", true);
	}

	/**
	 * When there is no network, message 111 goes to the main activity's handler and the method
	 * returns false. When the check itself throws, the exception is logged and the method still
	 * returns true.
	 */
	public final boolean checkNetworkAvailable() {
		try {
			if (!DxtUtil.isNetworkAvailable(this.context)) {
				DPhoneAppStoreActivity.instance.handler.sendEmptyMessage(111);
				Logger.logDebug("[managment]",
						"DPhoneAppStoreModel->initAppNetWork: false");
				return false;
			}
		} catch (Exception e) {
			Logger.logError(
					"DPhoneAppStoreModel", "initAppNetWork Exception", e);
			e.printStackTrace();
		}
		return true;
	}

	public static void onRegisterFinished() {
	}

	/**
	 * State 1 marks the task finished. Adding at index 0 keeps the newest finished download at the
	 * top of the downloaded list. Removing it from the downloading list takes it out of the active
	 * view.
	 */
	public static void finishDownloadTask(DownloadTask info) {
		try{
		info.state = 1;
		DownloadedList.taskList.add(0, info);
		DownloadingList.taskList.remove(info);
		Logger.logDebug("[managment]",
				"DPhoneAppStoreModel->finishDownloadTask:" + info.name);
		}catch(Exception e){
			Logger.logDebug("[managment]",
					"DPhoneAppStoreModel->finishDownloadTask:" + e.toString());
			e.printStackTrace();
		}
	}

	public static byte[] requestGet(HttpGet httpGet) {
		return HttpEngine.executeGet(httpGet);
	}

	public static byte[] requestPost(HttpPost httpPost,
			List entityParams) {
		return HttpEngine.executePost(httpPost, entityParams);
	}

	/**
	 * Synchronized so that two saves cannot write the same rows at the same time.
	 */
	public final synchronized void saveDownloads(List<DownloadTask> list) {
		// A null list writes nothing. Each task is written under its numeric id turned into a
		// string, for example id 12 becomes "12".
		if (list != null) {
			int size = list.size();
			for (int i = 0; i < size; i++) {
				DownloadModel.updateDownloadInfoInDb(
						this.context, list.get(i),
						list.get(i).id + "");
			}
		}
	}

	/**
	 * The imei, version code, version name and client id are all placed in AppConfig before
	 * RegisterThread starts, because that thread builds its request URL from these fields.
	 */
	public final void registerToServer() {
		Logger.logDebug("[managment]",
				"DPhoneAppStoreModel->registerToServer");
		AppConfig.imei = DPhoneAppStoreActivity
				.getSettings(
						this.context).getString("imei", "");
		try {
			AppConfig.versionCode = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0).versionCode
					+ "";
			AppConfig.versionName = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0).versionName;
			Logger.logDebug("[managment]",
					"DPhoneAppStoreModel->VERSIONCODE:"
							+ AppConfig.versionCode
							+ " VERSIONNAME:" + AppConfig.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			Logger.logErrorMessage(
					"[managment]",
					"DPhoneAppStoreModel->VERSIONCODE err:"
							+ e.toString());
			e.printStackTrace();
		}
		AppConfig.clientId = DPhoneAppStoreActivity
				.getSettings(this.context)
				.getString("clientId", "");
		// A stored client id means registration already succeeded, so a request is made only when
		// the saved value is the empty default.
		if (AppConfig.clientId.equals("")) {
			new RegisterThread(this).start();
		}
	}

	/**
	 * Nothing is shown for a count of zero or less, or when the notify_update setting, on by
	 * default, is off. That setting is read through this.context, while the notification itself is
	 * built with ctx.
	 */
	public final void showUpgradeNotification(Context ctx,
			int upgradeCount) {
		if (upgradeCount <= 0
				|| !DPhoneAppStoreActivity
						.getSettings(
								this.context)
						.getBoolean("notify_update", true)) {
			return;
		}
		NotificationManager downUpnotificationManager = (NotificationManager) ctx
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// For example, a count of 3 gives a ticker of "3" followed by the notify_upgrade text. The
		// same count is set as the notification number.
		String tickerText = upgradeCount + ""
				+ ctx.getString(R.string.notify_upgrade);
		Notification downNotification = new Notification(
				R.drawable.icon, tickerText,
				System.currentTimeMillis());
		downNotification.flags = Notification.FLAG_AUTO_CANCEL;
		downNotification.number = upgradeCount;
		Intent downUpdateIntent = new Intent(ctx,
				DownloadActivity.class);
		Bundle downupdateBundle = new Bundle();
		// Tag 3 in the bundle tells DownloadActivity which page to open.
		downupdateBundle.putInt("boot_index_tag", 3);
		downUpdateIntent.putExtras(downupdateBundle);
		// Request code 1 with FLAG_CANCEL_CURRENT replaces any earlier pending intent, so the
		// extras always match the latest notification.
		PendingIntent downUpPendingIntent = PendingIntent.getActivity(
				ctx, 1, downUpdateIntent,
				PendingIntent.FLAG_CANCEL_CURRENT);
		downNotification.setLatestEventInfo(ctx,
				ctx.getString(R.string.qc_download_tip), tickerText,
				downUpPendingIntent);
		// Fixed id 107 means a new call replaces the upgrade notification already showing instead
		// of adding a second one.
		downUpnotificationManager.notify(107,
				downNotification);
	}

	public static void showFindWifiNotification(Context context) {
		String content = context.getResources()
				.getString(R.string.find_dxtwifi);
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification(R.drawable.icon, content,
				System.currentTimeMillis());
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		Intent notificationIntent = new Intent(context, WelcomeActivity.class);
		// This extra lets WelcomeActivity tell that it was opened from this notice. CLEAR_TOP
		// brings an existing instance to the front instead of stacking a new one.
		notificationIntent.putExtra("isstartfromnotice", true);
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent contentIntent = PendingIntent.getActivity(context, 3,
				notificationIntent, 0);
		notification.setLatestEventInfo(
				context,
				context.getString(R.string.find_dxtwifi_title),
				content, contentIntent);
		// Id 108 and request code 3 keep this notice apart from the upgrade notice (107) and the
		// connected notice (109).
		notificationManager.notify(108,
				notification);
	}

	public static void showConnectedNotification(Context context) {
		String content = context.getResources().getString(
				R.string.dxtwifi_connected);
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification(R.drawable.icon, content,
				System.currentTimeMillis());
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		Intent notificationIntent = new Intent(context, WelcomeActivity.class);
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Request code 5 and id 109 separate this notice from the find-Wi-Fi one, even though both
		// use the same title and target.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 5,
				notificationIntent, 0);
		notification.setLatestEventInfo(
				context,
				context.getString(R.string.find_dxtwifi_title),
				content, contentIntent);
		notificationManager.notify(109,
				notification);
	}
}
