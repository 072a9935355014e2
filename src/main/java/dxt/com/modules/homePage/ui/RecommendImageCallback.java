/*
 * Applies a loaded recommend icon to the view in its row still tagged with the url; a null bitmap
 * gives the default logo, and a row rebound to another url is left untouched.
 */
package dxt.com.modules.homePage.ui;

import DPhoneAppStore.com.R;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import dxt.com.sqcutil.BitmapCallback;

final class RecommendImageCallback implements BitmapCallback {

	final RecommendAdapter adapter;

	private final View itemView;
	
	/**
	 * Prepare
	 * @param adapter
	 * @param itemView
	 */
	RecommendImageCallback(RecommendAdapter adapter, View itemView) {
		this.adapter = adapter;
		this.itemView = itemView;
	}
	
	@Override
	public final void onBitmapLoaded(Bitmap bitmap, String url) {
		// 按地址Tag查找对应的图标
		ImageView imageView = (ImageView) itemView.findViewWithTag(url);
		if (imageView != null) {
			if (bitmap != null) {
				imageView.setImageBitmap(bitmap);
			} else {
				imageView.setImageResource(R.drawable.soft_logo_default);
			}
		}
	}
	
}
