/*
 * Opens an installed app from a boutique row: it resolves the package's launcher activity, starts
 * it, then reports the activation with the row's resource fields. The item is read from
 * adapter.items by position when clicked, not when bound.
 */
package dxt.com.modules.homePage.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;

import dxt.main.Logger;
import dxt.com.modules.Managment.appManager.AppManagerModel;
import dxt.com.modules.homePage.ResourceInfo;

import java.util.Iterator;
import java.util.List;

/** 打开项目 */
final class OpenClickListener implements View.OnClickListener {

	final BoutiqueAdapter adapter;

	private final int position; // 位置
	
	/**
	 * @param adapter
	 * @param position
	 */
	OpenClickListener(BoutiqueAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position; // 位置
	}

	public final void onClick(View v) {
		try {
			String packageName = ((ResourceInfo) adapter.items.get(this.position)).filePackageName;
			PackageManager pkgManager = adapter.context.getPackageManager();
			// 获取应用Package
			PackageInfo retrieved = pkgManager.getPackageInfo(packageName, 0);
			Intent resolveIntent = new Intent(Intent.ACTION_MAIN,
				null);
			resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			resolveIntent.setPackage(retrieved.packageName);
			Logger.logErrorMessage("BoutiqueAdapter", "openApp"); // 打开应用
			// 查询应用的启动Activity
			List<ResolveInfo> resolveinfoList = pkgManager.queryIntentActivities(resolveIntent, 0);
			Iterator<ResolveInfo> iterator = resolveinfoList.iterator();
			ResolveInfo resolveinfo = iterator.hasNext() ? iterator.next() : null;
			// With no launcher activity nothing is started, but the activation notice below is
			// still sent.
			if (resolveinfo != null) {
				// 打开应用
				String className = resolveinfo.activityInfo.name;
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_LAUNCHER);
				intent.setComponent(new ComponentName(packageName, className));
				adapter.context.startActivity(intent);
			}
			
			// 通知Activation
			AppManagerModel.notifyAppActivated(adapter.context,
				((ResourceInfo) adapter.items.get(position)).subId,
				((ResourceInfo) adapter.items.get(position)).filePackageName,
				((ResourceInfo) adapter.items.get(position)).fileVersionCode,
				((ResourceInfo) adapter.items.get(position)).fileVersion,
				((ResourceInfo) adapter.items.get(position)).name,
				((ResourceInfo) adapter.items.get(position)).sortOrder,
				((ResourceInfo) adapter.items.get(position)).crc,
				((ResourceInfo) adapter.items.get(position)).extraInfo);
			
		} catch (PackageManager.NameNotFoundException e) {
			// Only the not-installed case is caught here; other exceptions reach the caller.
			e.printStackTrace();
		}
	}

}
