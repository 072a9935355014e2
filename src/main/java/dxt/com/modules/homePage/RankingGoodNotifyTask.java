/*
 * Wakes the good ranking loader waiting on goodBuffer so it fetches its next page; goodLoading is
 * true only during the notify.
 */
package dxt.com.modules.homePage;

final class RankingGoodNotifyTask implements Runnable {
	final RankingAct activity;

	RankingGoodNotifyTask(RankingAct activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.goodLoading = true;
		synchronized (activity.goodBuffer) {
			activity.goodBuffer.notify();
		}
		activity.goodLoading = false;
	}
}
