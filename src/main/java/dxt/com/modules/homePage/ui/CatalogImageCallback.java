/*
 * Delivers a loaded catalog icon by searching the row it was given for a view tagged with the url.
 * A row that has since been rebound to another url has no match and is left as it is.
 */
package dxt.com.modules.homePage.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import dxt.com.sqcutil.BitmapCallback;

final class CatalogImageCallback implements BitmapCallback {

	final CatalogAdapter adapter;

	private final View itemView;
	
	/**
	 * Prepare
	 * @param adapter
	 * @param itemView
	 */
	CatalogImageCallback(CatalogAdapter adapter, View itemView) {
		this.adapter = adapter;
		this.itemView = itemView;
	}
	
	@Override
	public final void onBitmapLoaded(Bitmap bitmap, String url) {
		// 按地址Tag查找对应的图标
		ImageView imageView = (ImageView) itemView.findViewWithTag(url);
		if (imageView != null) {
			imageView.setImageBitmap(bitmap);
		}
	}
	
}
