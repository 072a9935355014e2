/*
 * Lists one category's products in six paged lists: free, paid and all, each ordered by downloads
 * and by time. Each list has a temp list, a shown list bound to its adapter, a page counter, a
 * notifying flag read by wakeTask and a footer, all shared with its loader and wake task.
 * fetchData loads only the current price filter, and onFilterChanged starts another filter's two
 * loaders the first time that filter is chosen. A separate IconUrlConsumer thread, started once in
 * setupViews, works with the two icon URL lists.
 */
package dxt.com.modules.homePage;

import DPhoneAppStore.com.R;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import dxt.com.modules.homePage.ui.AppListAdapter;
import dxt.main.AppConfig;
import dxt.main.DxtUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The products of one category: free, paid or all, each ordered by downloads or by time, each list
 * paged by its own loader.
 */
public class ResourceListAct extends ContentBaseActivity {

	Handler handler = new ResourceListHandler(this);
	/**
	 * Built once in setupViews from AppConfig.simpleProductUrl and the catalogId extra.
	 */
	String productUrl;
	/** 0 free, 1 paid, 2 all. */
	int priceFilter = 2;
	/**
	 * Marks each filter index whose loaders have started. It is never cleared, so returning to a
	 * filter does not reload it; fetchData, for example on retry, still starts the current filter
	 * again.
	 */
	private final boolean[] filterStarted = new boolean[3];
	View freeLayout, feeLayout, allLayout;
	ViewGroup viewContainer;
	List iconUrlsQueue = new ArrayList();
	List pendingIconUrls = new ArrayList();

	List allByDownTempList = new ArrayList(), allByDownResources = new ArrayList();
	int allByDownPage = 1;
	boolean allByDownNotifying;
	AppListAdapter allByDownAdapter;
	ListView allByDownListView;
	ViewGroup allByDownFooter;

	List allByTimeTempList = new ArrayList(), allByTimeResources = new ArrayList();
	int allByTimePage = 1;
	boolean allByTimeNotifying;
	AppListAdapter allByTimeAdapter;
	ListView allByTimeListView;
	ViewGroup allByTimeFooter;

	List freeTempList = new ArrayList(), freeResources = new ArrayList();
	int freePage = 1;
	boolean freeNotifying;
	AppListAdapter freeAdapter;
	ListView freeListView;
	ViewGroup freeFooter;

	List freeByTimeTempList = new ArrayList(), freeByTimeResources = new ArrayList();
	int freeByTimePage = 1;
	boolean freeByTimeNotifying;
	AppListAdapter freeByTimeAdapter;
	ListView freeByTimeListView;
	ViewGroup freeByTimeFooter;

	List paidTempList = new ArrayList(), paidResources = new ArrayList();
	int paidPage = 1;
	boolean paidNotifying;
	AppListAdapter paidAdapter;
	ListView paidListView;
	ViewGroup paidFooter;

	List paidByTimeTempList = new ArrayList(), paidByTimeResources = new ArrayList();
	int paidByTimePage = 1;
	boolean paidByTimeNotifying;
	AppListAdapter paidByTimeAdapter;
	ListView paidByTimeListView;
	ViewGroup paidByTimeFooter;

	/** Opens the product list of a category; params carries its "title". */
	public static void launch(Context context, String catalogId, Map params) {
		Intent intent = new Intent(context, ResourceListAct.class);
		intent.putExtra("catalogId", catalogId);
		// Copied into a HashMap so the extra is Serializable; setupViews reads it back with
		// getSerializableExtra.
		intent.putExtra("params", new HashMap(params));
		context.startActivity(intent);
	}

	private AppListAdapter adapter(List items) {
		AppListAdapter adapter = new AppListAdapter(this);
		adapter.setItems(items);
		return adapter;
	}

