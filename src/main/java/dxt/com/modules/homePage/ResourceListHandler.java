/*
 * Applies on the UI thread what the six pager threads and the icon worker post for the resource
 * list screen. Codes 20 to 25 append a page to one list and relabel its buttons, and 27 to 32
 * settle that list's footer once paging ends. Codes 33 to 38 all open the same dialog, 114 adds a
 * view, and 15 hides the dialog.
 */
package dxt.com.modules.homePage;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import dxt.com.modules.Managment.appManager.AppManagerModel;
import dxt.com.modules.Managment.downloadManager.DownloadModel;

import java.util.List;

final class ResourceListHandler extends Handler{
	
	/**
	 * The no-argument Handler constructor binds to the constructing thread's looper, so this must
	 * be built on the UI thread for the view calls below to be legal.
	 */
	ResourceListHandler(ResourceListAct resourceListAct) {
		activity = resourceListAct;
	}

	@Override
	public void handleMessage(Message msg) {
		
		switch(msg.what){
			case 114:
				// Appends the posted view after the current last child of viewContainer; obj must
				// be a View or the cast throws.
				activity.viewContainer.addView((View)msg.obj,activity.viewContainer.getChildCount());
				break;
				
			//有数据时移除底部提示，否则把提示显示到前面
			case 27:
				// Codes 27 to 32 map to paidByTime, paid, freeByTime, free, allByTime and
				// allByDown, in that order. A list with rows drops its footer, while an empty list
				// keeps it and brings the footer's child at index 1 to the front.
				if(activity.paidByTimeAdapter.getCount()>0)
					activity.paidByTimeListView.removeFooterView(activity.paidByTimeFooter);
				else{
					activity.paidByTimeFooter.getChildAt(1).bringToFront();
				}
				break;
			case 28:
				
				if(activity.paidAdapter.getCount()>0)
					activity.paidListView.removeFooterView(activity.paidFooter);
				else{
					activity.paidFooter.getChildAt(1).bringToFront();
				
				}
				break;
				
			case 29:
				if(activity.freeByTimeAdapter.getCount()>0)
					activity.freeByTimeListView.removeFooterView(activity.freeByTimeFooter);
				else{
					activity.freeByTimeFooter.getChildAt(1).bringToFront();
				
				}
				break;
			case 30:
				if(activity.freeAdapter.getCount()>0)
					activity.freeListView.removeFooterView(activity.freeFooter);
				else{
					activity.freeFooter.getChildAt(1).bringToFront();
				
				}
				break;
			case 31:
				if(activity.allByTimeAdapter.getCount()>0)
					activity.allByTimeListView.removeFooterView(activity.allByTimeFooter);
				else{
					activity.allByTimeFooter.getChildAt(1).bringToFront();
				
				}
				break;
			case 32:
				if(activity.allByDownAdapter.getCount()>0)
					activity.allByDownListView.removeFooterView(activity.allByDownFooter);
				else{
					activity.allByDownFooter.getChildAt(1).bringToFront();
				
				}
				break;
				
			case 33:
			case 34:
			case 35:
			case 36:
			case 37:
			case 38:
				
				
				// Each pager's negative count lands here, so a failure in any of the six lists
				// opens dialog 29, an id unrelated to message code 29.
				activity.showDialog(29);
				
				break;
			// Codes 20 to 25 follow each loaded page, which they carry and append, and again after
			// its icons load; button text is recomputed from install and download state each time.
			case 20:
				if(msg.obj != null)
					activity.allByDownResources.addAll((List)msg.obj);
				for(ResourceInfo ri:(List<ResourceInfo>)activity.allByDownResources){
					// An installed app always gets 打开; otherwise DownloadModel supplies the label
					// by subId, so labels only change when one of these codes arrives.
					if(AppManagerModel.isAppInstalled(ri, activity))
						ri.buttonText = "打开";
					else{
						ri.buttonText = DownloadModel.getDownloadButtonText(ri.subId);
					}
				}
				
				// Runs after the relabelling so the redraw already shows the new button text.
				activity.allByDownAdapter.notifyDataSetChanged();
				
				break;
			case 21:
				if(msg.obj != null)
					activity.allByTimeResources.addAll((List)msg.obj);
				for(ResourceInfo ri:(List<ResourceInfo>)activity.allByTimeResources){
					if(AppManagerModel.isAppInstalled(ri, activity))
						ri.buttonText = "打开";
					else{
						ri.buttonText = DownloadModel.getDownloadButtonText(ri.subId);
					}
				}
				
				activity.allByTimeAdapter.notifyDataSetChanged();
				
				break;
			case 22:
				if(msg.obj != null)
					activity.freeResources.addAll((List)msg.obj);
				for(ResourceInfo ri:(List<ResourceInfo>)activity.freeResources){
					if(AppManagerModel.isAppInstalled(ri, activity))
						ri.buttonText = "打开";
					else{
						ri.buttonText = DownloadModel.getDownloadButtonText(ri.subId);
					}
				}
				
				activity.freeAdapter.notifyDataSetChanged();
				
				break;
			case 23:
				if(msg.obj != null)
					activity.freeByTimeResources.addAll((List)msg.obj);
				for(ResourceInfo ri:(List<ResourceInfo>)activity.freeByTimeResources){
					if(AppManagerModel.isAppInstalled(ri, activity))
						ri.buttonText = "打开";
					else{
						ri.buttonText = DownloadModel.getDownloadButtonText(ri.subId);
					}
				}
				
				activity.freeByTimeAdapter.notifyDataSetChanged();
				
				break;	
			case 24:
				if(msg.obj != null)
					activity.paidResources.addAll((List)msg.obj);
				for(ResourceInfo ri:(List<ResourceInfo>)activity.paidResources){
					if(AppManagerModel.isAppInstalled(ri, activity))
						ri.buttonText = "打开";
					else{
						ri.buttonText = DownloadModel.getDownloadButtonText(ri.subId);
					}
				}
				
				activity.paidAdapter.notifyDataSetChanged();
				
				break;
				
			case 25:
				if(msg.obj != null)
					activity.paidByTimeResources.addAll((List)msg.obj);
				for(ResourceInfo ri:(List<ResourceInfo>)activity.paidByTimeResources){
					if(AppManagerModel.isAppInstalled(ri, activity))
						ri.buttonText = "打开";
					else{
						ri.buttonText = DownloadModel.getDownloadButtonText(ri.subId);
					}
				}
				
				activity.paidByTimeAdapter.notifyDataSetChanged();
				
				break;	
				
			case 15:
				activity.hideDialog();
				
				break;	
		}
		
		// Every message, handled or not, is also passed to Handler's default handleMessage, which
		// does nothing.
		super.handleMessage(msg);
	
	}

	final ResourceListAct activity;
}
