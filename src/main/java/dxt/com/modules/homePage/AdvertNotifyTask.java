/*
 * Wakes one loader thread waiting on the activity's pageItems monitor, with loadingMore raised
 * only while the notify is issued.
 */
package dxt.com.modules.homePage;

final class AdvertNotifyTask implements Runnable {
	final AdvertResourceListAct activity;

	AdvertNotifyTask(AdvertResourceListAct activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.loadingMore = true;
		synchronized (activity.pageItems) {
			activity.pageItems.notify();
		}
		activity.loadingMore = false;
	}
}
