/*
 * Pages the createTime-ordered list restricted by needpay=1, ten items per request. Pages are
 * posted as code 25 and queued for icons as refresh type 25. A full page advances paidByTimePage
 * and waits on paidByTimeTempList until notified, as PaidCreateWakeTask does; a short or empty
 * page posts 27 and a negative count posts 33, ending the thread.
 */
package dxt.com.modules.homePage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

final class PaidCreateTimeLoader implements Runnable{
	
	PaidCreateTimeLoader(ResourceListAct resourceListAct) {
		activity = resourceListAct;
	}

	@Override
	public void run() {
		int count;
		
		String url;
		while(true){
			synchronized(activity.paidByTimeTempList){
				url = activity.productUrl + "&orderName=createTime&page="+activity.paidByTimePage+"&num=10&needpay=1";
				count = SearchResModel.fillProductList(url, activity.paidByTimeTempList);
					
				if(count>0){
					// The shown list takes a copy of the page on the UI thread (code 25).
					activity.handler.sendMessage(activity.handler.obtainMessage(25, new ArrayList(activity.paidByTimeTempList)));
	
					//把图标地址交给图标线程加载
					Map<String,Object> iconUrls = new HashMap<String, Object>();
					// getIconUrls reads the temp list now, before it is cleared for the next page.
					iconUrls.put("value", activity.getIconUrls(activity.paidByTimeTempList));
					iconUrls.put("refreshType", 25);
					
					synchronized(activity.iconUrlsQueue){
						activity.iconUrlsQueue.add(iconUrls);
						activity.iconUrlsQueue.notify();
						
					}
					if(count >= 10){	
						//等待加载下一页
						activity.paidByTimePage++;
						activity.paidByTimeTempList.clear();
						
						try {
							activity.paidByTimeTempList.wait();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						continue;
					}else{
						activity.handler.sendEmptyMessage(27);
						
					}
				}else if(count == 0){
					activity.handler.sendEmptyMessage(27);
					
				}else{
					activity.handler.sendEmptyMessage(33);
				}
				return;
				
			}
		}
	}

	final ResourceListAct activity;
}
