/*
 * Static helpers used across the store: network and Wi-Fi checks, device identity, URL signing and
 * parameters, download and icon files, byte and JSON conversion, formatting and preferences. They
 * keep no state beyond two constants. getAvailableStorage and isDxtWifiConnected read
 * DPhoneAppStoreApplication.context, so the Application's onCreate must have run first.
 * downloadIcon, getIconFilePath and loadLocalIcon share one rule: a URL maps to a file in the
 * cache's icons folder, named by the MD5 of the URL.
 */
package dxt.main;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.hc.data.updates.DBHelp;

import dxt.com.modules.Managment.downloadManager.DownloadTask;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helpers for device state, files, preferences and formatting.
 */
public final class DxtUtil {
	private static final String CHANNEL = "dxt";
	private static final String SUB_CHANNEL = "default";

	/**
	 * False when there is no active network or it is not yet connected.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** Channel id. */
	public static String getChannel() {
		return CHANNEL;
	}

	/** Sub-channel id. */
	public static String getSubChannel() {
		return SUB_CHANNEL;
	}

	public static String getDeviceModel() {
		// Encoded so a model name with spaces or symbols can go into a query string.
		return Uri.encode(Build.MODEL);
	}

	/** Adds the signature of the request, the MD5 of the URL, as parameter "sign". */
	public static String signUrl(String url) {
		// The MD5 is taken over the URL as passed, before sign is added. For example,
		// "list.do?x=1" becomes "list.do?x=1&sign=" plus the MD5 of "list.do?x=1"; a URL without
		// "?" gets one instead of "&".
		return url + (url.indexOf('?') < 0 ? "?" : "&") + "sign=" + md5(url);
	}

