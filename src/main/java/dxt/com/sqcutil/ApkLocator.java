/*
 * Resolves a package name to its installed APK file through the package manager's sourceDir,
 * returning null when the package is not installed.
 */
package dxt.com.sqcutil;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.io.File;

/**
 * Locates the installed APK file of a package.
 */
public final class ApkLocator {

	public static File getApkFile(Context context, String pkgName) {
		File apkFile = null;
		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(pkgName, 0);
			apkFile = new File(appInfo.sourceDir);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return apkFile;
	}
}
