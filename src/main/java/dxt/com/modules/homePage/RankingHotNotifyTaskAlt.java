package dxt.com.modules.homePage;

final class RankingHotNotifyTaskAlt implements Runnable {
	final RankingAct activity;

	RankingHotNotifyTaskAlt(RankingAct activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// Wakes the recommend loader waiting on its buffer, so it loads another page.
		activity.recommendLoading = true;
		synchronized (activity.recommendBuffer) {
			activity.recommendBuffer.notify();
		}
		activity.recommendLoading = false;
	}
}
