/*
 * Worker loop that, while running, runs the current task once busy is also set, then clears the
 * task and calls setBusy(false); otherwise it waits on its own monitor, which setRunning and
 * setBusy notify.
 */
package app.threadpool;

/**
 * A pool worker: runs the task ThreadPool.submit gives it, then becomes idle again.
 */
public final class PoolThread extends Thread {
	private String threadId;
	private volatile boolean running;
	private volatile boolean busy;
	private volatile PoolTask task;

	public String getThreadId() {
		return threadId;
	}

	public void setThreadId(String threadId) {
		this.threadId = threadId;
	}

	public synchronized void setRunning(boolean running) {
		this.running = running;
		notifyAll();
	}

	public boolean isBusy() {
		return busy;
	}

	public synchronized void setBusy(boolean busy) {
		this.busy = busy;
		notifyAll();
	}

	public PoolTask getTask() {
		return task;
	}

	public void setTask(PoolTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		while (running) {
			PoolTask t = task;
			if (busy && t != null) {
				t.run();
				task = null;
				setBusy(false);
			} else {
				synchronized (this) {
					try {
						// Rechecked under the lock so a notify from setBusy or setRunning between
						// the unlocked check and wait is not lost; setTask does not notify, so the
						// one-second timeout bounds that delay.
						if (running && (!busy || task == null)) {
							wait(1000);
						}
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		}
	}
}
