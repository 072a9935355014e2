/*
 * Wakes AllListLoader blocked on allByDownTempList, holding allByDownNotifying true only around
 * the locked notify; if no thread waits, the notify does nothing.
 */
package dxt.com.modules.homePage;

/**
*  线程工具类，用于在某线程stop后通过调用notify唤醒该线程
 */
 
 final class AllListWakeTask implements Runnable{
 	
 	final ResourceListAct activity;
 	
	AllListWakeTask(ResourceListAct resourceListAct) {
		activity = resourceListAct;
	}

	@Override
	public void run() {
		activity.allByDownNotifying= true;
		synchronized(activity.allByDownTempList){
			activity.allByDownTempList.notify();
		}
		activity.allByDownNotifying = false;
	}
 }
