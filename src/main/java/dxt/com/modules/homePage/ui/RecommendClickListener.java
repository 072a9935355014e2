/*
 * Starts a download for a recommended row; selectedItem changes even when a running thread stops a
 * new one from starting.
 */
package dxt.com.modules.homePage.ui;

import android.view.View;

import dxt.com.modules.homePage.ResourceInfo;

final class RecommendClickListener implements View.OnClickListener {
	
	final RecommendAdapter adapter;
	
	private final int position;
	
	/**
	 * Prepare
	 * @param adapter
	 * @param position
	 */
	RecommendClickListener(RecommendAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	
	public final void onClick(View v) {
		adapter.selectedItem = (ResourceInfo) adapter.items.get(position);
		if (!RecommendAdapter.threadRunning) {
			new Thread(new DownloadRunnable(this.adapter)).start();
		}
	}
	
}
