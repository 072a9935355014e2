/*
 * Wakes the rise ranking loader waiting on riseBuffer so it fetches its next page; riseLoading is
 * true only during the notify.
 */
package dxt.com.modules.homePage;

final class RankingRiseNotifyTask implements Runnable {
	final RankingAct activity;

	RankingRiseNotifyTask(RankingAct activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.riseLoading = true;
		synchronized (activity.riseBuffer) {
			activity.riseBuffer.notify();
		}
		activity.riseLoading = false;
	}
}
