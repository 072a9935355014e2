/*
 * Hosts four ranking charts in one TabHost. Each chart is a ListView with a buffer, a list, a page
 * counter starting at 1, a loading flag and a footer. setupViews adds one tab per chart and queues
 * messages 11 to 14 to RankingHandler; fetchData then starts one load task per chart, each on its
 * own thread. Scrolling near a chart's end wakes that chart's notify task unless its loading flag
 * is set. The RadioGroup switches charts, and the more button opens RankingMoreAct for the chart
 * shown.
 */
package dxt.com.modules.homePage;

import DPhoneAppStore.com.R;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TabHost;

import dxt.com.modules.homePage.ui.AppListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Tab "ranking": four charts (good, recommend, download, rise), each paged; "more" opens the
 * shown chart in full.
 */
public class RankingAct extends ContentBaseActivity implements View.OnClickListener {

	Handler handler = new RankingHandler(this);

	List goodBuffer = new ArrayList();
	List<ResourceInfo> goodList = new ArrayList<ResourceInfo>();
	int goodPage = 1;
	/**
	 * wakeTask reads this flag: while it is true, the good chart gets no new notify task. The
	 * other three charts' flags below work the same way.
	 */
	boolean goodLoading;
	AppListAdapter goodAdapter;
	ListView goodListView;
	ViewGroup goodFooter;

	List recommendBuffer = new ArrayList();
	List<ResourceInfo> recommendList = new ArrayList<ResourceInfo>();
	int recommendPage = 1;
	boolean recommendLoading;
	AppListAdapter recommendAdapter;
	ListView recommendListView;
	ViewGroup recommendFooter;

	List downloadBuffer = new ArrayList();
	List<ResourceInfo> downloadList = new ArrayList<ResourceInfo>();
	int downloadPage = 1;
	boolean downloadLoading;
	AppListAdapter downloadAdapter;
	ListView downloadListView;
	ViewGroup downloadFooter;

	List riseBuffer = new ArrayList();
	List<ResourceInfo> riseList = new ArrayList<ResourceInfo>();
	int risePage = 1;
	boolean riseLoading;
	AppListAdapter riseAdapter;
	ListView riseListView;
	ViewGroup riseFooter;

	ViewGroup viewContainer;
	TabHost tabHost;

	protected final void setupViews() {
		// The layout must be set before any findViewById below.
		setContentView(R.layout.ranking);
		viewContainer = (ViewGroup) findViewById(R.id.ranking_root);
		installReceiver = new RankingInstallReceiver(this);
		tabHost = (TabHost) findViewById(R.id.ranking_tabhost);
		// Needed before addTab when the TabHost comes from a layout and not from a TabActivity.
		tabHost.setup();
		goodListView = (ListView) findViewById(R.id.ranking_good_list);
		// Tab order decides the rank type in onClick: good is tab 0 and so rank type 1, then
		// recommend 2, download 3 and rise 4.
		goodFooter = addChart("jingying", goodListView, goodAdapter = new AppListAdapter(this));
		recommendListView = (ListView) findViewById(R.id.ranking_recommend_list);
		recommendFooter = addChart("tuijian", recommendListView, recommendAdapter = new AppListAdapter(this));
		downloadListView = (ListView) findViewById(R.id.ranking_download_list);
		downloadFooter = addChart("xiazai", downloadListView, downloadAdapter = new AppListAdapter(this));
		riseListView = (ListView) findViewById(R.id.ranking_rise_list);
		riseFooter = addChart("pansheng", riseListView, riseAdapter = new AppListAdapter(this));
		((RadioGroup) findViewById(R.id.ranking_tabs)).setOnCheckedChangeListener(new RankingTabListener(this));
		findViewById(R.id.ranking_more).setOnClickListener(this);
		// Queues one empty message for each value of what from 11 up to 14, inclusive.
		for (int what = 11; what <= 14; what++)
			handler.sendEmptyMessage(what);
	}

	/**
	 * Adds a tab whose tag and label are both the given tag and whose content is the list view.
	 * The list is then set up through initList with a fresh map, so no two charts share params.
	 * The footer from initList is returned.
	 */
	private ViewGroup addChart(String tag, ListView listView, AppListAdapter adapter) {
		tabHost.addTab(tabHost.newTabSpec(tag).setIndicator(tag).setContent(listView.getId()));
		return ApplicationAct.initList(listView, adapter, this, new HashMap());
	}

	/**
	 * Four threads, one per chart; refreshViews calls this again and so starts four more.
	 */
	protected final void fetchData() {
		new Thread(new RankingGoodLoadTask(this)).start();
		new Thread(new RankingRecommendLoadTask(this)).start();
		new Thread(new RankingDownloadLoadTask(this)).start();
		new Thread(new RankingRiseLoadTask(this)).start();
	}

	void refreshViews() {
		fetchData();
	}

	/** "More": the full chart of the shown tab, whose rank type is its position + 1. */
	public void onClick(View view) {
		// Set in a static before the start because RankingMoreAct reads it in setupViews. For
		// example, the third tab, index 2, opens rank type 3, the download chart.
		RankingMoreAct.rankType = tabHost.getCurrentTab() + 1;
		startActivity(new Intent(this, RankingMoreAct.class));
	}

	/**
	 * Checked in chart order. A list whose flag is set, or any list that is not a chart, falls
	 * through to null.
	 */
	Runnable wakeTask(AbsListView list) {
		if (list == goodListView && !goodLoading)
			return new RankingGoodNotifyTask(this);
		if (list == recommendListView && !recommendLoading)
			return new RankingRecommendNotifyTask(this);
		if (list == downloadListView && !downloadLoading)
			return new RankingDownloadNotifyTask(this);
		return list == riseListView && !riseLoading ? new RankingRiseNotifyTask(this) : null;
	}
}
