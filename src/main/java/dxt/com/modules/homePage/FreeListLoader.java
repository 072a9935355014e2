/*
 * Pages the default-ordered list restricted by needpay=0, ten items per request. Each page goes to
 * the handler as code 22 and to the icon queue as refresh type 22. After a full page the thread
 * advances freePage and waits on freeTempList until notified, as FreeListWakeTask does, then
 * fetches again.
 */
package dxt.com.modules.homePage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

final class FreeListLoader implements Runnable{
	
	FreeListLoader(final ResourceListAct resourceListAct) {
		activity = resourceListAct;
	}

	@Override
	public void run() {
		int count;
		
		String url;
		while(true){
			synchronized(activity.freeTempList){
						url = activity.productUrl + "&page="+activity.freePage+"&num=10&needpay=0";
						count = SearchResModel.fillProductList(url, activity.freeTempList);
							
						if(count>0){
							
							// The shown list takes a copy of the page on the UI thread (code 22).
							activity.handler.sendMessage(activity.handler.obtainMessage(22, new ArrayList(activity.freeTempList)));
			
							//把图标地址交给图标线程加载
							Map<String,Object> iconUrls = new HashMap<String, Object>();
							iconUrls.put("value", activity.getIconUrls(activity.freeTempList));
							iconUrls.put("refreshType", 22);
							
							synchronized(activity.iconUrlsQueue){
								activity.iconUrlsQueue.add(iconUrls);
								// The icon worker waits on this queue when it is empty, and this
								// notify wakes it for the new request.
								activity.iconUrlsQueue.notify();
							}
							
							if(count >= 10){	
									
								//等待加载下一页
								activity.freePage++;
								activity.freeTempList.clear();
								
								try {
									activity.freeTempList.wait();
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								continue;
							}else{
								activity.handler.sendEmptyMessage(30);
							}
						}else if(count == 0){
							activity.handler.sendEmptyMessage(30);
						}else{
							activity.handler.sendEmptyMessage(35);
						}
						// Every outcome except a full page reaches this return and ends the
						// thread.
						return;
					}
			}
	}
	final ResourceListAct activity;
}
