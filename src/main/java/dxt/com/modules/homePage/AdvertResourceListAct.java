/*
 * Shows a paged product list fetched from the static listUrl, which must be set before the screen
 * starts. setupViews builds the list and starts AdvertListConsumer on its own thread, and
 * fetchData starts AdvertPageLoader on another; processBatch caches a batch's icons.
 */
package dxt.com.modules.homePage;

import DPhoneAppStore.com.R;

import android.os.Handler;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import dxt.com.modules.homePage.ui.AppListAdapter;
import dxt.main.DxtUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A product list from listUrl (set before the screen starts), paged, with a close button.
 */
public class AdvertResourceListAct extends ContentBaseActivity {

	static String listUrl;
	static int pageSize = 10;

	Handler handler = new AdvertResourceHandler(this);
	int page = 1;
	List pageItems = new ArrayList();
	boolean loadingMore;
	List resourceList = new ArrayList();
	List pendingBatches = new ArrayList();
	List readyBatches = new ArrayList();
	AppListAdapter adapter;
	ListView listView;
	ViewGroup footerView;

	protected final void setupViews() {
		setContentView(R.layout.advert_resource_list);
		findViewById(R.id.advert_close).setOnClickListener(new AdvertCloseListener(this));
		listView = (ListView) findViewById(R.id.advert_list);
		adapter = new AppListAdapter(this);
		adapter.setItems(resourceList);
		// An empty map, not null, makes initList give the rows a tap to the detail screen.
		footerView = ApplicationAct.initList(listView, adapter, this, new HashMap());
		new Thread(new AdvertListConsumer(this)).start();
	}

	public final void fetchData() {
		new Thread(new AdvertPageLoader(this)).start();
	}

	void handleRefresh() {
		fetchData();
	}

	/**
	 * A new list with the same elements, so changes to the copy leave batch untouched.
	 */
	List copyBatch(List batch) {
		return new ArrayList(batch);
	}

	/** Caches the batch's icons (worker thread). */
	void processBatch(List batch) {
		// Every element must be a ResourceInfo, or the cast fails.
		for (Object info : batch)
			DxtUtil.downloadIcon(this, ((ResourceInfo) info).iconUrl);
	}

	/**
	 * The caller gets nothing to run while loadingMore is set.
	 */
	Runnable wakeTask(AbsListView list) {
		return loadingMore ? null : new AdvertNotifyTask(this);
	}
}
