/*
 * Wakes the download ranking loader waiting on downloadBuffer so it fetches its next page;
 * downloadLoading is true only during the notify.
 */
package dxt.com.modules.homePage;

final class RankingDownloadNotifyTask implements Runnable {
	final RankingAct activity;

	RankingDownloadNotifyTask(RankingAct activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.downloadLoading = true;
		synchronized (activity.downloadBuffer) {
			activity.downloadBuffer.notify();
		}
		activity.downloadLoading = false;
	}
}
