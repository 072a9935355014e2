/*
 * Pages the default-ordered list restricted by needpay=1, ten items per request. Each page is
 * posted as code 24 and its icons are queued as refresh type 24. A full page advances paidPage and
 * waits on paidTempList until notified, as PaidListWakeTask does; any other outcome posts 28, or
 * 34 for a negative count, and returns.
 */
package dxt.com.modules.homePage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

final class PaidListLoader implements Runnable{
	
	PaidListLoader(ResourceListAct resourceListAct) {
		activity = resourceListAct;
	}

	@Override
	public void run() {
		int count;
		
		String url;
		while(true){
			synchronized(activity.paidTempList){
						url = activity.productUrl + "&page="+activity.paidPage+"&num=10&needpay=1";
						count = SearchResModel.fillProductList(url, activity.paidTempList);
							
						if(count>0){
							
							// The shown list takes a copy of the page on the UI thread (code 24).
							activity.handler.sendMessage(activity.handler.obtainMessage(24, new ArrayList(activity.paidTempList)));
			
							//把图标地址交给图标线程加载
							Map<String,Object> iconUrls = new HashMap<String, Object>();
							iconUrls.put("value", activity.getIconUrls(activity.paidTempList));
							iconUrls.put("refreshType", 24);
							
							synchronized(activity.iconUrlsQueue){
								activity.iconUrlsQueue.add(iconUrls);
								activity.iconUrlsQueue.notify();
								
							}
							if(count >= 10){	
									
								//等待加载下一页
								activity.paidPage++;
								activity.paidTempList.clear();
								
								try {
									// An interrupt is only printed, and the loop then fetches the
									// already incremented page as if it had been woken.
									activity.paidTempList.wait();
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								continue;
							}else{
								activity.handler.sendEmptyMessage(28);
							}
						}else if(count == 0){
							activity.handler.sendEmptyMessage(28);
							
						}else{
							activity.handler.sendEmptyMessage(34);	
						}
						return;
					}
			}
	}

	final ResourceListAct activity;
}
