/*
 * Pages the all-items list ordered by createTime, using the same fetch, post, queue and wait cycle
 * as the default-order loader. Pages go to the handler as code 21 and to the icon queue as refresh
 * type 21. A full page of ten advances allByTimePage and waits on allByTimeTempList until
 * notified, as CreateTimeWakeTask does; a short or empty page posts 31 and a negative count posts
 * 38, and either ends the thread.
 */
package dxt.com.modules.homePage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

final class CreateTimeLoader implements Runnable{
	
	CreateTimeLoader(ResourceListAct resourceListAct) {
		activity = resourceListAct;
	}

	@Override
	public void run() {
		int count;
		
		String url;
		while(true){
			// The temp list stays locked for the whole cycle, so a wake task can only take the
			// lock while this thread is inside wait.
			synchronized(activity.allByTimeTempList){
				url = activity.productUrl + "&orderName=createTime&page="+activity.allByTimePage+"&num=10";
				count = SearchResModel.fillProductList(url, activity.allByTimeTempList);
					
				if(count>0){
					// The shown list takes a copy of the page on the UI thread (code 21).
					activity.handler.sendMessage(activity.handler.obtainMessage(21, new ArrayList(activity.allByTimeTempList)));
	
					//把图标地址交给图标线程加载
					Map<String,Object> iconUrls = new HashMap<String, Object>();
					iconUrls.put("value", activity.getIconUrls(activity.allByTimeTempList));
					iconUrls.put("refreshType", 21);
					
					
					synchronized(activity.iconUrlsQueue){
						activity.iconUrlsQueue.add(iconUrls);
						activity.iconUrlsQueue.notify();
						
					}
					if(count >= 10){	
						
						//等待加载下一页
						activity.allByTimePage++;
						activity.allByTimeTempList.clear();
						
						try {
							activity.allByTimeTempList.wait();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						continue;
					}else{
						activity.handler.sendEmptyMessage(31);
						
					}
					
				}else if(count == 0){
					activity.handler.sendEmptyMessage(31);
					
				}else{
					activity.handler.sendEmptyMessage(38);
					
				}
				return;
				
			}
		}
	}

	final ResourceListAct activity;
}
