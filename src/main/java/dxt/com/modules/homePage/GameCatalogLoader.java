/*
 * Fetches the game catalogs on a worker thread into the activity's allCatalogs, then posts
 * messages 22 and 26 to the activity handler.
 */
package dxt.com.modules.homePage;

import dxt.main.AppConfig;
import dxt.main.Logger;

final class GameCatalogLoader implements Runnable {
	final GameAct activity;

	GameCatalogLoader(GameAct activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.allCatalogs = SearchResModel
				.getCatalog(AppConfig.allCategoriesUrl + "&sort=Game");
		
		Logger.logDebug("[HomePage]", "GameAct-->"+AppConfig.allCategoriesUrl + "&sort=Game");
		
		// Message 22 is sent while holding catalogLock, so it waits for any other holder of that
		// lock.
		synchronized (activity.catalogLock) {
			Logger.logDebug("GameAct-->","more load finish");
			activity.handler.sendEmptyMessage(22);
		}
		activity.handler.sendEmptyMessage(26);
	}
}
