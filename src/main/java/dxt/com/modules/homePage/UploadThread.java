/*
 * Replays stored report URLs on a background thread: it reads them all, clears the store, sends
 * each one, then asks the activity to refresh its UI.
 */
package dxt.com.modules.homePage;

import com.hc.data.updates.DBHelp;

import dxt.com.modules.Managment.appManager.AppManagerModel;

import java.util.Iterator;
import java.util.List;

/** Sends the recorded behaviour reports again; those that fail are recorded anew. */
final class UploadThread extends Thread {

	final DXTRecommendAct activity;

	UploadThread(DXTRecommendAct activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		try {
			List urls = DBHelp.getRecords(activity);
			// The store is cleared before the loop, so reports that failed sends record again are
			// not wiped afterwards.
			DBHelp.removeRecord(activity, null);
			for (Iterator it = urls.iterator(); it.hasNext();) {
				AppManagerModel.notifyAppBehavior(activity, (String) it.next(), true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs even after an exception, so the UI is always told that the upload is over.
		activity.notifyUiRefresh();
	}
}
