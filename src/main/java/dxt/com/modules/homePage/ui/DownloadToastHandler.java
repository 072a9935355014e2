/*
 * Shows short toasts on the thread that created it: message 1 announces a started download,
 * message 2 a task already downloading, and other codes do nothing.
 */
package dxt.com.modules.homePage.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class DownloadToastHandler extends Handler {
	
	final RecommendAdapter adapter;
	
	/**
	 * Prepare
	 */
	DownloadToastHandler(RecommendAdapter adapter) {
		this.adapter = adapter;
	}
	
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 1:
			Toast.makeText(adapter.activity.getApplicationContext(), "开始下载", Toast.LENGTH_SHORT).show();
			break;
			
		case 2:
			Toast.makeText(adapter.activity.getApplicationContext(), "当前任务正在下载中...", Toast.LENGTH_SHORT).show();
			break;
		}
	}
	
};
