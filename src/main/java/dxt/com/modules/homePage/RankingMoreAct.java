package dxt.com.modules.homePage;

import DPhoneAppStore.com.R;

import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import dxt.com.modules.homePage.ui.AppListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * One ranking chart in full (rankType 1 to 4, set by the opener), paged by pageSize.
 */
public class RankingMoreAct extends ContentBaseActivity implements AbsListView.OnScrollListener {

	static int rankType = 1;
	static int pageSize = 10;

	Handler handler = new RankingMoreHandler(this);
	List pageBuffer = new ArrayList();
	List<ResourceInfo> resourceList = new ArrayList<ResourceInfo>();
	int page = 1;
	boolean loading;
	AppListAdapter adapter;
	ListView listView;
	ViewGroup footer;
	private final RankingMoreInstallReceiver installReceiver = new RankingMoreInstallReceiver(this);

	protected final void setupViews() {
		setContentView(R.layout.ranking_more);
		((TextView) findViewById(R.id.ranking_more_title))
				.setText(getResources().getStringArray(R.array.ranking_titles)[rankType - 1]);
		listView = (ListView) findViewById(R.id.ranking_more_list);
		adapter = new AppListAdapter(this);
		adapter.setItems(resourceList);
		footer = ApplicationAct.initList(listView, adapter, this);
	}

	protected final void fetchData() {
		new Thread(new RankingMoreLoadTask2(this)).start();
	}

	void refreshViews() {
		fetchData();
	}

	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		IntentFilter filter = new IntentFilter("install");
		filter.addAction("wolegequaFinish");
		registerReceiver(installReceiver, filter);
	}

	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(installReceiver);
	}

	public void onScroll(AbsListView view, int first, int visible, int total) {
		if (first + visible >= total && total > 1 && !loading)
			new Thread(new RankingMoreNotifyTask(this)).start();
	}

	public void onScrollStateChanged(AbsListView view, int state) {
	}
}
