/*
 * Pages the ranking of RankingMoreAct.rankType on a worker thread, pageSize items per request,
 * filling pageBuffer and posting a copy of it with message 10. A full page advances page, clears
 * the buffer and waits on it for RankingMoreNotifyTask; a short or empty page sends 11, and a
 * negative count from fillRankingList sends 12.
 */
package dxt.com.modules.homePage;

import dxt.main.AppConfig;

import java.util.ArrayList;

final class RankingMoreLoadTask implements Runnable {
	final RankingMoreAct activity;

	RankingMoreLoadTask(RankingMoreAct activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		while (true) {
			synchronized (activity.pageBuffer) {
				String url = AppConfig.topProductsUrl
						+ "&page=" + activity.page
						+ "&num="
						+ RankingMoreAct.pageSize;
				int count = SearchResModel.fillRankingList(url,
						RankingMoreAct.rankType, activity.pageBuffer);
				if (count > 0) {
					synchronized (activity.resourceList) {
						// The shown list takes a copy of the page on the UI thread (message 10).
						activity.handler.sendMessage(activity.handler.obtainMessage(10, new ArrayList(activity.pageBuffer)));
					}
					// Example: with count equal to pageSize more may follow; anything smaller is
					// the last page.
					if (count >= RankingMoreAct.pageSize) {
						activity.page++;
						// The handler got its own copy, so the buffer can be emptied before the
						// next fill.
						activity.pageBuffer.clear();
						try {
							activity.pageBuffer.wait();
						} catch (InterruptedException e) {
							e.printStackTrace();
							continue;
						}
						continue;
					} else {
						activity.handler.sendEmptyMessage(11);
						return;
					}
				} else if (count == 0) {
					activity.handler.sendEmptyMessage(11);
					return;
				}

				activity.handler.sendEmptyMessage(12);
				return;
			}
		}
	}
}
