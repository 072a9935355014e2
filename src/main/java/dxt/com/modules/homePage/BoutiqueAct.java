/*
 * Shows a grid of boutique resources that loads pages on background threads and hands download
 * events to its adapter. The items list and the params map are given to BoutiqueAdapter in
 * setupViews, and the detail screen later receives the same params. The loading and canLoadMore
 * flags stop extra loader threads from starting. Download broadcasts arrive through
 * UpdataDownloadBroadCast and reach the adapter as status codes. Worker threads report back to the
 * UI through the handler field.
 */
package dxt.com.modules.homePage;

import DPhoneAppStore.com.R;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import dxt.com.modules.appDetail.AppDetailActivity;
import dxt.com.modules.homePage.ui.BoutiqueAdapter;
import dxt.com.modules.homePage.ui.DataRefreshListener;
import dxt.com.sqcutil.DownloadCallback;
import dxt.com.sqcutil.UpdataDownloadBroadCast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BoutiqueAct extends ContentBaseActivity implements
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener,DataRefreshListener,DownloadCallback {

	/**
	 * Static reference that setupViews sets to the activity being built, so it points at the most
	 * recently set-up instance.
	 */
	public static BoutiqueAct instance;

	BoutiqueAdapter adapter;
	UpdataDownloadBroadCast downloadReceiver;
	int page = 1;
	int emptyRetries = 0;
	private int lastScrollEnd = 0;

	/**
	 * Handed to the adapter in setupViews as the list the grid shows.
	 */
	List items = new ArrayList();

	List pendingItems = new ArrayList();

	/**
	 * While true, onLoadMore and onScroll start no new loader thread; it is set outside this
	 * class.
	 */
	boolean loading = false;

	/**
	 * Request parameters; setupViews adds "osc" = "1" before the adapter is built, so the adapter
	 * is given a map that already holds it.
	 */
	private Map params = new HashMap();

	LinearLayout contentView;

	ProgressBar loadingProgress;

	boolean finished = false;

	/**
	 * Cleared by markAllLoaded; once false, onLoadMore returns at once.
	 */
	boolean canLoadMore = true;

	private GridView boutiqueGrid;

	/**
	 * Receives messages from worker threads, such as the one sent by updatePage, and runs them on
	 * the UI thread.
	 */
	public Handler handler = new BoutiqueHandler(this);

	/**
	 * Scroll end from the previous onScroll call, kept to tell whether the user is scrolling down.
	 */
	private int previousScrollEnd = 0;

	RelativeLayout rootLayout;

	int scrollPosition = 0;

	static int retryCount = 0;

	protected final void setupViews() {
		params.put("osc", "1");
		instance = this;
		setContentView(R.layout.boutique);
		rootLayout = (RelativeLayout) findViewById(R.id.pppview);
		contentView = (LinearLayout)findViewById(R.id.boutique_content);
		boutiqueGrid = (GridView) findViewById(R.id.boutique_container);
		// A transparent selector hides the grid's default highlight on touched cells.
		boutiqueGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new BoutiqueAdapter(this, params);
		adapter.gridView=boutiqueGrid;
		adapter.setItems(items);
		adapter.setRefreshListener(this);
		loadingProgress = (ProgressBar) findViewById(R.id.loading_progress);
		boutiqueGrid.setAdapter(adapter);
		boutiqueGrid.setOnItemClickListener(this);
		boutiqueGrid.setOnTouchListener(new BoutiqueTouchListener(this));
		boutiqueGrid.setOnScrollListener(new BoutiqueScrollListener(this));
	}

	public final void fetchData() {
		// BoutiqueLoader runs on its own thread so the first fetch does not block the UI thread.
		Thread t = new Thread(new BoutiqueLoader(this));
		t.start();
	}

	/** Loader thread, after the first fetch: the spinner goes once there is an answer. */
	void updatePage() {
		finished = true;
		handler.sendEmptyMessage(3);
	}

	/** After the last page: getView stops asking for more. */
	void markAllLoaded() {
		canLoadMore = false;
	}

	@Override
	public final void onDownloadStart(Bundle bundle) {
		// The adapter gets status code 0 for a started download, 1 for a finished one and 2 for a
		// cancelled one.
		adapter.refreshDownloads(bundle, 0);
	}

	@Override
	public final void onDownloadFinish(Bundle bundle) {
		adapter.refreshDownloads(bundle, 1);
	}

	@Override
	public final void onLoadMore() {
		// Skips the load while one is in progress or after the last page, so a second notifier
		// thread never starts.
		if (loading||(!canLoadMore)) {
			return;
		}
		Thread t = new Thread(new BoutiqueRefreshNotifier(this));
		t.start();
	}

	@Override
	public final void onDownloadCancel(Bundle bundle) {
		adapter.refreshDownloads(bundle, 2);
	}

	@Override
	public final void onInstall() {
		adapter.reloadDownloadList();
	}

	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		com.lotuseed.android.df.j.a("recommend");
		downloadReceiver = new UpdataDownloadBroadCast(this);
		// Listens for four download and install actions; onDestroy unregisters the receiver.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("wolegequa");
		intentFilter.addAction("wolegequaFinish");
		intentFilter.addAction("wolegequaCancel");
		intentFilter.addAction("install");
		registerReceiver(downloadReceiver, intentFilter);
	}
	
	protected void onDestroy() {
		super.onDestroy();
		if (downloadReceiver != null) {
			this.unregisterReceiver(downloadReceiver);
		}
	}
	
	public void onItemClick(AdapterView adapterView, View view, int position, long id) {
		ResourceInfo resourceInfo = (ResourceInfo) (adapterView
				.getAdapter().getItem(position));
		if (resourceInfo != null) {
			Intent intent = new Intent(BoutiqueAct.this, AppDetailActivity.class);
			intent.putExtra("resourceInfo", resourceInfo);
			intent.putExtra("type", 0);
			intent.putExtra("downloadModelFlag", 0);

			// Both lists are filled in one pass over the keys, so entry i in keyList belongs with
			// entry i in valueList; if params is null, both extras are null.
			List keyList = null;
			List valueList = null;
			if (params != null) {
				keyList = new ArrayList(params.size());
				valueList = new ArrayList(params.size());

				Iterator itr = params.keySet().iterator();

				while (itr.hasNext()) {
					String key = (String) itr.next();
					keyList.add(key);
					valueList.add((String) params.get(key));
				}
			}

			intent.putStringArrayListExtra("keyList", (ArrayList) keyList);
			intent.putStringArrayListExtra("vauleList", (ArrayList) valueList);
			startActivity(intent);
		}
	}

	protected void onPause() {
		super.onPause();
	}

	protected void onRestart() {
		super.onRestart();
	}

	protected void onResume() {
		super.onResume();
		if (adapter != null) {
			// Refreshes installed-package state and redraws, so installs made while the screen was
			// hidden appear on return.
			adapter.loadInstalledPackages();
			adapter.notifyDataSetChanged();
		}
		
	}

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		int lastVisibleItem = firstVisibleItem + visibleItemCount;
		lastScrollEnd = lastVisibleItem;
		// Loads only on downward scrolls: the end index must have grown since the last call.
		if (lastScrollEnd > previousScrollEnd) {
			// load the next page when scrolling down near the end of the grid
			if (firstVisibleItem != 0 && lastVisibleItem > (totalItemCount - 6) && !loading) {
				Thread t = new Thread(new BoutiqueListNotifier(this));
				t.start();
			}
		}
		previousScrollEnd = lastScrollEnd;
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	protected void onStart() {
		super.onStart();
	}

	protected void onStop() {
		super.onStop();
	}

}
