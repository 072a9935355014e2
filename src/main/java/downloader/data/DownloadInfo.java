package downloader.data;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * What the download engine knows of one transfer. Rates are in bytes per second; stopMillis is
 * the time spent downloading so far, stopTime the moment the transfer last stopped.
 */
public class DownloadInfo implements Serializable {
	public long id;
	public String name;
	public String fileName;
	public String url;
	public long startTime;
	public long finishTime;
	public long stopTime;
	/**
	 * As TaskController uses it: 0 and 2 let a transfer run, 1 is finished, and 3 is set by fail.
	 */
	public int state;
	/** Ends with a separator: the file is destination + fileName. */
	public String destination;
	public long totalBytes;
	public long currentBytes;
	public int protocol;
	public String userAgent;
	public String mimeType;
	public int block;
	public int blockCount;
	public double rate;
	public double averageRate;
	public double percentage;
	public String blockInfo;
	public String userName;
	public String password;
	public String imageUrl;
	public String imagePath;
	/**
	 * transient: it is not serialized, so it is null after deserialization.
	 */
	public transient Bitmap image;
	public String description;
	public String category;
	public String resourceId;
	public boolean hasOperate;
	public String packageName;
	public String extra;
	/**
	 * Summed over all runs of the transfer, in milliseconds.
	 */
	public long stopMillis;
	/** true: start from byte 0; false: resume from the bytes the .cfg file records. */
	public boolean redownload;
	public String tag;
}
