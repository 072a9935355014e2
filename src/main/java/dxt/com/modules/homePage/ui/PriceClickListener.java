/*
 * Handles a click on a boutique price tag.
 */
package dxt.com.modules.homePage.ui;

import android.content.Intent;
import android.view.View;

import dxt.com.modules.Managment.downloadManager.DownloadModel;
import dxt.com.modules.appDetail.AppDetailActivity;
import dxt.com.modules.homePage.ResourceInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** 价格标签点击监听器 */
final class PriceClickListener implements View.OnClickListener {

	final BoutiqueAdapter adapter; // 适配器

	private final ResourceInfo item; // 资源

	private final BoutiqueViewHolder holder;

	private final int position; // 位置

	/**
	 * prepare
	 * 
	 * @param adapter
	 * @param item
	 * @param holder
	 * @param position
	 */
	PriceClickListener(BoutiqueAdapter adapter, ResourceInfo item, BoutiqueViewHolder holder, int position) {
		this.adapter = adapter;
		this.item = item;
		this.holder = holder;
		this.position = position;
	}

	public final void onClick(View v) {
		// The price string decides the path: "1.5" opens the detail screen, while "0" or a
		// negative value starts a download directly.
		float price = Float.valueOf(this.item.price);

		if (price > 0.0f) {
			Intent intent = new Intent(adapter.context,AppDetailActivity.class);

			intent.putExtra("type", 0);
			intent.putExtra("resourceInfo", this.item);
			intent.putExtra("downloadModelFlag", 0);

			List keyList = null;
			List valueList = null;
			// Flattens paramMap into parallel key and value lists in iteration order; a null map
			// leaves both extras null.
			if (adapter.paramMap != null) {
				keyList = new ArrayList(adapter.paramMap.size());
				valueList = new ArrayList(adapter.paramMap.size());
				Iterator iterator = adapter.paramMap.keySet().iterator();

				while (iterator.hasNext()) {
					String key = (String) iterator.next();

					keyList.add(key);
					valueList.add((String) adapter.paramMap.get(key));
				}
			}

			// The receiver reads these lists under the keys keyList and vauleList, so the strings
			// must match exactly.
			intent.putStringArrayListExtra("keyList", (ArrayList) keyList);
			intent.putStringArrayListExtra("vauleList", (ArrayList) valueList);
			adapter.context.startActivity(intent);
		} else {
			// 增加下载任务
			DownloadModel.addResourceDownloadTask(adapter.context,
				this.item, 0, adapter.paramMap,
				new DownloadResultCallback(this, holder, position));
		}
	}

}
