/*
 * Pages the default-ordered list of all items ten at a time on a background thread. Each page is
 * posted to the handler as code 20, and its icon URLs are queued as refresh type 20. After a full
 * page the thread advances allByDownPage, clears the shared temp list and waits on it until
 * notified, as AllListWakeTask does.
 */
package dxt.com.modules.homePage;

import dxt.main.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 综合的分页加载线程
 */
final class AllListLoader implements Runnable{

	AllListLoader(final ResourceListAct resourceListAct) {
		activity = resourceListAct;
	}

	@Override
	public void run() {
		int count;
		
		String url;
		while(true){
			Logger.logDebug("[HomePage]->ResourceListAct", "load next Page");
			
				//此处有锁需要在线程stop前notify
				synchronized(activity.allByDownTempList){
					url = activity.productUrl + "&page="+activity.allByDownPage+"&num=10";
					// A positive count is a page, zero means no more items, and a negative one is
					// a failed fetch that posts 37.
					count = SearchResModel.fillProductList(url, activity.allByDownTempList);
						
					if(count>0){
						
						// The shown list takes a copy of the page on the UI thread (code 20).
						activity.handler.sendMessage(activity.handler.obtainMessage(20, new ArrayList(activity.allByDownTempList)));
		
						Logger.logDebug("[HomePage]->ResourceListAct", activity.allByDownTempList.toString());
						
						//把图标地址交给图标线程加载
						Map<String,Object> iconUrls = new HashMap<String, Object>();
						iconUrls.put("value", activity.getIconUrls(activity.allByDownTempList));
						iconUrls.put("refreshType", 20);
						
						synchronized(activity.iconUrlsQueue){
							activity.iconUrlsQueue.add(iconUrls);
							activity.iconUrlsQueue.notify();
						}
						
						// Only a full page may have a successor: 10 items waits for the next page,
						// while 7 posts 32 and ends the thread.
						if(count >= 10){	
							//等待加载下一页
							activity.allByDownPage++;
							activity.allByDownTempList.clear();
							
							try {
								activity.allByDownTempList.wait();
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							continue;
						
						}else{
							activity.handler.sendEmptyMessage(32);
						}
					}else if(count == 0){
						activity.handler.sendEmptyMessage(32);
					}else{
						activity.handler.sendEmptyMessage(37);
					}
					return;
				}
		}
	}
	final ResourceListAct activity;
}
