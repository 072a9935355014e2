/*
 * Listener for download start, finish and cancel events, each with a bundle, plus install.
 */
package dxt.com.sqcutil;

import android.os.Bundle;

public interface DownloadCallback {
	
	public void onDownloadStart(Bundle data);
	
	public void onDownloadFinish(Bundle data);
	
	public void onDownloadCancel(Bundle data);
	
	public void onInstall();
}
