/*
 * Applies subject data loaded by background runnables to SubjectActNew's list on the handler's
 * thread. Message 11 sets the adapter data, merges any pending page into dataList, refreshes the
 * list and hides the loading view. On page 0 with a named first subject, it also queues message
 * 114 carrying a header built from that subject. Message 114 adds the header only once, guarded by
 * headerAdded.
 */
package dxt.com.modules.homePage;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.List;

/**
 * This class receive message from thread 
 */
final class SubjectHandler extends Handler{
	
	final SubjectActNew activity;
	
	SubjectHandler(SubjectActNew a) {
		this.activity = a;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 11:
			if (msg.obj != null) {
				this.activity.adapter.setData((List) msg.obj);
			}
			if (this.activity.pendingList != null) {
				this.activity.dataList.addAll(this.activity.pendingList);
				this.activity.applyPendingItems();
				// Clearing after the merge stops the same page from being added again on the next
				// message 11.
				this.activity.pendingList.clear();
			}
			this.activity.adapter.notifyDataSetChanged();
			if (this.activity.page == 0 && this.activity.dataList.size() > 0) {
				String name = ((SubjectInfo) (this.activity.dataList.get(0))).name;
				if (name != null && !"".equals(name)) {
					sendMessage(obtainMessage(114, this.activity.headerView((SubjectInfo) this.activity.dataList.get(0))));
				}
			}
			if(this.activity.loadingView.getVisibility()!=View.GONE){
				this.activity.loadingView.setVisibility(View.GONE);
			}
			break;
			
		case 114:
			if (!this.activity.headerAdded) {
				this.activity.listView.addHeaderView((View)msg.obj);
				this.activity.headerAdded = true;
			}
			break;
		}
		super.handleMessage(msg);
	}
}
