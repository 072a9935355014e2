/*
 * Closes the QRCodeActivity when run, so finishing can be queued as a Runnable.
 */
package dxt.com.modules.homePage;

final class QRCodeFinishTask implements Runnable {
	final QRCodeActivity activity;

	QRCodeFinishTask(QRCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.finish();
	}
}
