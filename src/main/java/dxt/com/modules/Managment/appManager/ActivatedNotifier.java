/*
 * Builds one report URL from AppConfig.singleProductUrl and sends it. The URL carries account
 * fields from the app preferences, the product fields given at construction, the device id, and
 * store, staff, crc and flag values. Its tail depends on downType. The result goes to
 * AppManagerModel.notifyAppBehavior with true. Preferences are read when run executes, not when
 * the object is built.
 */
package dxt.com.modules.Managment.appManager;

import android.content.Context;
import android.net.Uri;

import dxt.main.DPhoneAppStoreActivity;
import dxt.main.Logger;
import dxt.main.AppConfig;
import dxt.main.DxtUtil;

final class ActivatedNotifier implements Runnable {
	private final Context context;
	private final String productId;
	private final String packageName;
	private final String versionCode;
	private final String versionName;
	private final String fileName;
	private final int downType;
	private final String crc;
	private final String flag;

	ActivatedNotifier(Context context, String productId, String packageName,
			String versionCode, String versionName, String fileName,
			int downType, String crc, String flag) {
		this.context = context;
		this.productId = productId;
		this.packageName = packageName;
		this.versionCode = versionCode;
		this.versionName = versionName;
		this.fileName = fileName;
		this.downType = downType;
		this.crc = crc;
		this.flag = flag;
	}

	@Override
	public final void run() {
		// activity is fixed at 3 here, where AppStatReport sends 1 and InstalledNotifier sends 2.
		// productId and fileName become empty text when null, and fileName is trimmed before
		// encoding. Account values default to empty text when their preference keys are absent.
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
				.append("&activity=").append(3).append("&productId=")
				.append(Uri.encode(productId == null ? "" : productId))
				.append("&clientId=").append(Uri.encode(AppConfig.clientId))
				.append("&packageName=").append(Uri.encode(packageName))
				.append("&versionCode=").append(Uri.encode(versionCode))
				.append("&versionName=").append(Uri.encode(versionName))
				.append("&fileName=")
				.append(Uri.encode(fileName == null ? "" : fileName.trim()))
				.append("&imei=").append(Uri.encode(DxtUtil.getDeviceId(context)))
				.toString();
		// Logged through the error-level logger under the AppManagerModel tag for every downType,
		// before the branch.
		Logger.logErrorMessage("AppManagerModel",
				(new StringBuilder("notifyAppActivated downType: ")).append(
						downType).toString());
		// There are three outcomes. downType 1 with a staff start time that passes
		// isWithinTwoHours adds only the store, staff, crc and flag fields. downType 1 failing
		// that check also adds an introduce note with the stored start time and the current time.
		// Any other downType adds an introduce note ending in the downType itself.
		if (1 == downType) {
			if (AppManagerModel.isWithinTwoHours(Long.valueOf(DPhoneAppStoreActivity.getAppPreferences(context)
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
						.append(Uri.encode(crc == null ? "" : crc.trim()))
						.append("&flag=")
						.append(Uri.encode(flag == null ? "" : flag.trim())).toString();
			} else {
				// Example: with staff_start_time stored as 1500 and the check failing, the URL
				// ends with the first fixed text, then 1500, a comma and the second fixed text,
				// then System.currentTimeMillis(). A missing key gives 0 as the stored time.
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
						.append(Uri.encode(crc == null ? "" : crc.trim()))
						.append("&flag=")
						.append(Uri.encode(flag == null ? "" : flag.trim()))
						.append("&introduce=\u5931\u6548\u5E97\u5458\u63A8\u8350\u65F6\u95F4:")
						.append(DPhoneAppStoreActivity.getAppPreferences(context).getLong(
								"staff_start_time", 0L))
						.append(",\u5F53\u524D\u7CFB\u7EDF\u65F6\u95F4:")
						.append(System.currentTimeMillis()).toString();
			}
		} else {
			// For downType 2 the URL ends with the fixed introduce text followed by 2.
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
					.append(Uri.encode(crc == null ? "" : crc.trim()))
					.append("&flag=")
					.append(Uri.encode(flag == null ? "" : flag.trim()))
					.append("&introduce=\u4E0B\u8F7D\u72B6\u6001:")
					.append(downType).toString();
		}
		AppManagerModel.notifyAppBehavior(context, url, true);
	}
}
