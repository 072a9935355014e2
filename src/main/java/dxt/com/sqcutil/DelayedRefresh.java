package dxt.com.sqcutil;

/**
 * Hands the loaded icon and its url to the task's callback.
 */
final class DelayedRefresh implements Runnable {
	
	final IconLoadTask owner;
	
	DelayedRefresh(IconLoadTask task) {
		owner = task;
	}

	/**
	 * Runs on whichever thread posts it; reads the task's fields at run time, not at construction.
	 */
	public final void run() {
		owner.callback.onBitmapLoaded(owner.bitmap, owner.url);
	}
}
