/*
 * Runnable posted to a handler that reports a failed icon load as a null bitmap.
 */
package dxt.com.sqcutil;

final class CallbackNotifyTask implements Runnable
{
	final IconLoadTask task;

	CallbackNotifyTask(IconLoadTask task)
	{
		this.task = task;
	}

	@Override
	public final void run()
	{
		this.task.callback.onBitmapLoaded(null, this.task.url);
	}
}
