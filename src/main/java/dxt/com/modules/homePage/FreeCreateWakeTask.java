/*
 * Wakes FreeCreateTimeLoader blocked on freeByTimeTempList. It raises freeByTimeNotifying before
 * taking the lock and lowers it after the notify.
 */
package dxt.com.modules.homePage;

/**
*  线程工具类，用于在某线程stop后通过调用notify唤醒该线程
 */
 
 final class FreeCreateWakeTask implements Runnable{
 	
 	final ResourceListAct activity;
 	
	FreeCreateWakeTask(ResourceListAct resourceListAct) {
		activity = resourceListAct;
	}

	@Override
	public void run() {
		activity.freeByTimeNotifying= true;
		synchronized(activity.freeByTimeTempList){
			activity.freeByTimeTempList.notify();
		}
		activity.freeByTimeNotifying = false;
	}
 }
