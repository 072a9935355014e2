/*
 * Runs searches and shows hot words in a two-tab screen. onCreate starts three worker threads,
 * SearchWorker, SearchIconUrlConsumer and HotWordsLoader, and each is given this activity. Through
 * it they reach shared fields such as keyword, the temp and shown result lists and the icon URL
 * lists. A keyword passed in the intent is searched by posting SearchKeywordRunnable. The install
 * receiver is registered in onCreate and unregistered in onDestroy.
 */
package dxt.com.modules.homePage;

import DPhoneAppStore.com.R;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import dxt.com.modules.homePage.ui.AppListAdapter;
import dxt.com.modules.homePage.ui.RecommendItemClickListener;
import dxt.com.sqcutil.UMengBaseAct;
import dxt.main.DxtUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Search: a keyword from the box, a hot word or the main toolbar is searched by SearchWorker;
 * tabs switch between the results and the hot words.
 */
public class SearchAct extends UMengBaseAct implements View.OnClickListener {

	Handler handler = new SearchHandler(this);
	String keyword;
	List tempResults = new ArrayList();
	List<ResourceInfo> results = new ArrayList<ResourceInfo>();
	List iconUrlQueue = new ArrayList();
	List pendingIconUrls = new ArrayList();
	List hotWords = new ArrayList();
	SharedPreferences preferences;
	AppListAdapter resultAdapter;
	View loadingView;
	RadioGroup tabGroup;
	View resultView;
	LinearLayout hotWordsView;
	EditText searchInput;
	View searchButton;
	ViewGroup viewContainer;
	TabHost tabHost;
	/**
	 * Registered for the same two actions that ContentBaseActivity uses, because this class does
	 * not extend it.
	 */
	private final SearchInstallReceiver installReceiver = new SearchInstallReceiver(this);

	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.search);
		// getPreferences gives a file that is private to this activity class.
		preferences = getPreferences(MODE_PRIVATE);
		viewContainer = (ViewGroup) findViewById(R.id.search_root);
		searchInput = (EditText) findViewById(R.id.search_input);
		searchButton = findViewById(R.id.search_button);
		searchButton.setOnClickListener(this);
		findViewById(R.id.search_clear).setOnClickListener(new ClearSearchListener(this));
		findViewById(R.id.search_close).setOnClickListener(new SearchCloseListener(this));
		loadingView = findViewById(R.id.search_loading);
		resultView = findViewById(R.id.search_result_panel);
		hotWordsView = (LinearLayout) findViewById(R.id.search_hot_panel);
		tabHost = (TabHost) findViewById(R.id.search_tabhost);
		tabHost.setup();
		tabHost.addTab(tabHost.newTabSpec("searchResult").setIndicator("searchResult").setContent(R.id.search_result_panel));
		tabHost.addTab(tabHost.newTabSpec("hotWords").setIndicator("hotWords").setContent(R.id.search_hot_panel));
		tabGroup = (RadioGroup) findViewById(R.id.search_tabs);
		tabGroup.setOnCheckedChangeListener(new SearchTabChangeListener(this));
		findViewById(R.id.search_result).setOnClickListener(new SearchResultTabListener(this));
		findViewById(R.id.search_hot_words).setOnClickListener(new HotWordsTabListener(this));
		// The screen opens on the hot words tab.
		tabGroup.check(R.id.search_hot_words);
		ListView resultList = (ListView) findViewById(R.id.search_result_list);
		resultAdapter = new AppListAdapter(this);
		resultAdapter.setItems(results);
		resultList.setAdapter(resultAdapter);
		resultList.setOnScrollListener(new EmptyScrollListener(this));
		resultList.setOnItemClickListener(new RecommendItemClickListener(this, new HashMap()));
		IntentFilter filter = new IntentFilter("install");
		filter.addAction("wolegequaFinish");
		registerReceiver(installReceiver, filter);
		new Thread(new SearchWorker(this)).start();
		new Thread(new SearchIconUrlConsumer(this)).start();
		new Thread(new HotWordsLoader(this)).start();
		// Read after the threads have started. The posted runnable runs only after onCreate
		// returns, when keyword is already set.
		keyword = getIntent().getStringExtra("keyword");
		if (keyword != null)
			handler.post(new SearchKeywordRunnable(this));
	}

	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(installReceiver);
	}

	/** The search button searches the box's text; a hot word is put in the box and searched. */
	public void onClick(View view) {
		if (view == searchButton) {
			// The trimmed box text becomes the keyword, then messages 11 and 15 go to the handler
			// in that order; an empty box still sends both.
			keyword = searchInput.getText().toString().trim();
			handler.sendEmptyMessage(11);
			handler.sendEmptyMessage(15);
		} else {
			// Any other clicked view is treated as a hot-word button from updateHotWords, so its
			// text becomes the keyword. The runnable runs at once on the main thread instead of
			// being posted.
			keyword = ((TextView) view).getText().toString();
			new SearchKeywordRunnable(this).run();
		}
	}

	void updateHotWords() {
		// Old buttons are removed first and every button is rebuilt from hotWords; each new button
		// sends its clicks back to onClick.
		hotWordsView.removeAllViews();
		for (Object word : hotWords) {
			Button button = new Button(this);
			button.setText((String) word);
			button.setOnClickListener(this);
			hotWordsView.addView(button);
		}
	}

	/**
	 * Returns one URL per result, in list order.
	 */
	List getIconUrls(List list) {
		List urls = new ArrayList();
		for (Object info : list)
			urls.add(((ResourceInfo) info).iconUrl);
		return urls;
	}

	/**
	 * Each download runs in turn on the caller's thread.
	 */
	void loadIcons(List urls) {
		for (Object url : urls)
			DxtUtil.downloadIcon(this, (String) url);
	}

	protected Dialog onCreateDialog(int id) {
		// Dialog 111 is a failure message whose OK button only closes it.
		if (id != 111)
			return super.onCreateDialog(id);
		return new AlertDialog.Builder(this).setMessage(R.string.search_failed)
				.setPositiveButton(R.string.button_ok, null).create();
	}
}
