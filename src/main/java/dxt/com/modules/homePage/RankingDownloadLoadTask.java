/*
 * Pages the download ranking (type 3) on a worker thread, ten items per request, into
 * downloadBuffer, and hands each page to the UI with message 2. After a full page it bumps
 * downloadPage and waits on downloadBuffer until RankingDownloadNotifyTask wakes it for the next
 * page; a short or empty page ends the thread with message 7.
 */
package dxt.com.modules.homePage;

import dxt.main.AppConfig;

import java.util.List;

final class RankingDownloadLoadTask implements Runnable {
	final RankingAct activity;

	RankingDownloadLoadTask(RankingAct activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		while (true) {
			synchronized (activity.downloadBuffer) {
				String url = AppConfig.topProductsUrl
						+ "&page=" + activity.downloadPage
						+ "&num=" + 10;
				List<ResourceInfo> list = SearchResModel.getRankingList(url, 3);
				activity.downloadBuffer.clear();
				for (int i = 0; i < list.size(); i++) {
					activity.downloadBuffer.add(list.get(i));
				}
				int count = activity.downloadBuffer.size();
				if (count > 0) {
					synchronized (activity.downloadList) {
						activity.handler.sendEmptyMessage(2);
					}
					// Example: 10 items means more may follow, so the page advances; 7 items is
					// the last page.
					if (count >= 10) {
						activity.downloadPage++;
						try {
							// wait releases the downloadBuffer lock so the notifier can enter; on
							// interrupt the loop still fetches the next page.
							activity.downloadBuffer.wait();
						} catch (InterruptedException e) {
							e.printStackTrace();
							continue;
						}
						continue;
					} else {
						activity.handler.sendEmptyMessage(7);
						return;
					}
				} else if (count == 0) {
					activity.handler.sendEmptyMessage(7);
					return;
				}
				activity.handler.sendEmptyMessage(9);
				return;
			}
		}
	}
}
