package dxt.com.modules.Managment.appManager.ui;

/**
 * Told the 0-based index of each task a batch download has added.
 */
public interface ProgressListener {
	/**
	 * Called once for each task added, with its 0-based position in the batch.
	 */
	void onProgress(int index);
}
