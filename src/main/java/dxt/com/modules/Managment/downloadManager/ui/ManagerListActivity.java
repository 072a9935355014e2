package dxt.com.modules.Managment.downloadManager.ui;

import DPhoneAppStore.com.R;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import dxt.com.modules.Managment.downloadManager.DownloadTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the download manager's list pages: a ListView of manager_item rows over items(), and a
 * handler on the main looper that redraws the rows after onMessage.
 */
public abstract class ManagerListActivity extends Activity {
	/** The pages alive, redrawn after each change made through runOnMain. */
	private static final List<ManagerListActivity> pages = new ArrayList<ManagerListActivity>();
	public Handler handler;
	protected BaseAdapter adapter;

	protected abstract List<?> items();

	protected abstract void bind(View row, Object item);

	/** Sets the page's static instance to this page, or clears it when it is this page. */
	protected void setInstance(boolean live) {
	}

	protected void onMessage(Message msg) {
	}

	protected int contentLayout() {
		return R.layout.manager_list;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(contentLayout());
		// Every message redraws the rows after onMessage, so subclasses only add extra handling
		// such as toasts.
		handler = new Handler(Looper.getMainLooper(), msg -> {
			onMessage(msg);
			adapter.notifyDataSetChanged();
			return true;
		});
		adapter = new BaseAdapter() {
			public int getCount() {
				// items() is read on each call, so the page always follows its static list.
				return items().size();
			}

			public Object getItem(int position) {
				return items().get(position);
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View row, ViewGroup parent) {
				// Recycled rows are rebound in full, so bind must set every view, including hiding
				// the buttons it doesn't use.
				if (row == null) {
					row = getLayoutInflater().inflate(R.layout.manager_item, parent, false);
				}
				bind(row, getItem(position));
				return row;
			}
		};
		((ListView) findViewById(R.id.mgr_list)).setAdapter(adapter);
		// Registered only after the adapter exists, because runOnMain redraws every registered
		// page through its adapter.
		pages.add(this);
		setInstance(true);
	}

	@Override
	protected void onDestroy() {
		// Unregistered first, so runOnMain no longer touches this page's adapter once it is
		// destroyed.
		pages.remove(this);
		setInstance(false);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// the lists change while the page is hidden (downloads added elsewhere)
		adapter.notifyDataSetChanged();
	}

	/** Fills the common row views; a negative percent hides the progress bar. */
	public static void fillRow(View row, Bitmap icon, String name, String info, double percent) {
		if (icon != null) {
			((ImageView) row.findViewById(R.id.mgr_item_icon)).setImageBitmap(icon);
		} else {
			((ImageView) row.findViewById(R.id.mgr_item_icon)).setImageResource(R.drawable.soft_logo_default);
		}
		((TextView) row.findViewById(R.id.mgr_item_name)).setText(name);
		((TextView) row.findViewById(R.id.mgr_item_info)).setText(info);
		ProgressBar bar = (ProgressBar) row.findViewById(R.id.mgr_item_progress);
		// For example, 42.7 shows the bar at 42, while -1 hides it.
		bar.setVisibility(percent < 0 ? View.GONE : View.VISIBLE);
		bar.setProgress((int) percent);
	}

	/** Shows a row button with its word and action, or hides it when text is null. */
	public static void button(View row, int id, String text, View.OnClickListener listener) {
		Button b = (Button) row.findViewById(id);
		b.setVisibility(text == null ? View.GONE : View.VISIBLE);
		// A null listener removes the action a recycled row had before.
		b.setText(text);
		b.setOnClickListener(listener);
	}

	/** Runs r on the main thread, where the lists the pages draw are swapped, then redraws the pages. */
	protected static void runOnMain(final Runnable r) {
		// load swaps the lists here, on the main thread where the adapters read them, so a page
		// never draws a list that is cleared but not yet refilled.
		new Handler(Looper.getMainLooper()).post(() -> {
			r.run();
			for (ManagerListActivity page : pages) {
				page.adapter.notifyDataSetChanged();
			}
		});
	}

	/** Puts the rows read from the database (null when the read failed) into a page's task list. */
	static void load(final List<DownloadTask> taskList, final List<DownloadTask> rows) {
		// A failed read keeps the current rows rather than emptying the page.
		if (rows != null) {
			runOnMain(() -> {
				taskList.clear();
				taskList.addAll(rows);
			});
		}
	}
}
