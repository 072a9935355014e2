/*
 * Callbacks for refresh requests and for status and progress changes keyed by an int id.
 */
package dxt.com.modules.Managment.appManager;

public interface AppActionListener {

	/**
	 * 执行刷新操作
	 */
	void onRefresh();
	
	void onStatusChanged(int cid);
	
	void onProgress(int cid);
}
