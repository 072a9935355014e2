/*
 * Sends a report for an app identified by the product, package, version and file fields given at
 * construction, with activity 2. Preferences are fetched once and reused for every account, store
 * and staff value. The URL tail depends on downType and on whether the stored staff start time
 * passes AppManagerModel.isWithinTwoHours, and the result goes to notifyAppBehavior.
 */
package dxt.com.modules.Managment.appManager;

import android.content.Context;
import android.net.Uri;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import dxt.main.DPhoneAppStoreActivity;
import dxt.main.Logger;
import dxt.main.AppConfig;
import dxt.main.DxtUtil;

final class InstalledNotifier implements Runnable {
	private final Context context;
	private final String productId;
	private final String packageName;
	private final String versionCode;
	private final String versionName;
	private final String fileName;
	private final int downType;
	private final String crc;
	private final String flag;

	InstalledNotifier(Context context, String productId, String packageName,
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
		SharedPreferences preferences = DPhoneAppStoreActivity
				.getAppPreferences(context);
		// When the app preferences are null, values come from the default shared preferences
		// instead. Keys absent there give empty text or 0.
		if (preferences == null) {
			preferences = PreferenceManager
					.getDefaultSharedPreferences(context);
		}
		// fileName is trimmed and becomes empty text when null; productId, packageName and the
		// version fields go to Uri.encode as they are.
		String url = (new StringBuilder(String.valueOf(AppConfig.singleProductUrl)))
				.append("&userName=")
				.append(Uri.encode(preferences.getString("account_mAccount", "")))
				.append("&userSessionId=")
				.append(Uri.encode(preferences.getString("account_id", "")))
				.append("&nickName=")
				.append(Uri.encode(preferences.getString("account_mNickName", "")))
				.append("&activity=").append(2).append("&productId=")
				.append(Uri.encode(productId)).append("&clientId=")
				.append(Uri.encode(AppConfig.clientId)).append("&packageName=")
				.append(Uri.encode(packageName)).append("&versionCode=")
				.append(Uri.encode(versionCode)).append("&versionName=")
				.append(Uri.encode(versionName)).append("&fileName=")
				.append(Uri.encode(fileName == null ? "" : fileName.trim()))
				.append("&imei=").append(Uri.encode(DxtUtil.getDeviceId(context)))
				.toString();
		// Logged at error level under the AppManagerModel tag, before the branch, for every
		// downType.
		Logger.logErrorMessage("AppManagerModel",
				(new StringBuilder("notifyAppDownloaded downType: ")).append(
						downType).toString());
		// Inside the two-hour window this reporter still adds a fixed introduce note with no
		// timestamps, where ActivatedNotifier and AppStatReport add none. Outside the window the
		// note holds the stored start time and System.currentTimeMillis().
		if (1 == downType) {
			if (AppManagerModel.isWithinTwoHours(Long.valueOf(preferences
					.getLong("staff_start_time", 0L)))) {
				url = (new StringBuilder(String.valueOf(url)))
						.append("&corpsId=")
						.append(Uri.encode(preferences.getString("accountid", "")))
						.append("&storeId=")
						.append(Uri.encode(preferences.getString("defaultstore", "")))
						.append("&staffId=")
						.append(Uri.encode(preferences.getString("staff_id", "")))
						.append("&crc=")
						.append(Uri.encode(crc == null ? "" : crc.trim()))
						.append("&flag=")
						.append(Uri.encode(flag == null ? "" : flag.trim()))
						.append("&introduce=\u5E97\u5458\u4E3A\u7A7A")
						.toString();
			} else {
				url = (new StringBuilder(String.valueOf(url)))
						.append("&corpsId=")
						.append(Uri.encode(preferences.getString("accountid", "")))
						.append("&storeId=")
						.append(Uri.encode(preferences.getString("defaultstore", "")))
						.append("&staffId=")
						.append(Uri.encode(preferences.getString("staff_id", "")))
						.append("&crc=")
						.append(Uri.encode(crc == null ? "" : crc.trim()))
						.append("&flag=")
						.append(Uri.encode(flag == null ? "" : flag.trim()))
						.append("&introduce=\u5931\u6548\u5E97\u5458\u63A8\u8350\u65F6\u95F4:")
						.append(preferences.getLong(
								"staff_start_time", 0L))
						.append(",\u5F53\u524D\u7CFB\u7EDF\u65F6\u95F4:")
						.append(System.currentTimeMillis()).toString();
			}
		} else {
			// Any downType other than 1, for example 3, ends the URL with the fixed introduce text
			// followed by 3.
			url = (new StringBuilder(String.valueOf(url)))
					.append("&corpsId=")
					.append(Uri.encode(preferences.getString("accountid", "")))
					.append("&storeId=")
					.append(Uri.encode(preferences.getString("defaultstore", "")))
					.append("&staffId=")
					.append(Uri.encode(preferences.getString("staff_id", "")))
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
