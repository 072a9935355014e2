/*
 * Wakes PaidCreateTimeLoader waiting on paidByTimeTempList; paidByTimeNotifying is true from
 * before the lock is taken until the notify returns.
 */
package dxt.com.modules.homePage;

/**
*  线程工具类，用于在某线程stop后通过调用notify唤醒该线程
 */
 
 final class PaidCreateWakeTask implements Runnable{
 	
 	final ResourceListAct activity;
 	
	PaidCreateWakeTask(ResourceListAct resourceListAct) {
		activity = resourceListAct;
	}

	@Override
	public void run() {
		activity.paidByTimeNotifying= true;
		synchronized(activity.paidByTimeTempList){
			activity.paidByTimeTempList.notify();
		}
		activity.paidByTimeNotifying = false;
	}
 }
