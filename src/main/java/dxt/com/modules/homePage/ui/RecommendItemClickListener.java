/*
 * Starts the app detail activity for the tapped row. It passes the ResourceInfo, a type and a
 * downloadModelFlag both set to 0, and the extras map split into parallel key and value lists.
 */
package dxt.com.modules.homePage.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import dxt.com.modules.appDetail.AppDetailActivity;
import dxt.com.modules.homePage.ResourceInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/** Opens the detail screen of a product row, with the screen's params as its extras. */
public final class RecommendItemClickListener implements AdapterView.OnItemClickListener {

	final Context activity;
	private final Map extras;

	public RecommendItemClickListener(Context activity, Map extras) {
		this.activity = activity;
		this.extras = extras;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ResourceInfo info = (ResourceInfo) parent.getAdapter().getItem(position);
		// Opens nothing when the adapter returns no item at that position.
		if (info == null) {
			return;
		}
		Intent intent = new Intent(activity, AppDetailActivity.class);
		intent.putExtra("resourceInfo", info);
		intent.putExtra("type", 0);
		intent.putExtra("downloadModelFlag", 0);
		ArrayList<String> keys = new ArrayList<String>();
		ArrayList<String> values = new ArrayList<String>();
		// Keys and values are added in the same loop, so index i in one list matches index i in
		// the other; each value must be a String or the cast throws.
		for (Iterator it = extras.keySet().iterator(); it.hasNext();) {
			String key = (String) it.next();
			keys.add(key);
			values.add((String) extras.get(key));
		}
		intent.putStringArrayListExtra("keyList", keys);
		// The receiving screen must read the lists under exactly the keys keyList and vauleList.
		intent.putStringArrayListExtra("vauleList", values);
		activity.startActivity(intent);
	}
}
