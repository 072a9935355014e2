/*
 * Pages the good ranking (type 1) on a worker thread, ten items per request, into goodBuffer, and
 * hands each page to the UI with message 0. After a full page it bumps goodPage and waits on
 * goodBuffer until RankingGoodNotifyTask wakes it; a short or empty page ends the thread with
 * message 5.
 */
package dxt.com.modules.homePage;

import dxt.main.AppConfig;

import java.util.List;

final class RankingGoodLoadTask implements Runnable {
	final RankingAct activity;

	RankingGoodLoadTask(RankingAct activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		while (true) {
			synchronized (activity.goodBuffer) {
				String url = AppConfig.topProductsUrl + "&page="
						+ activity.goodPage + "&num="
						+ 10;
				List<ResourceInfo> list = SearchResModel.getRankingList(url, 1);
				activity.goodBuffer.clear();
				for (int i = 0; i < list.size(); i++) {
					activity.goodBuffer.add(list.get(i));
				}

				int count = activity.goodBuffer.size();
				if (count > 0) {
					synchronized (activity.goodList) {
						activity.handler.sendEmptyMessage(0);
					}
					// Example: 10 items means more may follow, so the page advances; 4 items is
					// the last page.
					if (count >= 10) {
						activity.goodPage++;
						try {
							// wait releases the goodBuffer lock so the notifier can enter; on
							// interrupt the loop still fetches the next page.
							activity.goodBuffer.wait();
						} catch (InterruptedException e) {
							e.printStackTrace();
							continue;
						}
						continue;
					} else {
						activity.handler.sendEmptyMessage(5);
						return;
					}
				} else if (count == 0) {
					activity.handler.sendEmptyMessage(5);
					return;
				}
				activity.handler.sendEmptyMessage(9);
				return;
			}
		}
	}
}
