/*
 * Fills the catalog list: each row shows a category name, its child count, a description and an
 * icon loaded through the shared ImageLoader. Rows reuse their inflated views through a
 * CatalogViewHolder stored in the view's tag. The icon view is tagged with its url so the async
 * CatalogImageCallback can find it later.
 */
package dxt.com.modules.homePage.ui;

import DPhoneAppStore.com.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import dxt.com.modules.homePage.CatalogInfo;
import dxt.com.sqcutil.ImageLoader;

import java.util.List;

/** 分类列表适配器 */
public final class CatalogAdapter extends BaseAdapter {
	
	private Context context; // 上下文
	private List data; // 数据
	ImageLoader imageLoader;
	
	/** Prepare */
	public CatalogAdapter(Context context, List data) {
		this.context = context;
		this.data = data;
		this.imageLoader = ImageLoader.getInstance();
	}

	/**
	 * Replaces the list without notifying; the caller triggers the redraw.
	 */
	public final void setData(List data) { this.data = data; }
	
	public final int getCount() {
		// Locks on the current list object, so data must not be null; the other methods read it
		// without locking.
		synchronized (data) {
			return data.size();
		}
	}

	public final Object getItem(int index) {
		return data.get(index);
	}

	public final long getItemId(int index) {
		return index;
	}

	public final View getView(int index, View convertView, ViewGroup parent) {
		CatalogViewHolder holder;
		
		// 创建页面
		if (convertView == null) {
			holder = new CatalogViewHolder(this);
			
			convertView = LayoutInflater.from(context).inflate(R.layout.new_catalog_list_item, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.catalog_icon);
			holder.name = (TextView) convertView.findViewById(R.id.catalog_name);
			holder.count = (TextView) convertView.findViewById(R.id.catalog_count);
			holder.desc = (TextView) convertView.findViewById(R.id.catalog_desc);
			
			// 设置Holder
			convertView.setTag(holder);
		} else {
			holder = (CatalogViewHolder) convertView.getTag();
		}
		
		// 显示名称
		CatalogInfo info = (CatalogInfo) data.get(index);
		holder.name.setText(info.name);
		
		// 显示图像
		holder.icon.setTag(info.iconUrl);
		
		Bitmap bitmap = imageLoader.loadBitmap(context, info.iconUrl, new CatalogImageCallback(this, convertView));
		// A null result blanks the icon until the callback fills it.
		holder.icon.setImageBitmap(bitmap);
		
		// 显示数量
		if (info.childCount != null) {
			holder.count.setText(info.childCount);
		} else {
			holder.count.setText("");
		}
		
		// 显示描述
		holder.desc.setText(info.desc);
		
		return convertView;
	}
	
}
