/*
 * For every app on the page, the button text is set to "打开" if the app is installed, or else to
 * the download model's text for its subId. Message 20 then goes to the holder's handler.
 */
package dxt.com.modules.homePage;

import dxt.com.modules.Managment.appManager.AppManagerModel;
import dxt.com.modules.Managment.downloadManager.DownloadModel;

import java.util.ArrayList;
import java.util.Iterator;

/** Recomputes the button text of one page's apps and redraws the page. */
final class PageLoadRunnable implements Runnable {

	final DXTRecommendAct activity;
	private final AppListHolder holder;

	PageLoadRunnable(DXTRecommendAct activity, AppListHolder holder) {
		this.activity = activity;
		this.holder = holder;
	}

	@Override
	public final void run() {
		// Loops over a copy of allApps, so adding to or removing from that list during the loop
		// does not disturb it; the items are shared, so their buttonText changes in place.
		for (Iterator it = new ArrayList(holder.allApps).iterator(); it.hasNext();) {
			ResourceInfo info = (ResourceInfo) it.next();
			info.buttonText = AppManagerModel.isAppInstalled(info, activity) ? "打开"
					: DownloadModel.getDownloadButtonText(info.subId);
		}
		holder.handler.sendEmptyMessage(20);
	}
}
