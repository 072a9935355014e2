/*
 * Caches the views of one boutique grid cell together with its adapter; enabled starts true and is
 * cleared for the trailing placeholder row.
 */
package dxt.com.modules.homePage.ui;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/** 窗口ViewHolder */
final class BoutiqueViewHolder {

	boolean enabled;	// 可用
	
	ImageView icon;	//	图标
	ImageView priceTag;	//	标签
	TextView name;	//	名称
	ProgressBar progress;	//	进度
	TextView progressText;	//	进度
	ImageView openButton;	//	启动
	ImageView installButton;	//	安装按钮
	
	final BoutiqueAdapter adapter;

	/** Prepare */
	BoutiqueViewHolder(BoutiqueAdapter adapter) {
		this.adapter = adapter;
		this.enabled = true;
	}

}
