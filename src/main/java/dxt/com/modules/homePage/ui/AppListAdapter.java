/*
 * List adapter for app rows that reads a snapshot of a caller-owned list, taken again each time
 * notifyDataSetChanged runs. Each row shows the app's name, size and button text, plus an icon
 * from the shared image loader. Rows are recycled, and a view holder kept in the row's tag caches
 * their child views.
 */
package dxt.com.modules.homePage.ui;

import DPhoneAppStore.com.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import dxt.com.modules.homePage.ResourceInfo;
import dxt.com.sqcutil.BitmapCallback;
import dxt.com.sqcutil.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/** 应用列表适配器 */
public final class AppListAdapter extends BaseAdapter {

	private final Context context;
	/**
	 * The list the caller handed over; null is allowed and shows as an empty list.
	 */
	private List<ResourceInfo> source;
	/** What the list shows: a copy taken on the main thread, since loaders fill source on theirs. */
	private List<ResourceInfo> items = new ArrayList<ResourceInfo>();

	public AppListAdapter(Context context) {
		this.context = context;
	}

	public final void setItems(List<ResourceInfo> items) {
		source = items;
		notifyDataSetChanged();
	}

	@Override
	public final void notifyDataSetChanged() {
		// Copying here keeps getCount and getView in agreement between notifications, even if
		// source changes in the meantime.
		items = source == null ? new ArrayList<ResourceInfo>() : new ArrayList<ResourceInfo>(source);
		super.notifyDataSetChanged();
	}

	public final int getCount() {
		return items.size();
	}

	public final Object getItem(int index) {
		return items.get(index);
	}

	public final long getItemId(int index) {
		return index;
	}

	public final View getView(int index, View convertView, ViewGroup parent) {
		AppViewHolder holder;
		// Inflates a new row only when none is recycled; the holder caches its child views so
		// later binds skip findViewById.
		if (convertView == null) {
			holder = new AppViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(R.layout.app_list_item, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.app_icon);
			holder.nameView = (TextView) convertView.findViewById(R.id.app_name);
			holder.sizeView = (TextView) convertView.findViewById(R.id.app_size);
			holder.actionButton = (Button) convertView.findViewById(R.id.app_button);
			convertView.setTag(holder);
		} else {
			holder = (AppViewHolder) convertView.getTag();
		}
		ResourceInfo info = items.get(index);
		holder.nameView.setText(info.name);
		holder.sizeView.setText(info.previewSize);
		holder.actionButton.setText(info.buttonText);
		// The URL tag lets the callback find this icon only while the row still shows the same
		// app; a recycled row carries a new tag, so a late bitmap for the old URL finds no view
		// and is dropped.
		holder.icon.setTag(info.iconUrl);
		final View row = convertView;
		Bitmap bitmap = ImageLoader.getInstance().loadBitmap(context, info.iconUrl, new BitmapCallback() {
			public void onBitmapLoaded(Bitmap b, String url) {
				ImageView icon = (ImageView) row.findViewWithTag(url);
				if (icon != null && b != null) icon.setImageBitmap(b);
			}
		});
		// If the loader returns no bitmap yet, the default logo shows until the callback may
		// replace it.
		if (bitmap == null) {
			holder.icon.setImageResource(R.drawable.soft_logo_default);
		} else {
			holder.icon.setImageBitmap(bitmap);
		}
		return convertView;
	}
}
