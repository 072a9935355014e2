/*
 * Wakes one thread waiting on latestBuffer, with loadingMore set true only around the notify.
 */
package dxt.com.modules.homePage;

final class GameNotifyTask implements Runnable {
	final GameAct activity;

	GameNotifyTask(GameAct activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.loadingMore = true;
		synchronized (activity.latestBuffer) {
			activity.latestBuffer.notify();
		}
		activity.loadingMore = false;
	}
}
