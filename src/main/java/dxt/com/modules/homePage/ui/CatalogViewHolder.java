package dxt.com.modules.homePage.ui;

import android.widget.ImageView;
import android.widget.TextView;

/** 目录窗口 */
final class CatalogViewHolder {

	ImageView icon; // 图标
	TextView name; // 名称
	TextView count; // 计数
	TextView desc; // 描述
	
	final CatalogAdapter adapter;	//	适配器
		
	/**
	 * Prepare
	 */
	CatalogViewHolder(CatalogAdapter adapter) {
		this.adapter = adapter;
	}
	
}
