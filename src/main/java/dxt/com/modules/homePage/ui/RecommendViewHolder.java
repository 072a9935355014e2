/*
 * Caches the icon, name, size, QR code icon and action button views of one recommend row, together
 * with its adapter.
 */
package dxt.com.modules.homePage.ui;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/** 推荐列表项目 */
final class RecommendViewHolder {

	ImageView icon;
	TextView name;
	TextView size;
	ImageView qrcodeIcon;
	Button actionButton;

	final RecommendAdapter adapter;

	RecommendViewHolder(RecommendAdapter adapter) {
		this.adapter = adapter;
	}
}
