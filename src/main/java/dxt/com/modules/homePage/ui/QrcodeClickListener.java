/*
 * Builds the parameter string for a QR code page and opens that page with the recommend screen's
 * local IP and port. An installed app is named by its package. An app that is not installed is
 * named by its URL-encoded name, and its APK must be in the download folder; otherwise a toast
 * says it has not been downloaded.
 */
package dxt.com.modules.homePage.ui;

import DPhoneAppStore.com.R;

import android.view.View;
import android.widget.Toast;

import dxt.main.ActivityLauncher;
import dxt.main.DxtUtil;
import dxt.com.modules.homePage.DXTRecommendAct;
import dxt.com.modules.homePage.ResourceInfo;

import java.net.URLEncoder;

/** Shares one app by QR code: the installed copy, or else the downloaded APK. */
final class QrcodeClickListener implements View.OnClickListener {

	final RecommendAdapter adapter;
	private final ResourceInfo item;

	QrcodeClickListener(RecommendAdapter adapter, ResourceInfo item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public final void onClick(View v) {
		if (item == null) {
			return;
		}
		String params;
		if ("打开".equals(item.buttonText)) {
			// The '#~#installed' suffix marks the package case, and the whole string is
			// URL-encoded once.
			params = URLEncoder.encode(item.filePackageName + "#~#installed");
		} else if (DxtUtil.isApkExist(DxtUtil.getDownloadDir(adapter.activity, DxtUtil.isSdCardMounted())
				+ URLEncoder.encode(item.name) + ".apk")) {
			// The name is encoded twice: the inner encoding matches the APK file name checked
			// above, and the outer one wraps the whole string with its suffix.
			params = URLEncoder.encode(URLEncoder.encode(item.name) + "#~#noinstalled");
		} else {
			Toast.makeText(adapter.activity, R.string.DXTRecommend_app_nodownload, Toast.LENGTH_SHORT).show();
			return;
		}
		ActivityLauncher.startQRCodeActivity(adapter.activity, DXTRecommendAct.localIp, DXTRecommendAct.port + "", params, item.name);
	}
}
