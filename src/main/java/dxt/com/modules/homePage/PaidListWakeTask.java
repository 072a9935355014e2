/*
 * Notifies paidTempList so a waiting PaidListLoader fetches its next page; paidNotifying stays
 * true around the locked notify.
 */
package dxt.com.modules.homePage;

/**
*  线程工具类，用于在某线程stop后通过调用notify唤醒该线程
 */
 
 final class PaidListWakeTask implements Runnable{
 	
 	final ResourceListAct activity;
 	
	PaidListWakeTask(ResourceListAct resourceListAct) {
		activity = resourceListAct;
	}

	@Override
	public void run() {
		activity.paidNotifying= true;
		synchronized(activity.paidTempList){
			activity.paidTempList.notify();
		}
		activity.paidNotifying = false;
	}
 }
