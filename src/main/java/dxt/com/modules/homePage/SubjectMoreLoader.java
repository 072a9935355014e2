/*
 * Background runnable that fetches the next page of subjects into pendingList and passes it to
 * updatePendingList, holding the loading flag true meanwhile.
 */
package dxt.com.modules.homePage;

import dxt.main.AppConfig;

final class SubjectMoreLoader implements Runnable {
	
	final SubjectActNew activity;
	
	SubjectMoreLoader(SubjectActNew a) {
		this.activity = a;
	}
	
	@Override
	public void run() {
		this.activity.loading = true;
		// The page number comes from the items already held, at 50 per page: 50 subjects gives
		// 50/50 + 1 = page 2, while 49 gives page 1.
		this.activity.pendingList = SearchResModel.getSubjects(AppConfig.topicalListUrl + "&type=3"+ "&num=50"+"&page=" + (this.activity.dataList.size()/50 + 1));//网络抓取下一页数据
		this.activity.updatePendingList();
		this.activity.loading = false;
	}
}
