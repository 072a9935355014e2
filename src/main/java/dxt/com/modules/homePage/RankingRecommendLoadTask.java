/*
 * Pages the recommend ranking (type 2) on a worker thread, ten items per request, into
 * recommendBuffer, and hands each page to the UI with message 1. After a full page it bumps
 * recommendPage and waits on recommendBuffer until RankingRecommendNotifyTask wakes it; a short or
 * empty page ends the thread with message 6.
 */
package dxt.com.modules.homePage;

import dxt.main.AppConfig;

import java.util.List;

final class RankingRecommendLoadTask implements Runnable {
	final RankingAct activity;

	RankingRecommendLoadTask(RankingAct activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		while (true) {
			synchronized (activity.recommendBuffer) {
				String url = AppConfig.topProductsUrl
						+ "&page=" + activity.recommendPage
						+ "&num=" + 10;
				List<ResourceInfo> list = SearchResModel.getRankingList(url, 2);
				activity.recommendBuffer.clear();
				for (int i = 0; i < list.size(); i++) {
					activity.recommendBuffer.add(list.get(i));
				}
				int count = activity.recommendBuffer.size();
				if (count > 0) {
					synchronized (activity.recommendList) {
						activity.handler.sendEmptyMessage(1);
					}
					// Example: 10 items means more may follow, so the page advances; 3 items is
					// the last page.
					if (count >= 10) {
						activity.recommendPage++;
						try {
							// wait releases the recommendBuffer lock so the notifier can enter; on
							// interrupt the loop still fetches the next page.
							activity.recommendBuffer.wait();
						} catch (InterruptedException e) {
							e.printStackTrace();
							continue;
						}
						continue;
					} else {
						activity.handler.sendEmptyMessage(6);
						return;
					}
				} else if (count == 0) {
					activity.handler.sendEmptyMessage(6);
					return;
				}
				activity.handler.sendEmptyMessage(9);
				return;
			}
		}
	}
}
