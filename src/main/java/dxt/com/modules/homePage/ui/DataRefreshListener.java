package dxt.com.modules.homePage.ui;

/** 列表刷新监听器 */
public interface DataRefreshListener {

	/** 加载更多 */
	public void onLoadMore();

}
