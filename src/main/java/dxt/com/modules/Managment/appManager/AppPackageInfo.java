/*
 * Mutable holder of one app's package details, with every field public and set directly by
 * callers. toString prints all fields, the icon through Bitmap's own toString.
 */
package dxt.com.modules.Managment.appManager;

import android.graphics.Bitmap;

public final class AppPackageInfo {
	public Bitmap appIcon;
	public String appVersion;
	public int appVersionCode;
	public String appName;
	public String packageName;
	public String appSize;
	public String resourceId;
	public String signMd5;

	public AppPackageInfo() {
		// The icon stays null until a caller assigns one.
		appIcon = null;
	}

	@Override
	public final String toString() {
		return "AppPackageInfo [appIcon=" + appIcon + ", appName="
				+ appName + ", appSize=" + appSize + ", appVersion="
				+ appVersion + ", appVersion_code=" + appVersionCode
				+ ", packageName=" + packageName + ", resourceID="
				+ resourceId + ", signmd5 =" + signMd5 + "]";
	}
}
