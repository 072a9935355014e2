/*
 * Holds the views of one app list row, plus the adapter that made it; only code in the same
 * package can construct it.
 */
package dxt.com.modules.homePage.ui;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/** 应用列表项目 */
final class AppViewHolder {

	ImageView icon; // 图标
	TextView nameView; // 名称
	TextView sizeView; // 大小
	Button actionButton; // 按钮

	final AppListAdapter adapter; // 适配器

	// 供同包的适配器创建
	AppViewHolder(AppListAdapter adapter) {
		this.adapter = adapter;
	}

}
