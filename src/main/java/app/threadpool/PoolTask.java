package app.threadpool;

/**
 * A task that ThreadPool hands to one of its PoolThreads.
 */
public interface PoolTask extends Runnable {

	/**
	 * Text that names the task in log lines, as TaskController's failure message uses it.
	 */
	String getDescription();

	/**
	 * Called when the thread running the task is removed or has died; the task rolls back its work.
	 */
	void cancel(String reason);
}
