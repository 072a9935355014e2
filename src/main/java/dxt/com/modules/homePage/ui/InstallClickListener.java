/*
 * Installs a finished download when a boutique row's install button is clicked.
 */
package dxt.com.modules.homePage.ui;

import android.view.View;

import dxt.com.modules.Managment.appManager.AppManagerModel;
import dxt.com.modules.Managment.downloadManager.DownloadTask;
import dxt.com.modules.homePage.ResourceInfo;

/** 安装项目 */
final class InstallClickListener implements View.OnClickListener {
	
	final BoutiqueAdapter adapter;

	private final int position; // 位置
	
	/**
	 * Prepare
	 * @param adapter
	 * @param position
	 */
	InstallClickListener(BoutiqueAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position; // 位置
	}

	public final void onClick(View v) {
		// The row is looked up by position at click time, and only the first task whose resourceId
		// equals its subId is installed; no match does nothing.
		for (int i = 0; i < adapter.downloadTasks.size(); i++) {
			if (((ResourceInfo) adapter.items.get(position)).subId.equals(
				((DownloadTask) adapter.downloadTasks.get(i)).resourceId)) {
				AppManagerModel.installManagmentApk(adapter.context,
					(DownloadTask) adapter.downloadTasks.get(i));
				break;
			}
		}
	}

}
