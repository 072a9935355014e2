/*
 * Sets up the game tab with three lists, latest games, all games and categories, and loads each
 * one on its own new thread. The loaders and notify tasks work through this activity's fields.
 * Each paged list has a buffer, a shown list bound to its adapter, a page counter starting at 1, a
 * busy flag that wakeTask reads, and the footer returned by ApplicationAct.initList. The catalog
 * list is not paged and opens a category on item click.
 */
package dxt.com.modules.homePage;

import DPhoneAppStore.com.R;

import android.os.Handler;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TabHost;

import dxt.com.modules.homePage.ui.AppListAdapter;
import dxt.com.modules.homePage.ui.CatalogAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Tab "game": the latest and the hot games, each paged, and the game categories.
 */
public class GameAct extends ContentBaseActivity {

	Handler handler = new GameHandler(this);

	List latestBuffer = new ArrayList();
	List latestGames = new ArrayList();
	int latestPage = 1;
	/**
	 * While true, wakeTask returns no task for the latest list, so reaching its end does not start
	 * another GameNotifyTask.
	 */
	boolean loadingMore;
	AppListAdapter latestAdapter;
	ListView latestListView;
	ViewGroup latestFooter;

	List allBuffer = new ArrayList();
	List allGames = new ArrayList();
	int allPage = 1;
	/**
	 * Does the same for the all-games list: while it is true, no GameAllNotifyTask is started.
	 */
	boolean notifying;
	AppListAdapter allAdapter;
	ListView allListView;
	ViewGroup allFooter;

	List allCatalogs = new ArrayList();
	List catalogs = new ArrayList();
	final Object catalogLock = new Object();
	CatalogAdapter catalogAdapter;
	ListView catalogListView;
	ViewGroup catalogFooter;

	ViewGroup contentLayout;
	TabHost tabHost;
	/**
	 * One map, passed to initList for both game lists.
	 */
	Map listParams = new HashMap();

	protected final void setupViews() {
		tabHost = ApplicationAct.initTabs(this, new GameTabListener(this));
		contentLayout = (ViewGroup) findViewById(R.id.list_container);
		installReceiver = new GameInstallReceiver(this);
		// All three lists share one touch listener object.
		GameTouchListener touchListener = new GameTouchListener(this);
		latestListView = (ListView) findViewById(R.id.newest_list);
		latestAdapter = new AppListAdapter(this);
		latestAdapter.setItems(latestGames);
		latestFooter = ApplicationAct.initList(latestListView, latestAdapter, this, listParams);
		latestListView.setOnTouchListener(touchListener);
		allListView = (ListView) findViewById(R.id.hot_list);
		allAdapter = new AppListAdapter(this);
		allAdapter.setItems(allGames);
		allFooter = ApplicationAct.initList(allListView, allAdapter, this, listParams);
		allListView.setOnTouchListener(touchListener);
		catalogListView = (ListView) findViewById(R.id.category_list);
		catalogAdapter = new CatalogAdapter(this, catalogs);
		// Gets null where the game lists get this activity and listParams; its item clicks go to
		// the listener set below.
		catalogFooter = ApplicationAct.initList(catalogListView, catalogAdapter, null, null);
		catalogListView.setOnTouchListener(touchListener);
		catalogListView.setOnItemClickListener(new ResourceItemClickListener(this));
	}

	/**
	 * The three loaders run in parallel, each on a fresh thread; every call, including one from
	 * handleRefresh, starts three more.
	 */
	public final void fetchData() {
		new Thread(new GameLatestListLoader(this)).start();
		new Thread(new GameAllListLoader(this)).start();
		new Thread(new GameCatalogLoader(this)).start();
	}

	void handleRefresh() {
		fetchData();
	}

	/**
	 * Only the two game lists page. The catalog list, or a game list whose flag is up, gets null,
	 * so ContentBaseActivity.onScroll starts nothing.
	 */
	Runnable wakeTask(AbsListView list) {
		if (list == latestListView && !loadingMore)
			return new GameNotifyTask(this);
		return list == allListView && !notifying ? new GameAllNotifyTask(this) : null;
	}
}
