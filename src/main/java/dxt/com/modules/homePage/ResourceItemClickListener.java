/*
 * Opens the resource list for a tapped catalog: it stores the catalog name as the title in the
 * shared listParams, launches ResourceListAct with the catalog id, and passes j.a the id and name.
 */
package dxt.com.modules.homePage;

import android.view.View;
import android.widget.AdapterView;

import com.lotuseed.android.df.j;

import java.util.HashMap;

final class ResourceItemClickListener implements AdapterView.OnItemClickListener {
	final GameAct activity;

	ResourceItemClickListener(GameAct activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView adapterView, View view,
			int position, long id) {
		CatalogInfo model = (CatalogInfo) adapterView.getAdapter()
				.getItem(position);
		// Items with a null id are ignored.
		if (model.id != null) {
			activity.listParams.put("title", model.name);
			ResourceListAct.launch(activity, model.id, activity.listParams);
			

			// Concatenating with an empty string turns a null name into the text null rather than
			// a null value.
			HashMap<Object, Object> values = new HashMap<Object, Object>();
			values.put("key_id", "" + model.id);
			values.put("key_name", "" + model.name);
			
			j.a("gcategory_detail", values);
		}
	}
}
