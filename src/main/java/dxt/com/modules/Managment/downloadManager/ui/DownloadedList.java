/*
 * Shows the finished downloads held in a static taskList that other screens also read. initList
 * fills it through the base class's load, which swaps its contents on the main thread. Each row
 * gets the size text and three buttons.
 */
package dxt.com.modules.Managment.downloadManager.ui;

import DPhoneAppStore.com.R;

import android.app.AlertDialog;
import android.view.View;

import dxt.main.DPhoneAppStoreApplication;
import dxt.main.DxtUtil;
import dxt.com.modules.Managment.appManager.AppManagerModel;
import dxt.com.modules.Managment.appManager.DeleteConfirmListener;
import dxt.com.modules.Managment.downloadManager.DownloadModel;
import dxt.com.modules.Managment.downloadManager.DownloadTask;

import java.util.ArrayList;
import java.util.List;

/**
 * The finished downloads: install, download again, delete. Messages: 3 a task finished, 6 a task
 * was deleted and queued again.
 */
public class DownloadedList extends ManagerListActivity {
	public static List<DownloadTask> taskList = new ArrayList<DownloadTask>();
	public static DownloadedList instance;

	/** Loads the finished tasks from the database, newest first. */
	public static void initList() {
		load(taskList, DownloadModel.getDownloadedList(DPhoneAppStoreApplication.context));
	}

	@Override
	protected void setInstance(boolean live) {
		// On destroy the static is cleared only if it still points at this page, so a newer page
		// stays registered.
		instance = live ? this : instance == this ? null : instance;
	}

	@Override
	protected List<?> items() {
		return taskList;
	}

	@Override
	protected void bind(View row, Object item) {
		final DownloadTask task = (DownloadTask) item;
		// -1 hides the progress bar on finished rows.
		fillRow(row, task.image, task.name, DxtUtil.formatFileSize(task.totalBytes), -1);
		button(row, R.id.mgr_item_btn1, getString(R.string.mgr_install),
				v -> AppManagerModel.installManagmentApk(this, task));
		button(row, R.id.mgr_item_btn2, getString(R.string.mgr_redownload), v -> {
			AlertDialog dialog = new AlertDialog.Builder(this)
					.setMessage(getString(R.string.mgr_redownload_confirm, task.name))
					.setPositiveButton(R.string.mgr_redownload, null).setNegativeButton(R.string.mgr_cancel, null).show();
			// The positive button's listener is set after show(), because getButton returns the
			// button only once the dialog exists. It replaces the builder's null listener, and
			// DeleteConfirmListener receives the dialog along with the task.
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new DeleteConfirmListener(this, task, dialog));
		});
		button(row, R.id.mgr_item_btn3, getString(R.string.mgr_delete), v -> {
			DownloadModel.deleteDownloadedTask(this, task);
			// Redraws the rows, since the delete can change taskList.
			adapter.notifyDataSetChanged();
		});
	}
}
