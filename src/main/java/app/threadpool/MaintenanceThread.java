package app.threadpool;

import app.Logger;

/**
 * Every monitorPeriod seconds, after monitorDelay seconds, takes dead threads out of the pool and
 * recycles idle ones.
 */
final class MaintenanceThread extends Thread {
	/**
	 * Passed to recycleIdleThreads on every pass as its limit.
	 */
	private static final int MAX_IDLE_THREADS = 4;
	private final int monitorPeriod;
	private final int monitorDelay;

	MaintenanceThread(int monitorPeriod, int monitorDelay) {
		this.monitorPeriod = monitorPeriod;
		this.monitorDelay = monitorDelay;
	}

	@Override
	public void run() {
		try {
			// An interrupt during this sleep or the one below ends the thread through the catch.
			Thread.sleep(monitorDelay * 1000L);
			while (true) {
				// under the lock of submit, so no task goes to a thread being removed
				synchronized (ThreadPool.getInstance()) {
					for (Object o : ThreadPool.checkDeadThreads()) {
						PoolThread dead = (PoolThread) o;
						// checkDeadThreads has already cancelled its task
						dead.setTask(null);
						ThreadPool.removeThread(dead.getThreadId(), "线程死掉");
					}
					ThreadPool.recycleIdleThreads(MAX_IDLE_THREADS);
				}
				// Sleeps outside the lock, so submit is not held up between passes.
				Thread.sleep(monitorPeriod * 1000L);
			}
		} catch (InterruptedException e) {
			Logger.warn("DOWN", "维护线程结束");
		}
	}
}
