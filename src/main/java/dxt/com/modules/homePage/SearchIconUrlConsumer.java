/*
 * Icon worker for search results. It waits on iconUrlQueue, moves each queued URL list to
 * pendingIconUrls under the lock, loads those icons outside it, and posts 16 so the handler
 * redraws the rows.
 */
package dxt.com.modules.homePage;

import java.util.List;

/**
 * 显示搜索图标引用
 */
final class SearchIconUrlConsumer implements Runnable{
	
	SearchIconUrlConsumer(SearchAct searchAct) {
		activity = searchAct;
	}

	@Override
	public void run() {
		while(true){
			synchronized(activity.iconUrlQueue){
				if(activity.iconUrlQueue.size() == 0){
					
					try {
						activity.iconUrlQueue.wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}else{
					activity.pendingIconUrls.add((List)activity.iconUrlQueue.remove(0));
				}
			}
			
			if(activity.pendingIconUrls.size()>0){
				
				activity.loadIcons((List)activity.pendingIconUrls.remove(0));
				activity.handler.sendEmptyMessage(16);
			}	
		}
		
	}
	final SearchAct activity;

}
