/*
 * Drives the ranking screen against the StoreServer from TestEnv and checks its four charts,
 * scroll paging on the download chart, and the full-chart screen it opens. Each asynchronous step
 * is awaited with TestEnv.waitFor and a 10 s limit rather than assumed finished, and the full
 * chart's first 20 entries must match the two pages the ranking screen already loaded.
 */
package dxt.com.modules.homePage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import DPhoneAppStore.com.R;

import android.content.Intent;
import android.widget.RadioGroup;

import dxt.test.TestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RankingActTest {

	/** J9: the four charts, the next page of one on scroll, and its full chart with paging. */
	@Test
	public void chartsPageAndFullChart() throws Exception {
		TestEnv.startServer();
		RankingAct act = Robolectric.buildActivity(RankingAct.class).setup().get();
		assertTrue(TestEnv.waitFor(() -> act.goodList.size() == 10 && act.recommendList.size() == 10
				&& act.downloadList.size() == 10 && act.riseList.size() == 10, 10000));
		assertEquals("1010", act.goodList.get(0).subId);
		assertEquals("2006", act.recommendList.get(0).subId);
		assertEquals("1002", act.downloadList.get(0).subId);

		((RadioGroup) act.findViewById(R.id.ranking_tabs)).check(R.id.tab_xiazaibang);
		assertEquals("xiazai", act.tabHost.getCurrentTabTag());
		// Reports rows 5 to 10 visible out of 11, so the last row is on screen (5 + 6 = 11); this
		// is expected to fetch the chart's second page, taking it from 10 to 20 entries.
		shadowOf(act.downloadListView).getOnScrollListener().onScroll(act.downloadListView, 5, 6, 11);
		assertTrue(TestEnv.waitFor(() -> act.downloadList.size() == 20, 10000));

		act.findViewById(R.id.ranking_more).performClick();
		Intent intent = shadowOf(act).getNextStartedActivity();
		// The button is expected to set the static rankType before starting the intent; 3 is the
		// value for the download chart shown when it was clicked.
		assertEquals(3, RankingMoreAct.rankType);
		RankingMoreAct more = Robolectric.buildActivity(RankingMoreAct.class, intent).setup().get();
		assertTrue(TestEnv.waitFor(() -> more.resourceList.size() == 10, 10000));
		shadowOf(more.listView).getOnScrollListener().onScroll(more.listView, 5, 6, 11);
		// Polls up to 500 × 20 ms for the background load to advance page; per the message below,
		// the entries reach the shown list only later on the UI thread.
		for (int i = 0; i < 500 && more.page < 3; i++)
			Thread.sleep(20);
		assertEquals("the page reaches the shown list on the UI thread", 10, more.resourceList.size());
		assertTrue(TestEnv.waitFor(() -> more.resourceList.size() == 20, 10000));
		// 15 + 6 = 21 reaches the end again; the third page is expected to add a single entry and
		// the footer to be removed.
		shadowOf(more.listView).getOnScrollListener().onScroll(more.listView, 15, 6, 21);
		assertTrue(TestEnv.waitFor(() -> more.resourceList.size() == 21 && more.listView.getFooterViewsCount() == 0, 10000));
		for (int i = 0; i < 20; i++)
			assertEquals(act.downloadList.get(i).subId, more.resourceList.get(i).subId);
	}
}
