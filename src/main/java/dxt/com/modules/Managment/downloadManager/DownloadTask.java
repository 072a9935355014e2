package dxt.com.modules.Managment.downloadManager;

import android.os.Handler;

import downloader.data.DownloadInfo;

/**
 * A download as the store shows it. downloadType 1 marks a store-staff recommendation.
 */
public class DownloadTask extends DownloadInfo {
	/** When set, progress (7), error (8) and finish (3) go to notifyHandler only. */
	public boolean notifyViaHandler;
	/**
	 * Transient, so the handler is left out when the task is serialized, for example into an
	 * Intent extra.
	 */
	public transient Handler notifyHandler;
	public String previewSize;
	public int iDownload;
	public int iInstall;
	public int iOpen;
	public boolean isAutoInstall;
	public int downloadType;
	public String versionCode;
	public String versionName;
	public String crc;
	public String flag;
}
