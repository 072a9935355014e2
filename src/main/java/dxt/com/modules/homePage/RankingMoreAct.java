/*
 * Shows one ranking chart chosen by the static rankType, which RankingAct sets before the launch.
 * The title comes from the ranking_titles array, and one paged list is fed by RankingMoreLoadTask.
 * Scrolling near the end wakes RankingMoreNotifyTask unless loading is set.
 */
package dxt.com.modules.homePage;

import DPhoneAppStore.com.R;

import android.os.Handler;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import dxt.com.modules.homePage.ui.AppListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One ranking chart in full (rankType 1 to 4, set by the opener), paged by pageSize.
 */
public class RankingMoreAct extends ContentBaseActivity {

	/**
	 * Used as rankType minus one to index ranking_titles, so 1 picks the first title. A value
	 * outside the array's range makes setupViews throw.
	 */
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

	protected final void setupViews() {
		setContentView(R.layout.ranking_more);
		installReceiver = new RankingMoreInstallReceiver(this);
		((TextView) findViewById(R.id.ranking_more_title))
				.setText(getResources().getStringArray(R.array.ranking_titles)[rankType - 1]);
		listView = (ListView) findViewById(R.id.ranking_more_list);
		adapter = new AppListAdapter(this);
		adapter.setItems(resourceList);
		footer = ApplicationAct.initList(listView, adapter, this, new HashMap());
	}

	protected final void fetchData() {
		new Thread(new RankingMoreLoadTask(this)).start();
	}

	void refreshViews() {
		fetchData();
	}

	Runnable wakeTask(AbsListView list) {
		// There is only one list here, so the list argument is not checked.
		return loading ? null : new RankingMoreNotifyTask(this);
	}
}
