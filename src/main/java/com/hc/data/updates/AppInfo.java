/*
 * Mutable record of one push ad with public fields and no logic: ad text and image, target app
 * identity, version and signature, and store preview data.
 */
package com.hc.data.updates;

/**
 * One push ad, as DBHelp stores it in PUSHLIST.
 */
public class AppInfo {
	public String packageName;
	public String textTitle;
	public String level;
	public String pushTime;
	public String adId;
	public String channelId;
	public String imgPath;
	public String textContent;
	public String type;
	/** Click type. */
	public String ct;
	public String adUrl;
	public String appName;
	public String versionName;
	public int versionCode;
	public String appSign;
	public String[] previewUrl;
	public String previewPrice;
	public String previewSize;
	public int iDownload;
	public String adDesc;
}
