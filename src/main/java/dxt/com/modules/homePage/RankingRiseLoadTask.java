/*
 * Pages the rise ranking (type 4) on a worker thread, ten items per request, into riseBuffer, and
 * hands each page to the UI with message 3. After a full page it bumps risePage and waits on
 * riseBuffer until RankingRiseNotifyTask wakes it; a short or empty page ends the thread with
 * message 8.
 */
package dxt.com.modules.homePage;

import dxt.main.AppConfig;

import java.util.List;

final class RankingRiseLoadTask implements Runnable {
	final RankingAct activity;

	RankingRiseLoadTask(RankingAct activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		while (true) {
			synchronized (activity.riseBuffer) {
				String url = AppConfig.topProductsUrl
						+ "&page=" + activity.risePage
						+ "&num=" + 10;
				List<ResourceInfo> list = SearchResModel.getRankingList(url, 4);
				activity.riseBuffer.clear();
				for (int i = 0; i < list.size(); i++) {
					activity.riseBuffer.add(list.get(i));
				}
				int count = activity.riseBuffer.size();
				if (count > 0) {
					synchronized (activity.riseList) {
						activity.handler.sendEmptyMessage(3);
					}
					// Example: 10 items means more may follow, so the page advances; 6 items is
					// the last page.
					if (count >= 10) {
						activity.risePage++;
						try {
							// wait releases the riseBuffer lock so the notifier can enter; on
							// interrupt the loop still fetches the next page.
							activity.riseBuffer.wait();
						} catch (InterruptedException e) {
							e.printStackTrace();
							continue;
						}
						continue;
					} else {
						activity.handler.sendEmptyMessage(8);
						return;
					}
				} else if (count == 0) {
					activity.handler.sendEmptyMessage(8);
					return;
				}
				activity.handler.sendEmptyMessage(9);
				return;
			}
		}
	}
}
