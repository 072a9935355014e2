/*
 * Lists the unfinished downloads from a static taskList that initList fills through the base class
 * on the main thread. The base handler redraws the rows after every message, and this page adds a
 * toast for errors.
 */
package dxt.com.modules.Managment.downloadManager.ui;

import DPhoneAppStore.com.R;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import dxt.main.DPhoneAppStoreActivity;
import dxt.main.DPhoneAppStoreApplication;
import dxt.main.DxtUtil;
import dxt.com.modules.Managment.downloadManager.DownloadModel;
import dxt.com.modules.Managment.downloadManager.DownloadTask;

import java.util.ArrayList;
import java.util.List;

/**
 * The unfinished downloads: progress, pause / continue and delete. Messages: 7 progress, 8 error
 * (Bundle "mName", "errorType"), 3 a task finished.
 */
public class DownloadingList extends ManagerListActivity {
	public static List<DownloadTask> taskList = new ArrayList<DownloadTask>();
	public static DownloadingList instance;

	/** Loads the unfinished tasks from the database. */
	public static void initList() {
		load(taskList, DownloadModel.getDownloadingList(DPhoneAppStoreApplication.context));
	}

	@Override
	protected void setInstance(boolean live) {
		instance = live ? this : instance == this ? null : instance;
	}

	@Override
	protected List<?> items() {
		return taskList;
	}

	@Override
	protected void onMessage(Message msg) {
		// Only message 8 shows a toast, built from the name in its Bundle; every other message
		// just redraws.
		if (msg.what == 8) {
			Toast.makeText(this, msg.getData().getString("mName") + getString(R.string.mgr_download_failed),
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void bind(View row, Object item) {
		final DownloadTask task = (DownloadTask) item;
		// One percentage drives both the text and the bar.
		fillRow(row, task.image, task.name, DxtUtil.formatPercent(task.percentage), task.percentage);
		// States 0 and 2 count as running and get Pause; any other state gets Continue. The flag
		// is fixed when the row is bound, and notifyDataSetChanged rebinds the row with the new
		// label.
		final boolean running = task.state == 0 || task.state == 2;
		button(row, R.id.mgr_item_btn1, getString(running ? R.string.mgr_pause : R.string.mgr_continue), v -> {
			if (running) {
				DownloadModel.pauseDownloadTask(this, task);
			} else {
				DownloadModel.continueDownloadTask(task);
			}
			adapter.notifyDataSetChanged();
		});
		button(row, R.id.mgr_item_btn2, getString(R.string.mgr_delete), v -> {
			DownloadModel.deleteDownloadTask(this, task);
			adapter.notifyDataSetChanged();
			if (DPhoneAppStoreActivity.instance != null) {
				// Message 30 is sent only when the main activity exists.
				DPhoneAppStoreActivity.instance.handler.sendEmptyMessage(30);
			}
		});
		// This page has no third action, so that button is hidden and its listener cleared.
		button(row, R.id.mgr_item_btn3, null, null);
	}
}
