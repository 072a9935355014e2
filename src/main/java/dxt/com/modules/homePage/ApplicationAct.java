/*
 * Runs the application tab: three lists in one tab host, newest and hot products each with their
 * own pending list, page number and loading flag, plus the categories. setupViews builds the views
 * and then queues handler messages 9 and 10, and fetchData starts one thread per list. wakeTask
 * gives the caller a notifier for the newest or hot list unless that list is already loading. The
 * static initList is also used by AdvertResourceListAct.
 */
package dxt.com.modules.homePage;

import DPhoneAppStore.com.R;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TabHost;

import dxt.com.modules.homePage.ui.AppListAdapter;
import dxt.com.modules.homePage.ui.CatalogAdapter;
import dxt.com.modules.homePage.ui.RecommendItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Tab "application": the newest and the hot apps, each paged, and the app categories.
 */
public class ApplicationAct extends ContentBaseActivity {

	Handler handler = new ApplicationHandler(this);

	List newestPending = new ArrayList();
	List newestItems = new ArrayList();
	int newestPage = 1;
	boolean newestLoading;
	AppListAdapter newestAdapter;
	ListView newestListView;
	ViewGroup newestFooter;

	List hotPending = new ArrayList();
	List hotItems = new ArrayList();
	int hotPage = 1;
	boolean hotLoading;
	AppListAdapter hotAdapter;
	ListView hotListView;
	ViewGroup hotFooter;

	List catalogs = new ArrayList();
	List categoryItems = new ArrayList();
	CatalogAdapter categoryAdapter;
	ListView categoryListView;
	ViewGroup categoryFooter;

	ViewGroup container;
	TabHost tabHost;
	Map params = new HashMap();

	/**
	 * Gives a list its footer (child 1 is the empty-list hint, raised when a list ends empty), its
	 * adapter and its scroll listener, and a product list (extras not null) its row tap to the
	 * detail screen; returns the footer.
	 */
	static ViewGroup initList(ListView list, ListAdapter adapter, AbsListView.OnScrollListener listener, Map extras) {
		ViewGroup footer = (ViewGroup) LayoutInflater.from(list.getContext()).inflate(R.layout.list_footer, list, false);
		// The footer is added before setAdapter, which older ListView versions require, and it is
		// not selectable.
		list.addFooterView(footer, null, false);
		list.setAdapter(adapter);
		list.setOnScrollListener(listener);
		// Only product lists get the tap to the detail screen; the category list passes null and
		// sets its own listener.
		if (extras != null)
			list.setOnItemClickListener(new RecommendItemClickListener(list.getContext(), extras));
		return footer;
	}

	/** Sets up the tab host of layout list_tabs (tags newest, hotest, more) and returns it. */
	static TabHost initTabs(ContentBaseActivity activity, RadioGroup.OnCheckedChangeListener listener) {
		activity.setContentView(R.layout.list_tabs);
		TabHost tabs = (TabHost) activity.findViewById(R.id.list_tabhost);
		// setup() must run before addTab, because this TabHost comes from a layout rather than a
		// TabActivity.
		tabs.setup();
		tabs.addTab(tabs.newTabSpec("newest").setIndicator("newest").setContent(R.id.newest_list));
		tabs.addTab(tabs.newTabSpec("hotest").setIndicator("hotest").setContent(R.id.hot_list));
		tabs.addTab(tabs.newTabSpec("more").setIndicator("more").setContent(R.id.category_list));
		((RadioGroup) activity.findViewById(R.id.list_tab_group)).setOnCheckedChangeListener(listener);
		return tabs;
	}

	protected final void setupViews() {
		tabHost = initTabs(this, new TabCheckedListener(this));
		container = (ViewGroup) findViewById(R.id.list_container);
		installReceiver = new ApplicationInstallReceiver(this);
		ApplicationTouchListener touchListener = new ApplicationTouchListener(this);
		newestListView = (ListView) findViewById(R.id.newest_list);
		newestAdapter = new AppListAdapter(this);
		// Both product lists share one params map and use this activity as their scroll listener.
		newestFooter = initList(newestListView, newestAdapter, this, params);
		newestListView.setOnTouchListener(touchListener);
		hotListView = (ListView) findViewById(R.id.hot_list);
		hotAdapter = new AppListAdapter(this);
		hotFooter = initList(hotListView, hotAdapter, this, params);
		hotListView.setOnTouchListener(touchListener);
		categoryListView = (ListView) findViewById(R.id.category_list);
		categoryAdapter = new CatalogAdapter(this, categoryItems);
		// The category list gets no scroll listener and no product tap.
		categoryFooter = initList(categoryListView, categoryAdapter, null, null);
		categoryListView.setOnTouchListener(touchListener);
		categoryListView.setOnItemClickListener(new CategoryItemClickListener(this));
		// Messages 9 and 10 are queued only after all three lists exist.
		handler.sendEmptyMessage(9);
		handler.sendEmptyMessage(10);
	}

	/**
	 * Each list loads on its own thread, so the three can finish in any order.
	 */
	public final void fetchData() {
		new Thread(new AppListLoader(this)).start();
		new Thread(new HotListLoader(this)).start();
		new Thread(new CatalogLoader(this)).start();
	}

	Runnable wakeTask(AbsListView list) {
		if (list == newestListView && !newestLoading)
			return new NewestListNotifier(this);
		// The category list, and any list already loading, get null.
		return list == hotListView && !hotLoading ? new HotListNotifier(this) : null;
	}
}
