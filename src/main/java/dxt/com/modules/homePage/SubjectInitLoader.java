package dxt.com.modules.homePage;

import dxt.main.AppConfig;
import dxt.main.Logger;

import java.util.ArrayList;
import java.util.List;

final class SubjectInitLoader implements Runnable {
	
	final SubjectActNew activity;
	
	SubjectInitLoader(SubjectActNew a) {
		this.activity = a;
	}
	
	@Override
	public void run() {
		// Stays set until pendingList has been reset at the end of the run.
		this.activity.loading = true;
		// Page 1 with 50 per page; SubjectMoreLoader uses the same page size.
		String request_uri = AppConfig.topicalListUrl + "&type=3&page=1&num=50";// 网络抓取第一页数据

		this.activity.dataList = SearchResModel.getSubjects(request_uri);

		Logger.logDebug("[HomePage]", "SubjectAct->" + this.activity.dataList.toString());

		List<SubjectInfo> subjectInfos = new ArrayList<SubjectInfo>();
		// Starts at 1 because the first subject is shown as the header by SubjectHandler, not as a
		// list row.
		for(int i = 1; i<this.activity.dataList.size(); i++){
			subjectInfos.add((SubjectInfo)(this.activity.dataList.get(i)));
		}
		/** update data in adapter and notify UI to update itself, both on the UI thread */
		this.activity.handler.sendMessage(this.activity.handler.obtainMessage(11, subjectInfos));
		/** empty list for the next page */
		this.activity.pendingList = new ArrayList<SubjectInfo>();
		this.activity.loading = false;
	}
}
