/*
 * Applies the ranking loaders' results to the four ranking tabs: good, recommend, download and
 * rise. Messages 0 to 3 move a tab's buffer into its list, recompute every item's button text and
 * refresh the adapter; 5 to 8 mark a tab's list as finished; 11 to 14 rebind an adapter to its
 * list; 9 opens dialog 29, 15 refreshes the views and 114 appends a view.
 */
package dxt.com.modules.homePage;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import dxt.com.modules.Managment.appManager.AppManagerModel;
import dxt.com.modules.Managment.downloadManager.DownloadModel;

final class RankingHandler extends Handler {
	final RankingAct activity;

	RankingHandler(RankingAct activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 15:
			activity.refreshViews();
			break;
		case 0:
			// The buffer is cleared after copying, so a repeated message 0, as the install
			// receiver sends, adds nothing and only recomputes the buttons.
			activity.goodList.addAll(activity.goodBuffer);
			activity.goodBuffer.clear();
			// Every item, not only the new ones, is rechecked, so apps installed since the last
			// page also show 打开; the rest take the download model's text for their subId.
			for (ResourceInfo info : activity.goodList) {
				if (AppManagerModel.isAppInstalled(info, activity)) {
					info.buttonText = "打开";
				} else {
					info.buttonText = DownloadModel
							.getDownloadButtonText(info.subId);
				}
			}
			activity.goodAdapter.notifyDataSetChanged();
			break;
		case 1:
			activity.recommendList.addAll(activity.recommendBuffer);
			activity.recommendBuffer.clear();
			for (ResourceInfo info : activity.recommendList) {
				if (AppManagerModel.isAppInstalled(info, activity)) {
					info.buttonText = "打开";
				} else {
					info.buttonText = DownloadModel
							.getDownloadButtonText(info.subId);
				}
			}
			activity.recommendAdapter.notifyDataSetChanged();
			break;
		case 2:
			activity.downloadList.addAll(activity.downloadBuffer);
			activity.downloadBuffer.clear();
			for (ResourceInfo info : activity.downloadList) {
				if (AppManagerModel.isAppInstalled(info, activity)) {
					info.buttonText = "打开";
				} else {
					info.buttonText = DownloadModel
							.getDownloadButtonText(info.subId);
				}
			}
			activity.downloadAdapter.notifyDataSetChanged();
			break;
		case 3:
			activity.riseList.addAll(activity.riseBuffer);
			activity.riseBuffer.clear();
			for (ResourceInfo info : activity.riseList) {
				if (AppManagerModel.isAppInstalled(info, activity)) {
					info.buttonText = "打开";
				} else {
					info.buttonText = DownloadModel
							.getDownloadButtonText(info.subId);
				}
			}
			activity.riseAdapter.notifyDataSetChanged();
			break;
		case 5:
			// When the list has rows the loading footer is removed; when it is empty the footer
			// stays and its second child is raised in front of the others.
			if (activity.goodAdapter.getCount() > 0) {
				activity.goodListView.removeFooterView(activity.goodFooter);
			} else {
				activity.goodFooter.getChildAt(1).bringToFront();
			}
			break;
		case 6:
			if (activity.recommendAdapter.getCount() > 0) {
				activity.recommendListView.removeFooterView(activity.recommendFooter);
			} else {
				activity.recommendFooter.getChildAt(1).bringToFront();
			}
			break;
		case 7:
			if (activity.downloadAdapter.getCount() > 0) {
				activity.downloadListView.removeFooterView(activity.downloadFooter);
			} else {
				activity.downloadFooter.getChildAt(1).bringToFront();
			}
			break;
		case 8:
			if (activity.riseAdapter.getCount() > 0) {
				activity.riseListView.removeFooterView(activity.riseFooter);
			} else {
				activity.riseFooter.getChildAt(1).bringToFront();
			}
			break;
		case 9:
			activity.showDialog(29);
			break;
		case 11:
			activity.goodAdapter.setItems(activity.goodList);
			break;
		case 12:
			activity.recommendAdapter.setItems(activity.recommendList);
			break;
		case 13:
			activity.downloadAdapter.setItems(activity.downloadList);
			break;
		case 14:
			activity.riseAdapter.setItems(activity.riseList);
			break;
		// message.obj must be a View; it is appended after the container's current last child.
		case 114:

			activity.viewContainer
					.addView((View) message.obj, activity.viewContainer.getChildCount());
			break;
		}
		super.handleMessage(message);
	}
}
