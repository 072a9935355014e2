/*
 * Applies on the UI thread what the search, hot-word and icon threads post. It appends or clears
 * results, relabels buttons, switches the loading view and tabs, and shows a toast or dialog for
 * empty or failed searches.
 */
package dxt.com.modules.homePage;

import DPhoneAppStore.com.R;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import dxt.com.modules.Managment.appManager.AppManagerModel;
import dxt.com.modules.Managment.downloadManager.DownloadModel;

import java.util.List;

/**
 * 用于在搜索结果列表中更新状态按钮
 */
final class SearchHandler extends Handler{
	
	SearchHandler(SearchAct searchAct) {
		activity = searchAct;
		
	}

	@Override
	public void handleMessage(Message msg) {
		
		switch(msg.what){
		
			case 16:
				
				// Code 16 follows each icon load or install broadcast and only relabels rows
				// already shown, appending nothing.
				for(ResourceInfo ri:activity.results){
					if(AppManagerModel.isAppInstalled(ri, activity))
						ri.buttonText = "打开";
					else{
						ri.buttonText = DownloadModel.getDownloadButtonText(ri.subId);
					}
				}
				activity.resultAdapter.notifyDataSetChanged();
				
				break;
			case 10:
				
				activity.loadingView.setVisibility(View.GONE);
				// Each search's rows are appended here; the worker's earlier code 17 clears the
				// previous search's rows first.
				if(msg.obj != null)
					activity.results.addAll((List)msg.obj);
				
				for(ResourceInfo ri:activity.results){
				
					if(AppManagerModel.isAppInstalled(ri, activity))
						ri.buttonText = "打开";
					else{
						ri.buttonText = DownloadModel.getDownloadButtonText(ri.subId);
					}
				}
				
				activity.resultAdapter.notifyDataSetChanged();
			
				
				break;
				
			case 17:
				activity.results.clear();
				activity.resultAdapter.notifyDataSetChanged();
				
				break;
				
			case 12:
				activity.loadingView.setVisibility(View.GONE);
			
				Toast.makeText(activity, R.string.no_search_result, 800).show();
					
				break;	
				
			case 13:
				activity.updateHotWords();
				
				break;
				
			case 18:
				activity.searchInput.setText("");
					
				break;
				
			case 19:
				activity.loadingView.setVisibility(View.GONE);
				 activity.showDialog(111);
				
				break;
			
			case 11:
				activity.loadingView.setVisibility(View.VISIBLE);
				// Code 11 shows the spinner and the result tab before a search starts, hiding the
				// hot-word view.
				activity.tabGroup.check(R.id.search_result);
				activity.resultView.setVisibility(View.VISIBLE);
				activity.hotWordsView.setVisibility(View.GONE);
		
				
				break;
			
			case 114:
				
				activity.viewContainer.addView((View)msg.obj);
				
				break;
				
			case 15:
				// notify needs the tempResults monitor; it wakes one thread waiting on that list,
				// such as SearchWorker after its last search.
				synchronized(activity.tempResults){
					activity.tempResults.notify();
				}
				break;
		}
		super.handleMessage(msg);
	}
	
	final SearchAct activity;
	
}
