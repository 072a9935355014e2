package dxt.com.modules.homePage;

import DPhoneAppStore.com.R;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.TextView;

import dxt.com.modules.homePage.ui.TranslucentDialog;

/**
 * Base of the store's content screens: builds the views, then starts loading; dialog 29 tells
 * that loading failed and offers retry, exit and cancel. A list screen sets its receiver of
 * "install" and "wolegequaFinish" in setupViews and names the wake task of each list's loader.
 */
public abstract class ContentBaseActivity extends Activity implements AbsListView.OnScrollListener {

	BroadcastReceiver installReceiver;

	protected abstract void setupViews();

	protected abstract void fetchData();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views are built before fetchData, because the loader threads post to handlers and touch
		// lists that setupViews creates.
		setupViews();
		fetchData();
		// This runs only after setupViews, which is where a subclass sets installReceiver. With no
		// receiver, nothing is registered here or unregistered in onDestroy.
		if (installReceiver != null) {
			IntentFilter filter = new IntentFilter("install");
			filter.addAction("wolegequaFinish");
			registerReceiver(installReceiver, filter);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (installReceiver != null)
			unregisterReceiver(installReceiver);
	}

	/** The task that wakes the loader of this list for its next page; null while its flag is up. */
	Runnable wakeTask(AbsListView list) {
		return null;
	}

	/** Near the end of a list that has items, starts its wake task. */
	public void onScroll(AbsListView view, int first, int visible, int total) {
		// Example: first 5, visible 5, total 10 gives 10 < 10 false, so the wake task runs. A
		// total of 1 is only the footer, so an empty list never wakes its loader.
		Runnable task = first + visible < total || total <= 1 ? null : wakeTask(view);
		if (task != null)
			new Thread(task).start();
	}

	public void onScrollStateChanged(AbsListView view, int state) {
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		if (id != 29) {
			return super.onCreateDialog(id);
		}
		// Inside the main screen's tabs a dialog needs the hosting activity's window.
		Dialog dialog = new TranslucentDialog(getParent() != null ? getParent() : this);
		dialog.setContentView(R.layout.dialog_choice);
		((TextView) dialog.findViewById(R.id.choice_msg)).setText(R.string.main_load_failed);
		Button retry = (Button) dialog.findViewById(R.id.choice_first);
		retry.setText(R.string.main_retry);
		retry.setOnClickListener(new FetchRetryClickListener(this, dialog));
		Button exit = (Button) dialog.findViewById(R.id.choice_second);
		exit.setText(R.string.main_exit);
		exit.setOnClickListener(new ExitButtonClickListener(this));
		Button cancel = (Button) dialog.findViewById(R.id.choice_third);
		cancel.setText(R.string.main_cancel);
		cancel.setOnClickListener(new DialogCancelClickListener(this, dialog));
		return dialog;
	}
}
