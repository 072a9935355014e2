/*
 * Wakes CreateTimeLoader from its wait on allByTimeTempList; allByTimeNotifying is true only while
 * the notify is being attempted.
 */
package dxt.com.modules.homePage;

/**
*  线程工具类，用于在某线程stop后通过调用notify唤醒该线程
 */
 
 final class CreateTimeWakeTask implements Runnable{
 	
 	final ResourceListAct activity;
 	
	CreateTimeWakeTask(ResourceListAct resourceListAct) {
		activity = resourceListAct;
	}

	@Override
	public void run() {
		activity.allByTimeNotifying= true;
		synchronized(activity.allByTimeTempList){
			activity.allByTimeTempList.notify();
		}
		activity.allByTimeNotifying = false;
	}
 }
