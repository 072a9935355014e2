package dxt.com.modules.homePage.ui;

import dxt.com.sqcutil.ResultCallback;

final class DownloadResultCallback implements ResultCallback {
	
	final PriceClickListener parent;
	
	private final BoutiqueViewHolder holder;
	
	private final int position;
	
	/**
	 * Prepare
	 * @param parent
	 * @param holder
	 * @param position
	 */
	DownloadResultCallback(PriceClickListener parent,
			BoutiqueViewHolder holder, int position) {
		this.parent = parent;
		this.holder = holder;
		this.position = position;
	}
	
	@Override
	public void onResult(boolean success) {
		// 下载成功
		if (success) {
			// On success the tag's screen position, listener and position are read, but nothing
			// uses them.
			final int[] location = new int[2];
			holder.priceTag.getLocationOnScreen(location);
			DataRefreshListener listener = parent.adapter.refreshListener;
			int id = position;
		}
	}
	
}
