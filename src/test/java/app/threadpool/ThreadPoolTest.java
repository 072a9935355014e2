/*
 * Checks that ThreadPool runs tasks up to its capacity and replaces a thread lost to a failing
 * task. fill measures capacity by submitting blocking tasks until submit returns false, waits for
 * all of them to start, then releases them. The test fills once, and submits a task that throws,
 * expecting its cancel to run once. It then expects the same capacity again, with a faster
 * MaintenanceThread running.
 */
package app.threadpool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThreadPoolTest {

	static final class Task implements PoolTask {
		final Runnable body;
		/**
		 * Counts cancel calls; the test expects exactly one for the task that throws.
		 */
		final AtomicInteger cancels = new AtomicInteger();

		Task(Runnable body) {
			this.body = body;
		}

		public void run() {
			body.run();
		}

		public String getDescription() {
			return "test task";
		}

		public void cancel(String reason) {
			cancels.incrementAndGet();
		}
	}

	/** Submits tasks that wait for release until the pool refuses one; returns how many ran. */
	private static int fill(ThreadPool pool) throws InterruptedException {
		CountDownLatch release = new CountDownLatch(1);
		AtomicInteger started = new AtomicInteger();
		int n = 0;
		while (pool.submit(new Task(() -> {
			started.incrementAndGet();
			try {
				release.await();
			} catch (InterruptedException e) {
			}
		}))) {
			n++;
		}
		// Waits up to 5 s for every accepted task to start; the assertion after it fails if any
		// never ran.
		long end = System.currentTimeMillis() + 5000;
		while (started.get() < n && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		assertEquals(n, started.get());
		release.countDown();
		// Gives the released threads time to finish, so the next submit finds them free.
		Thread.sleep(300);
		return n;
	}

	@Test
	public void runsTasksAndReplacesADeadThread() throws Exception {
		ThreadPool pool = ThreadPool.getInstance();
		// the pool's own maintenance looks every 10 s; this one every second
		MaintenanceThread maintenance = new MaintenanceThread(1, 0);
		maintenance.setDaemon(true);
		maintenance.start();
		int capacity = fill(pool);
		assertTrue(capacity > 0);

		Task boom = new Task(() -> {
			throw new IllegalStateException("task fails");
		});
		assertTrue(pool.submit(boom));
		long end = System.currentTimeMillis() + 5000;
		while (boom.cancels.get() == 0 && System.currentTimeMillis() < end) {
			Thread.sleep(50);
		}
		// An extra wait after the first cancel, so any further cancel call would show in the
		// count.
		Thread.sleep(300);
		assertEquals(1, boom.cancels.get());
		assertEquals(capacity, fill(pool));
		maintenance.interrupt();
	}
}
