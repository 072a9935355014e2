package dxt.com.modules.homePage;

import dxt.main.AppConfig;

import java.util.ArrayList;

/*
 * 处理搜索请求的线程
 */
final class SearchWorker implements Runnable{

	SearchWorker(SearchAct searchAct) {

		activity = searchAct;
	}
	
	@Override
	public void run() {

		int count;
		
		String url;
		while(true){
			// The worker sleeps on tempResults and runs one search per notify, sent by code 15 in
			// SearchHandler; a null keyword only waits again.
			synchronized(activity.tempResults){
				
				
				if(activity.keyword != null){
					
					//清空上一次的结果列表 (code 17 clears the shown results on the UI thread)
					activity.handler.sendEmptyMessage(17);
					
					activity.tempResults.clear();
					// Asks for at most 8 results; the keyword is URL-encoded into the query.
					url = AppConfig.simpleProductUrl +"&keyword="+android.net.Uri.encode(activity.keyword)+"&num=8";
					count = SearchResModel.fillProductList(url, activity.tempResults);
					
					// A positive count is results, zero is no match with code 12, and -1 is
					// failure with code 19; other negative values send nothing.
					if(count >0){
						synchronized(activity.results){
							
							// The shown results take a copy on the UI thread (code 10).
							activity.handler.sendMessage(activity.handler.obtainMessage(10, new ArrayList(activity.tempResults)));
							
						}
						synchronized(activity.iconUrlQueue){
							activity.iconUrlQueue.add(activity.getIconUrls(activity.tempResults));
							activity.iconUrlQueue.notify();
						}
						
					}else if(count == 0){
						activity.handler.sendEmptyMessage(12);
					}else if(count == -1){
						activity.handler.sendEmptyMessage(19);
					}
				}
				
				
				try {
					
					activity.tempResults.wait();
					
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			
			}
			
					
		}
	
	}
	
	final SearchAct activity;

}
