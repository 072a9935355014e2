/*
 * Wakes the RankingMoreAct loader waiting on pageBuffer so it fetches its next page; loading is
 * true only during the notify.
 */
package dxt.com.modules.homePage;

final class RankingMoreNotifyTask implements Runnable {

	final RankingMoreAct activity;

	RankingMoreNotifyTask(RankingMoreAct activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.loading = true;
		synchronized (activity.pageBuffer) {
			activity.pageBuffer.notify();
		}
		activity.loading = false;
	}
}
