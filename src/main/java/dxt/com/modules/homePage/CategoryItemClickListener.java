/*
 * Opens the clicked category in ResourceListAct with its id and the activity's shared params,
 * whose title is overwritten on each click, then records a category_detail event with the id and
 * name.
 */
package dxt.com.modules.homePage;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

final class CategoryItemClickListener
  implements AdapterView.OnItemClickListener
{
  final ApplicationAct activity;

  CategoryItemClickListener(ApplicationAct activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    CatalogInfo catalog = (CatalogInfo)parent.getAdapter().getItem(position);
    // Items without an id do nothing; the "" + prefix turns a null name into "null".
    if (catalog.id != null)
    {
      this.activity.params.put("title", catalog.name);
      ResourceListAct.launch(this.activity, catalog.id, this.activity.params);
      HashMap eventParams = new HashMap();
      eventParams.put("key_id", "" + catalog.id);
      eventParams.put("key_name", "" + catalog.name);
      com.lotuseed.android.df.j.a("category_detail", eventParams);
    }
  }
}
