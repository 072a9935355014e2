/*
 * Applies results to the single ranking list of RankingMoreAct: message 10 appends a page carried
 * in obj, if any, and recomputes every item's button text; 11 ends loading by removing the footer
 * or, for an empty list, raising the footer's second child; 12 opens dialog 29; 15 refreshes the
 * views.
 */
package dxt.com.modules.homePage;

import android.os.Handler;
import android.os.Message;

import dxt.com.modules.Managment.appManager.AppManagerModel;
import dxt.com.modules.Managment.downloadManager.DownloadModel;

import java.util.List;

final class RankingMoreHandler extends Handler {
	final RankingMoreAct activity;

	RankingMoreHandler(RankingMoreAct activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 10:
			// A null obj, as from the install receiver, only recomputes the button texts.
			if (message.obj != null) {
				activity.resourceList.addAll((List) message.obj);
			}
			for (ResourceInfo info : activity.resourceList) {
				if (AppManagerModel.isAppInstalled(info, activity)) {
					info.buttonText = "打开";
				} else {
					info.buttonText = DownloadModel
							.getDownloadButtonText(info.subId);
				}
			}
			activity.adapter.notifyDataSetChanged();
			break;
		case 11:
			if (activity.adapter.getCount() > 0) {
				activity.listView.removeFooterView(activity.footer);
			} else {
				activity.footer.getChildAt(1).bringToFront();
			}
			break;
		case 12:
			activity.showDialog(29);
			break;
		case 15:
			activity.refreshViews();
			break;
		}
		super.handleMessage(message);
	}
}
