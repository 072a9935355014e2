/*
 * Adapter for topic rows. getView inflates a row only when none is recycled and passes it to the
 * static bind, which SubjectActNew also uses to build its header view. bind fills in the name,
 * description and product count, and a logo whose late load lands only in a view still tagged with
 * the same URL.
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

import dxt.com.modules.homePage.SubjectInfo;
import dxt.com.sqcutil.BitmapCallback;
import dxt.com.sqcutil.ImageLoader;

import java.util.List;

/** 专题列表适配器 */
public final class SubjectAdapter extends BaseAdapter {

	private final Context context;
	private List data;

	public SubjectAdapter(Context context, List data) {
		this.context = context;
		this.data = data;
	}

	/**
	 * Only swaps the list; nothing here tells the ListView to redraw.
	 */
	public final void setData(List data) {
		this.data = data;
	}

	public final int getCount() {
		return data.size();
	}

	public final Object getItem(int index) {
		return data.get(index);
	}

	public final long getItemId(int index) {
		return index;
	}

	public final View getView(int index, View convertView, ViewGroup parent) {
		// Inflates with the parent for its layout params but does not attach the row, since the
		// ListView adds it itself.
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.subject_item, parent, false);
		return bind(context, convertView, (SubjectInfo) data.get(index));
	}

	/** Shows a topic's name, description, product count and logo in a subject_item view. */
	public static View bind(Context context, final View view, SubjectInfo subject) {
		((TextView) view.findViewById(R.id.subject_name)).setText(subject.name);
		((TextView) view.findViewById(R.id.subject_desc)).setText(subject.desc);
		((TextView) view.findViewById(R.id.subject_count)).setText(context.getString(R.string.subject_count, subject.productCount));
		ImageView icon = (ImageView) view.findViewById(R.id.subject_icon);
		// The URL tag lets the callback find the icon with findViewWithTag; if the view has been
		// rebound to another topic, the lookup fails and the bitmap is dropped.
		icon.setTag(subject.logoUrl);
		// Whatever loadBitmap returns is set at once, even null, which clears the old image of a
		// recycled row.
		icon.setImageBitmap(ImageLoader.getInstance().loadBitmap(context, subject.logoUrl, new BitmapCallback() {
			public void onBitmapLoaded(Bitmap bitmap, String url) {
				ImageView image = (ImageView) view.findViewWithTag(url);
				if (image != null)
					image.setImageBitmap(bitmap);
			}
		}));
		return view;
	}
}
