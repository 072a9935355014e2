/*
 * Runs forever as the list screen's icon worker. Under the iconUrlsQueue lock it waits when the
 * queue is empty or moves one request to pendingIconUrls. Outside the lock it loads that request's
 * icons and posts its refreshType, so the handler relabels and redraws that list.
 */
package dxt.com.modules.homePage;

import dxt.main.Logger;

import java.util.List;
import java.util.Map;

final class IconUrlConsumer implements Runnable{

	IconUrlConsumer(ResourceListAct resourceListAct) {
		activity = resourceListAct;
	}
	
	@Override
	public void run() {
		while(true){
			synchronized(activity.iconUrlsQueue){
				
				if(activity.iconUrlsQueue.size() == 0){
					try {
						Logger.logDebug("[HomePage]->ResourceListAct", "iconUrlsQueue wait");
						activity.iconUrlsQueue.wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}else{
					activity.pendingIconUrls.add((Map)activity.iconUrlsQueue.remove(0));
				}
			}
			
			if(activity.pendingIconUrls.size()>0){
				
				Map iconUrl = (Map)activity.pendingIconUrls.remove(0);
				activity.loadIcons((List)iconUrl.get("value"));
				activity.handler.sendEmptyMessage((Integer)iconUrl.get("refreshType"));
			}	
		}
	}
	final ResourceListAct activity;
}
