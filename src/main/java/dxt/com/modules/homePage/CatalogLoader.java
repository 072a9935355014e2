/*
 * Fetches all software categories once into catalogs, then posts 2 to filter them into
 * categoryItems and 6 to remove or raise the category footer.
 */
package dxt.com.modules.homePage;

import dxt.main.AppConfig;

final class CatalogLoader
  implements Runnable
{
  final ApplicationAct activity;

  CatalogLoader(ApplicationAct activity)
  {
    this.activity = activity;
  }

  @Override
  public final void run()
  {
    this.activity.catalogs = SearchResModel.getCatalog(AppConfig.allCategoriesUrl + "&sort=Soft");
    synchronized (this.activity.categoryItems)
    {
      this.activity.handler.sendEmptyMessage(2);
    }
    this.activity.handler.sendEmptyMessage(6);
  }
}
