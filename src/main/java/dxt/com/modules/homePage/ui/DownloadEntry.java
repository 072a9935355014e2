package dxt.com.modules.homePage.ui;

/** 下载进度项 */
public final class DownloadEntry {

	/**
	 * Matched against ResourceInfo.subId and DownloadTask.resourceId.
	 */
	String resourceId; // 资源
	/**
	 * Passed to DxtUtil.formatPercent for display.
	 */
	double percent; // 进度

	final BoutiqueAdapter adapter;	//	适配器

	/**
	 * prepare
	 * @param adapter
	 */
	public DownloadEntry(BoutiqueAdapter adapter) {
		this.adapter = adapter;
	}

}
