package dxt.com.modules.homePage.ui;

import android.graphics.Bitmap;

import dxt.com.sqcutil.BitmapCallback;

/** 图标加载回调 */
final class BoutiqueImageCallback implements BitmapCallback {

	final BoutiqueAdapter adapter; // 适配器

	private final BoutiqueViewHolder holder;

	/**
	 * prepare
	 * 
	 * @param adapter
	 * @param holder
	 */
	BoutiqueImageCallback(BoutiqueAdapter adapter, BoutiqueViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public final void onBitmapLoaded(Bitmap bitmap, String url) {
		// A null bitmap clears the icon. A holder recycled for another row by the time this runs
		// carries that row's url, and keeps its icon.
		if (!url.equals(holder.icon.getTag())) {
			return;
		}
		if (bitmap != null) {
			holder.icon.setImageBitmap(bitmap);
		} else {
			holder.icon.setImageBitmap(null);
		}
	}

}
