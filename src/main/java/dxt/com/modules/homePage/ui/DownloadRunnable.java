/*
 * Runs the action for the adapter's selectedItem, chosen by its button text, while a static flag
 * marks that such a task is in progress.
 */
package dxt.com.modules.homePage.ui;

import dxt.com.modules.Managment.downloadManager.DownloadModel;
import dxt.com.modules.homePage.ResourceInfo;

/** Acts on the row button of the selected app: download, open, or install / continue. */
final class DownloadRunnable implements Runnable {

	final RecommendAdapter adapter;

	DownloadRunnable(RecommendAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void run() {
		// The finally block clears the flag even when the action throws.
		RecommendAdapter.threadRunning = true;
		try {
			ResourceInfo item = adapter.selectedItem;
			// Download and re-download queue a task only when the package has no active download;
			// message 1 reports that the task was queued, and message 2 reports that one already
			// exists.
			if ("下载".equals(item.buttonText) || "重新下载".equals(item.buttonText)) {
				if (DownloadModel.getActiveDownloadInfo(adapter.activity, item.filePackageName) == null) {
					DownloadModel.addResourceDownloadTask(adapter.activity, item, 1, adapter.extras, null);
					adapter.toastHandler.sendEmptyMessage(1);
				} else {
					adapter.toastHandler.sendEmptyMessage(2);
				}
			} else if ("打开".equals(item.buttonText)) {
				adapter.activity.startAppAction(item.filePackageName, item.buttonText, item.subId, item.subId);
			} else {
				adapter.activity.sendDownloadStatus(item.subId);
			}
		} finally {
			RecommendAdapter.threadRunning = false;
		}
	}
}
