package dxt.com.modules.homePage;

import DPhoneAppStore.com.R;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import dxt.com.modules.homePage.ui.SubjectAdapter;
import dxt.main.AppConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab "subject": the topics, 50 a page; the first one heads the list. A tap opens the topic's
 * products.
 */
public class SubjectActNew extends ContentBaseActivity implements AdapterView.OnItemClickListener {

	Handler handler = new SubjectHandler(this);
	boolean loading;
	/** Every topic loaded, the first one included. */
	List dataList = new ArrayList();
	List pendingList;
	SubjectAdapter adapter;
	/**
	 * Counts the pages already requested.
	 */
	int page;
	View loadingView;
	ListView listView;
	boolean headerAdded;

	protected final void setupViews() {
		setContentView(R.layout.subject);
		loadingView = findViewById(R.id.subject_loading);
		listView = (ListView) findViewById(R.id.subject_list);
		adapter = new SubjectAdapter(this, new ArrayList());
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnTouchListener(new SubjectTouchListener(this));
	}

	public final void fetchData() {
		new Thread(new SubjectInitLoader(this)).start();
	}

	/** Worker thread: the next page is in pendingList. */
	void updatePendingList() {
		// The adapter is updated through message 11 on the UI thread, never from the worker.
		handler.sendEmptyMessage(11);
	}

	/** The adapter shows every topic but the first. */
	void applyPendingItems() {
		// Math.min keeps the empty case valid. With 0 topics the sublist is (0, 0). With 3 topics
		// the adapter gets items 1 and 2. The copy keeps later changes to dataList away from the
		// adapter.
		adapter.setData(new ArrayList(dataList.subList(Math.min(1, dataList.size()), dataList.size())));
	}

	View headerView(SubjectInfo subject) {
		View header = SubjectAdapter.bind(this, getLayoutInflater().inflate(R.layout.subject_item, listView, false), subject);
		// The tag lets onItemClick reach the header's subject when the adapter returns no item for
		// that row.
		header.setTag(subject);
		return header;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getAdapter().getItem(position);
		SubjectInfo subject = (SubjectInfo) (item != null ? item : view.getTag());
		// A static URL, set before the activity starts.
		AdvertResourceListAct.listUrl = AppConfig.simpleProductUrl + "&subjectId=" + subject.id;
		startActivity(new Intent(this, AdvertResourceListAct.class));
	}

	/** At the end of the list, while the last page was full, loads the next page. */
	Runnable wakeTask(AbsListView list) {
		// A remainder means the last page was short. 100 topics wakes, 120 does not, and 0 also
		// wakes.
		return loading || dataList.size() % 50 != 0 ? null : new SubjectMoreLoader(this);
	}
}
