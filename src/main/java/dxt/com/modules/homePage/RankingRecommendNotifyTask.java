/*
 * Wakes the recommend ranking loader waiting on recommendBuffer so it fetches its next page;
 * recommendLoading is true only during the notify.
 */
package dxt.com.modules.homePage;

final class RankingRecommendNotifyTask implements Runnable {
	final RankingAct activity;

	RankingRecommendNotifyTask(RankingAct activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.recommendLoading = true;
		synchronized (activity.recommendBuffer) {
			activity.recommendBuffer.notify();
		}
		activity.recommendLoading = false;
	}
}
