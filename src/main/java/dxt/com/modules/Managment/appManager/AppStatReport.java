/*
 * Builds and sends a report for a DownloadTask. It carries account fields from the app
 * preferences, the task's resource id, package, version and file name, and the device id. It then
 * adds osc, oscName and detail values from the extras map, and store, staff, crc and flag fields
 * chosen by the task's downloadType. The finished URL goes to AppManagerModel.notifyAppBehavior.
 * The task and map are read when run executes, so changes made to them after construction appear
 * in the report.
 */
package dxt.com.modules.Managment.appManager;

import android.content.Context;
import android.net.Uri;

import dxt.main.DPhoneAppStoreActivity;
import dxt.main.AppConfig;
import dxt.main.DxtUtil;
import dxt.com.modules.Managment.downloadManager.DownloadTask;

import java.util.Map;

final class AppStatReport implements Runnable {
	private final Context context;
	private final DownloadTask task;
	/**
	 * Raw map whose osc, oscname and detail entries must be Strings when present; any other type
	 * fails the cast in run with a ClassCastException.
	 */
	private final Map extras;

	AppStatReport(Context context, DownloadTask task, Map extras) {
		this.context = context;
		this.task = task;
		this.extras = extras;
	}

	@Override
	public final void run() {
		// Every value is URL-encoded; fileName already is (AddResourceDownloadRunnable). Null
		// fields other than fileName append the text "null".
		String url = (new StringBuilder(String.valueOf(AppConfig.singleProductUrl)))
				.append("&userName=")
				.append(Uri.encode(DPhoneAppStoreActivity.getAppPreferences(context).getString(
						"account_mAccount", "")))
				.append("&userSessionId=")
				.append(Uri.encode(DPhoneAppStoreActivity.getAppPreferences(context).getString(
						"account_id", "")))
				.append("&nickName=")
				.append(Uri.encode(DPhoneAppStoreActivity.getAppPreferences(context).getString(
						"account_mNickName", "")))
				.append("&activity=").append(1).append("&productId=")
				.append(Uri.encode(task.resourceId))
				.append("&clientId=").append(Uri.encode(AppConfig.clientId))
				.append("&packageName=").append(Uri.encode(task.packageName))
				.append("&versionCode=").append(Uri.encode(task.versionCode))
				.append("&versionName=").append(Uri.encode(task.versionName))
				.append("&fileName=")
				.append(task.fileName == null ? "" : task.fileName.trim())
				.append("&imei=").append(Uri.encode(DxtUtil.getDeviceId(context)))
				.toString();
		// Example: extras holding only osc "5" yields &osc=5&oscName=&detail=0. A missing oscname
		// becomes empty text, a missing detail becomes 0, and a missing osc appends the text null.
		// These three values are appended as given, without Uri.encode.
		if (extras != null) {
			url = (new StringBuilder(String.valueOf(url)))
					.append("&osc=")
					.append((String) extras.get("osc"))
					.append("&oscName=")
					.append(extras.get("oscname") != null ? (String) extras
							.get("oscname") : "")
					.append("&detail=")
					.append(extras.get("detail") != null ? (String) extras
							.get("detail") : "0").toString();
		} else {
			// With no map the three keys are still sent, each with an empty value, so the
			// parameter list has the same shape either way.
			url = (new StringBuilder(String.valueOf(url)))
					.append("&osc=").append("&oscName=").append("&detail=")
					.toString();
		}
		// Same three-way choice as the other reporters. downType 1 inside the two-hour staff
		// window adds no introduce note. downType 1 outside it adds the stored start time and the
		// current time. Any other type adds the type number.
		if (1 == task.downloadType) {
			if (AppManagerModel
					.isWithinTwoHours(Long.valueOf(DPhoneAppStoreActivity.getAppPreferences(context)
							.getLong("staff_start_time", 0L)))) {
				url = (new StringBuilder(String.valueOf(url)))
						.append("&corpsId=")
						.append(Uri.encode(DPhoneAppStoreActivity.getAppPreferences(context).getString(
								"accountid", "")))
						.append("&storeId=")
						.append(Uri.encode(DPhoneAppStoreActivity.getAppPreferences(context).getString(
								"defaultstore", "")))
						.append("&staffId=")
						.append(Uri.encode(DPhoneAppStoreActivity.getAppPreferences(context).getString(
								"staff_id", "")))
						.append("&crc=")
						.append(Uri.encode(task.crc == null ? "" : task.crc
								.trim()))
						.append("&flag=")
						.append(Uri.encode(task.flag == null ? "" : task.flag
								.trim())).toString();
			} else {
				url = (new StringBuilder(String.valueOf(url)))
						.append("&corpsId=")
						.append(Uri.encode(DPhoneAppStoreActivity.getAppPreferences(context).getString(
								"accountid", "")))
						.append("&storeId=")
						.append(Uri.encode(DPhoneAppStoreActivity.getAppPreferences(context).getString(
								"defaultstore", "")))
						.append("&staffId=")
						.append(Uri.encode(DPhoneAppStoreActivity.getAppPreferences(context).getString(
								"staff_id", "")))
						.append("&crc=")
						.append(Uri.encode(task.crc == null ? "" : task.crc
								.trim()))
						.append("&flag=")
						.append(Uri.encode(task.flag == null ? "" : task.flag
								.trim()))
						.append("&introduce=\u5931\u6548\u5E97\u5458\u63A8\u8350\u65F6\u95F4:")
						.append(DPhoneAppStoreActivity.getAppPreferences(context).getLong(
								"staff_start_time", 0L))
						.append(",\u5F53\u524d\u7CFB\u7EDF\u65F6\u95F4:")
						.append(System.currentTimeMillis()).toString();
			}
		} else {
			// Example: a downloadType of 0 ends the URL with the fixed introduce text followed by
			// 0.
			url = (new StringBuilder(String.valueOf(url)))
					.append("&corpsId=")
					.append(Uri.encode(DPhoneAppStoreActivity.getAppPreferences(context).getString(
							"accountid", "")))
					.append("&storeId=")
					.append(Uri.encode(DPhoneAppStoreActivity.getAppPreferences(context).getString(
							"defaultstore", "")))
					.append("&staffId=")
					.append(Uri.encode(DPhoneAppStoreActivity.getAppPreferences(context).getString(
							"staff_id", "")))
					.append("&crc=")
					.append(Uri.encode(task.crc == null ? "" : task.crc
							.trim()))
					.append("&flag=")
					.append(Uri.encode(task.flag == null ? "" : task.flag
							.trim()))
					.append("&introduce=\u4E0B\u8F7D\u72B6\u6001:")
					.append(task.downloadType).toString();
		}
		AppManagerModel.notifyAppBehavior(context, url, true);
	}
}