	protected final void setupViews() {
		setContentView(R.layout.resource_list);
		// For example, catalogId 12 appends &category=12; a missing extra appends the text null.
		productUrl = AppConfig.simpleProductUrl + "&category=" + getIntent().getStringExtra("catalogId");
		// Must be the map put by launch; without it this is null and the next line throws.
		Map params = (Map) getIntent().getSerializableExtra("params");
		((TextView) findViewById(R.id.resource_title)).setText((String) params.get("title"));
		viewContainer = (ViewGroup) findViewById(R.id.resource_container);
		installReceiver = new ResourceInstallReceiver(this);
		findViewById(R.id.resource_back).setOnClickListener(new ResourceBackClickListener(this));
		((RadioGroup) findViewById(R.id.price_group)).setOnCheckedChangeListener(new ResourceFilterListener(this));
		((RadioGroup) findViewById(R.id.all_order)).setOnCheckedChangeListener(new OrderSwitchListener(this));
		((RadioGroup) findViewById(R.id.free_order)).setOnCheckedChangeListener(new FreeOrderListener(this));
		((RadioGroup) findViewById(R.id.fee_order)).setOnCheckedChangeListener(new FeeOrderListener(this));
		freeLayout = findViewById(R.id.free_layout);
		feeLayout = findViewById(R.id.fee_layout);
		allLayout = findViewById(R.id.all_layout);
		allByDownListView = (ListView) findViewById(R.id.all_bydown_list);
		allByDownAdapter = adapter(allByDownResources);
		// All six lists are given the same params map from the intent.
		allByDownFooter = ApplicationAct.initList(allByDownListView, allByDownAdapter, this, params);
		allByTimeListView = (ListView) findViewById(R.id.all_bytime_list);
		allByTimeAdapter = adapter(allByTimeResources);
		allByTimeFooter = ApplicationAct.initList(allByTimeListView, allByTimeAdapter, this, params);
		freeListView = (ListView) findViewById(R.id.free_bydown_list);
		freeAdapter = adapter(freeResources);
		freeFooter = ApplicationAct.initList(freeListView, freeAdapter, this, params);
		freeByTimeListView = (ListView) findViewById(R.id.free_bytime_list);
		freeByTimeAdapter = adapter(freeByTimeResources);
		freeByTimeFooter = ApplicationAct.initList(freeByTimeListView, freeByTimeAdapter, this, params);
		paidListView = (ListView) findViewById(R.id.fee_bydown_list);
		paidAdapter = adapter(paidResources);
		paidFooter = ApplicationAct.initList(paidListView, paidAdapter, this, params);
		paidByTimeListView = (ListView) findViewById(R.id.fee_bytime_list);
		paidByTimeAdapter = adapter(paidByTimeResources);
		paidByTimeFooter = ApplicationAct.initList(paidByTimeListView, paidByTimeAdapter, this, params);
		// Started here, once per activity, and not in fetchData, so a retry does not add another
		// consumer.
		new Thread(new IconUrlConsumer(this)).start();
	}

	public final void fetchData() {
		// Loads only the filter shown now, 2 (all) at first; the other filters wait for
		// onFilterChanged.
		startLoaders(priceFilter);
	}

	/** Starts the two loaders (by downloads, by time) of a price filter. */
	private void startLoaders(int filter) {
		// Flagged here, so onFilterChanged skips this filter from now on.
		filterStarted[filter] = true;
		// For example, filter 1 starts PaidListLoader and PaidCreateTimeLoader. Any value other
		// than 0 or 1 picks the all-products loaders, but an index above 2 makes the array write
		// above throw first.
		new Thread(filter == 0 ? new FreeListLoader(this) : filter == 1 ? new PaidListLoader(this) : new AllListLoader(this)).start();
		new Thread(filter == 0 ? new FreeCreateTimeLoader(this) : filter == 1 ? new PaidCreateTimeLoader(this) : new CreateTimeLoader(this)).start();
	}

	/** A filter's lists load the first time it is shown. */
	void onFilterChanged(int oldFilter, int newFilter) {
		// oldFilter is not used; a filter shown before keeps the lists it already has.
		if (!filterStarted[newFilter])
			startLoaders(newFilter);
	}

	void hideDialog() {
		// 29 is ContentBaseActivity's load-failure dialog; removeDialog also drops the cached
		// instance, so the dialog is built anew next time.
		removeDialog(29);
	}

	/**
	 * Returns one URL per resource, in list order.
	 */
	List getIconUrls(List resources) {
		List urls = new ArrayList();
		for (Object info : resources)
			urls.add(((ResourceInfo) info).iconUrl);
		return urls;
	}

	/** Caches the icons (worker thread). */
	void loadIcons(List urls) {
		// Each download runs in turn on the caller's thread, so the call takes as long as all of
		// them together.
		for (Object url : urls)
			DxtUtil.downloadIcon(this, (String) url);
	}

	/**
	 * The six lists are tested in declaration order. A list whose flag is up gets null, and
	 * onScroll then starts nothing.
	 */
	Runnable wakeTask(AbsListView list) {
		if (list == allByDownListView && !allByDownNotifying)
			return new AllListWakeTask(this);
		if (list == allByTimeListView && !allByTimeNotifying)
			return new CreateTimeWakeTask(this);
		if (list == freeListView && !freeNotifying)
			return new FreeListWakeTask(this);
		if (list == freeByTimeListView && !freeByTimeNotifying)
			return new FreeCreateWakeTask(this);
		if (list == paidListView && !paidNotifying)
			return new PaidListWakeTask(this);
		return list == paidByTimeListView && !paidByTimeNotifying ? new PaidCreateWakeTask(this) : null;
	}
}
