package dxt.com.modules.homePage;

import dxt.main.AppConfig;

final class RankingMoreLoadTask2 implements Runnable {
	final RankingMoreAct activity;

	RankingMoreLoadTask2(RankingMoreAct activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		while (true) {
			synchronized (activity.pageBuffer) {
				String str = AppConfig.topProductsUrl
						+ "&page=" + activity.page
						+ "&num="
						+ RankingMoreAct.pageSize;
				int i = RankingMoreAct.rankType;

				// The count this call returns decides the next step: above zero merges, zero ends,
				// below zero shows the error dialog.
				int j = SearchResModel.fillRankingList(str,
						i, activity.pageBuffer);
				if (j > 0) {
					synchronized (activity.resourceList) {
						activity.resourceList.addAll(activity.pageBuffer);
						activity.handler.sendEmptyMessage(10);
					}
					// A full page advances the page number, empties the buffer and blocks until
					// notified.
					if (j >= RankingMoreAct.pageSize) {
						activity.page++;
						activity.pageBuffer.clear();
						try {
							activity.pageBuffer.wait();
						} catch (InterruptedException localInterruptedException) {
							localInterruptedException.printStackTrace();
							continue;
						}
						continue;
					} else {
						activity.handler.sendEmptyMessage(11);
						return;
					}
				} else if (j == 0) {
					activity.handler.sendEmptyMessage(11);
					return;
				}

				activity.handler.sendEmptyMessage(12);
				return;
			}
		}
	}
}
