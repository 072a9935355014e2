/*
 * Pages the createTime-ordered list restricted by needpay=0, ten items per request, on a
 * background thread. Each page is posted as code 23 and queued for icons as refresh type 23. A
 * full page advances freeByTimePage, clears the temp list and waits until notified, as
 * FreeCreateWakeTask does.
 */
package dxt.com.modules.homePage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

final class FreeCreateTimeLoader implements Runnable{
	
	FreeCreateTimeLoader(ResourceListAct resourceListAct) {
		activity = resourceListAct;
	}

	@Override
	public void run() {
		int count;
		
		String url;
		while(true){
			synchronized(activity.freeByTimeTempList){
				url = activity.productUrl + "&orderName=createTime&page="+activity.freeByTimePage+"&num=10&needpay=0";
				count = SearchResModel.fillProductList(url, activity.freeByTimeTempList);
					
				if(count>0){
					// The shown list takes a copy of the page on the UI thread (code 23).
					activity.handler.sendMessage(activity.handler.obtainMessage(23, new ArrayList(activity.freeByTimeTempList)));
	
					//把图标地址交给图标线程加载
					Map<String,Object> iconUrls = new HashMap<String, Object>();
					iconUrls.put("value", activity.getIconUrls(activity.freeByTimeTempList));
					iconUrls.put("refreshType", 23);
					
					
					synchronized(activity.iconUrlsQueue){
						activity.iconUrlsQueue.add(iconUrls);
						activity.iconUrlsQueue.notify();
						
					}
					// A short page ends paging: for example, a count of 4 posts 29, as an empty
					// result does, while a negative count posts 36.
					if(count >= 10){	
							
						//等待加载下一页
						activity.freeByTimePage++;
						// Clearing before the wait lets the next fetch start from an empty list.
						activity.freeByTimeTempList.clear();
						
						try {
							activity.freeByTimeTempList.wait();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						continue;
					}else{
						activity.handler.sendEmptyMessage(29);
						
					}
				
					
				}else if(count == 0){
					activity.handler.sendEmptyMessage(29);
					
				}else{
					activity.handler.sendEmptyMessage(36);
					
				}
				return;
				
			}
		}
	}

	final ResourceListAct activity;
}
