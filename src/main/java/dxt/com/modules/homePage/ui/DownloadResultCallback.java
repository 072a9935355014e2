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
			// On success the tag's screen position is read, but nothing uses it.
			final int[] location = new int[2];
			holder.priceTag.getLocationOnScreen(location);
		}
	}
	
}
