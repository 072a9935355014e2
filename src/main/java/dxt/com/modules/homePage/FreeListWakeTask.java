/*
 * Notifies freeTempList to wake FreeListLoader for its next page, flagging freeNotifying for the
 * duration of the notify.
 */
package dxt.com.modules.homePage;

/**
*  线程工具类，用于在某线程stop后通过调用notify唤醒该线程
 */
 
 final class FreeListWakeTask implements Runnable{
 	
 	final ResourceListAct activity;
 	
	FreeListWakeTask(ResourceListAct resourceListAct) {
		activity = resourceListAct;
	}

	@Override
	public void run() {
		activity.freeNotifying= true;
		synchronized(activity.freeTempList){
			activity.freeTempList.notify();
		}
		activity.freeNotifying = false;
	}
 }