	/**
	 * Lower-case hex, two digits per byte, so always 32 characters; %02x keeps a leading zero,
	 * writing byte 0x0a as "0a". MD5 is required on every Java platform, so the catch only turns
	 * the checked exception into an unchecked one.
	 */
	private static String md5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The IMEI, or the Android id where the IMEI can't be read. */
	public static String getDeviceId(Context context) {
		String id = null;
		try {
			// Reading the IMEI can throw, for example SecurityException without the phone
			// permission; the error is logged and the Android id is used instead. An empty IMEI
			// also falls back, and if both are null the result is "" rather than null.
			id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		} catch (Exception e) {
			Logger.logErrorMessage("DxtUtil", "getDeviceId: " + e);
		}
		if (TextUtils.isEmpty(id)) {
			id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		return id == null ? "" : id;
	}

	public static void playDingSound(Context context) {
		try {
			Ringtone ding = RingtoneManager.getRingtone(context,
					RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
			// getRingtone gives null when no notification sound can be resolved, so nothing plays
			// then.
			if (ding != null) {
				ding.play();
			}
		} catch (Exception e) {
			Logger.logError("DxtUtil", "playDingSound", e);
		}
	}

	public static byte[] bitmapToPng(Bitmap bitmap) {
		// null in gives null out; PNG is lossless, so the quality value 100 has no effect.
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	public static Bitmap decodeBitmap(byte[] data) {
		// null or empty data gives null without calling the decoder; bytes that cannot be decoded
		// also give null from BitmapFactory.
		if (data == null || data.length == 0) {
			return null;
		}
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	public static Boolean isSdCardMounted() {
		return Boolean.valueOf(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()));
	}

	/** The download folder on the SD card or in the app's files, ending in a separator. */
	public static String getDownloadDir(Context context, boolean sd) {
		// The folder is created if needed, and the path ends in a separator so resolveFileName can
		// append the file name directly: "/sdcard/dxt/download/" plus "app.apk".
		File dir = sd ? new File(Environment.getExternalStorageDirectory(), "dxt/download")
				: new File(context.getFilesDir(), "download");
		dir.mkdirs();
		return dir.getAbsolutePath() + File.separator;
	}

	/** Shows a toast on the main thread; may be called from any thread. */
	public static void postOnMainThread(final Context context, final String text) {
		// A new Handler on the main looper is made for each call; the toast shows later, not
		// before this method returns.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public static boolean isApkExist(String path) {
		// A null path is false without touching the file system.
		return path != null && new File(path).exists();
	}

	/** Free bytes on the SD card or the internal storage. */
	public static long getAvailableStorage(boolean sd) {
		// getUsableSpace gives 0 when the path does not name a partition.
		return (sd ? Environment.getExternalStorageDirectory() : DPhoneAppStoreApplication.context.getFilesDir()).getUsableSpace();
	}

	public static String resolveFileName(DownloadTask task) {
		// Plain concatenation, so destination must end in a separator, as getDownloadDir's paths
		// do.
		return task.destination + task.fileName;
	}

	public static boolean deleteApkFile(String path) {
		// False for a null path, a missing file or a failed delete.
		return path != null && new File(path).delete();
	}

	public static String formatPercent(double percent) {
		// Truncates rather than rounds: 99.9 gives "99%".
		return (int) percent + "%";
	}

	/** e.g. 1.2M, 35.5K or 800B. */
	public static String formatFileSize(long size) {
		// Thresholds are binary: 1258291 bytes gives 1.2M, 36352 gives 35.5K and 800 stays "800B".
		// Locale.US keeps the decimal point a dot, and negative sizes fall through to the B form.
		if (size >= 1024 * 1024) {
			return String.format(Locale.US, "%.1fM", size / 1048576.0);
		}
		if (size >= 1024) {
			return String.format(Locale.US, "%.1fK", size / 1024.0);
		}
		return size + "B";
	}

	/** The JSON object of a response body; null for no body. */
	public static JSONObject bytesToJson(byte[] data) throws JSONException {
		// A body that is not a JSON object throws JSONException to the caller.
		return data == null ? null : new JSONObject(new String(data, StandardCharsets.UTF_8));
	}

	/** Puts the icon into the icon cache unless it is there already. */
	public static void downloadIcon(Context context, String url) {
		// Opens the network stream on the calling thread. A failed copy deletes the partial file,
		// so a later exists check does not take it as cached.
		File file = new File(getIconFilePath(context, url));
		if (file.exists()) {
			return;
		}
		file.getParentFile().mkdirs();
		try (InputStream in = new URL(url).openStream()) {
			Files.copy(in, file.toPath());
		} catch (Exception e) {
			file.delete();
			Logger.logError("DxtUtil", "downloadIcon " + url, e);
		}
	}

	public static String getIconFilePath(Context context, String url) {
		return new File(new File(context.getCacheDir(), "icons"), md5(url)).getAbsolutePath();
	}

	/** The cached icon, or null. */
	public static Bitmap loadLocalIcon(Context context, String url) {
		String path = getIconFilePath(context, url);
		// decodeFile also gives null for a file it cannot decode.
		return new File(path).exists() ? BitmapFactory.decodeFile(path) : null;
	}

	/** Whether behaviour reports wait in the database for upload. */
	public static boolean isBehaviorRecorded(Context context) {
		// True when DBHelp.getRecords returns a non-empty list.
		return !DBHelp.getRecords(context).isEmpty();
	}

	public static void hideKeyboard(Activity activity, View view) {
		// A null view is ignored.
		if (view != null) {
			((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/** Whether the device is on a DXT Wi-Fi hotspot. */
	public static boolean isDxtWifiConnected() {
		Context context = DPhoneAppStoreApplication.context;
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		// Only a connected Wi-Fi network counts; mobile data gives false.
		if (info == null || !info.isConnected() || info.getType() != ConnectivityManager.TYPE_WIFI) {
			return false;
		}
		WifiInfo wifi = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
		// The SSID often comes wrapped in double quotes, so quotes are removed and spaces trimmed
		// before the prefix test.
		return wifi != null && wifi.getSSID() != null && isDxtSsid(wifi.getSSID().replaceAll("\"", "").trim());
	}

	public static boolean isDxtSsid(String ssid) {
		// Case-insensitive prefix: "dxt-shop" and "DXT_1" match, while "MyDXT" does not.
		return ssid != null && ssid.toUpperCase().startsWith("DXT");
	}

	/** Adds the stored access-point MAC ("apmac") to the URL. */
	public static String appendDxtWifiMac(Context context, String url) {
		// The URL is returned unchanged when no "apmac" is stored; otherwise "?" or "&" is chosen
		// as in signUrl.
		String apmac = PreferenceManager.getDefaultSharedPreferences(context).getString("apmac", "");
		if (TextUtils.isEmpty(apmac)) {
			return url;
		}
		return url + (url.indexOf('?') < 0 ? "?" : "&") + "apmac=" + apmac;
	}

	public static void setPreference(Context context, String key, String value) {
		// commit writes synchronously and returns only after the value is stored.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).commit();
	}
}
