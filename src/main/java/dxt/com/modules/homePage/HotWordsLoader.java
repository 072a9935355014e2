/*
 * Loads the search screen's hot words on a background thread, caches them in preferences as
 * hotword1 to hotword10 and falls back on that cache. It then posts 13 so the UI thread shows
 * them.
 */
package dxt.com.modules.homePage;

import dxt.main.AppConfig;

final class HotWordsLoader implements Runnable{
	
	HotWordsLoader(SearchAct searchActivity) {
		activity = searchActivity;
		
	}

	@Override
	public void run() {
		
		
			//从服务器获取热词，不足时用本地保存的热词补足
			activity.hotWords = SearchResModel.getHotWords(AppConfig.hotwordUrl+"&page=1&num=8");

			if(activity.hotWords.size() == 0){
				
				for(int i=1;i<11;i++){
					
					String hotWord = activity.preferences.getString("hotword"+i, "");
					if(!"".equals(hotWord)){
						activity.hotWords.add(hotWord);
					}
				}
			}else if(activity.hotWords.size() == 10){
				for(int i=0;i<activity.hotWords.size();i++){
					activity.preferences.edit().putString("hotword"+(i+1), (String)activity.hotWords.get(i)).commit();
				}
			}else if(activity.hotWords.size() < 10 && activity.hotWords.size()>0){
				for(int i=0;i<activity.hotWords.size();i++){
					activity.preferences.edit().putString("hotword"+(i+1), (String)activity.hotWords.get(i)).commit();
				}
				
				// Saved words fill the remaining slots: for example, 8 fetched words overwrite
				// hotword1 to hotword8, then saved keys 9 and 10 are appended if non-empty.
				for(int i=activity.hotWords.size()+1;i<11;i++){
					
					String hotWord = activity.preferences.getString("hotword"+i, "");
					if(!"".equals(hotWord)){
						activity.hotWords.add(hotWord);
					}
				}
			}
			
			
			
			activity.handler.sendEmptyMessage(13);
	}

	 final SearchAct activity;
	 
}
