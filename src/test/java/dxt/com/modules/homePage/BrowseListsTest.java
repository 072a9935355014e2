/*
 * Checks the browsing screens against the test server's catalog: the application and game tabs
 * with their newest and hot lists and categories, a category's products filtered by price and
 * order, and the subjects list with one subject's products. Each screen is built through start,
 * which starts the server first. The test then waits until the lists fill and their loading
 * footers are removed, and compares whole id orderings. Category taps are checked through the
 * started intent's catalogId and the title inside its params map.
 */
package dxt.com.modules.homePage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import DPhoneAppStore.com.R;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import dxt.com.modules.appDetail.AppDetailActivity;
import dxt.test.TestEnv;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J5-J8: the apps and games tabs, a category's products, the subjects tab and a subject's products. */
@RunWith(RobolectricTestRunner.class)
public class BrowseListsTest {

	/**
	 * Joins subIds with commas so a whole ordering is compared in one assertion; every element
	 * must be a ResourceInfo, or the cast throws.
	 */
	static String ids(List resources) {
		List<String> ids = new ArrayList<String>();
		for (Object info : resources)
			ids.add(((ResourceInfo) info).subId);
		return String.join(",", ids);
	}

	/**
	 * With a null intent Robolectric builds the activity with its default intent.
	 */
	static <T extends Activity> T start(Class<T> screen, Intent intent) {
		TestEnv.startServer();
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/**
	 * Checking the button fires the group's change listener, the same path a tap takes.
	 */
	static void check(Activity act, int group, int button) {
		((RadioGroup) act.findViewById(group)).check(button);
	}

	/** J5: newest and hot lists, a row opens its detail, the next page near the end, the tabs, a category opens its products. */
	@Test
	public void applicationTab() {
		ApplicationAct act = start(ApplicationAct.class, null);
		assertTrue(TestEnv.waitFor(() -> act.newestItems.size() == 10 && act.hotItems.size() == 10
				&& act.categoryItems.size() == 4, 10000));
		assertEquals("1010", ((ResourceInfo) act.newestItems.get(0)).subId);
		assertEquals("1002", ((ResourceInfo) act.hotItems.get(0)).subId);
		act.newestListView.performItemClick(null, 0, 0);
		Intent detail = shadowOf(act).getNextStartedActivity();
		assertEquals(AppDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("1010", ((ResourceInfo) detail.getSerializableExtra("resourceInfo")).subId);
		// Reports rows 5 to 10 as visible out of 11, which reaches the end; the next page brings
		// the newest list to 12 and its footer is then removed.
		act.onScroll(act.newestListView, 5, 6, 11);
		assertTrue(TestEnv.waitFor(() -> act.newestItems.size() == 12 && act.newestListView.getFooterViewsCount() == 0, 10000));
		// The category list must have no footer once loaded.
		assertEquals(0, act.categoryListView.getFooterViewsCount());

		check(act, R.id.list_tab_group, R.id.tab_more);
		assertEquals("more", act.tabHost.getCurrentTabTag());
		// Position 1 of the category list must be catalog c02.
		act.categoryListView.performItemClick(null, 1, 1);
		Intent list = shadowOf(act).getNextStartedActivity();
		assertEquals(ResourceListAct.class.getName(), list.getComponent().getClassName());
		assertEquals("c02", list.getStringExtra("catalogId"));
		assertEquals("影音播放", ((Map) list.getSerializableExtra("params")).get("title"));
	}

	/** J6: latest and hot games (one short page each, footers gone), categories, a category opens its products. */
	@Test
	public void gameTab() {
		GameAct act = start(GameAct.class, null);
		// Both footers gone means each list loaded a single short page of nine games, fewer than
		// the ten the application lists get on their first page.
		assertTrue(TestEnv.waitFor(() -> act.latestListView.getFooterViewsCount() == 0
				&& act.allListView.getFooterViewsCount() == 0 && act.catalogs.size() == 4, 10000));
		assertEquals("2003,2001,2008,2004,2009,2002,2007,2005,2006", ids(act.latestGames));
		assertEquals("2006,2001,2004,2007,2008,2003,2005,2009,2002", ids(act.allGames));
		check(act, R.id.list_tab_group, R.id.tab_hot);
		assertEquals("hotest", act.tabHost.getCurrentTabTag());
		// Position 3 of the game categories must be catalog g04.
		act.catalogListView.performItemClick(null, 3, 3);
		Intent list = shadowOf(act).getNextStartedActivity();
		assertEquals("g04", list.getStringExtra("catalogId"));
		assertEquals("赛车竞速", ((Map) list.getSerializableExtra("params")).get("title"));
	}

	/** J7: all, free and paid products of a category, by downloads and by time; back closes. */
	@Test
	public void categoryProducts() {
		Map params = new HashMap();
		params.put("title", "影音播放");
		// Casting to HashMap selects the Serializable overload of putExtra, which the screen reads
		// back as params.
		Intent intent = new Intent().putExtra("catalogId", "c02").putExtra("params", (HashMap) params);
		ResourceListAct act = start(ResourceListAct.class, intent);
		assertEquals("影音播放", ((TextView) act.findViewById(R.id.resource_title)).getText().toString());
		assertTrue(TestEnv.waitFor(() -> act.allByTimeListView.getFooterViewsCount() == 0
				&& act.allByDownListView.getFooterViewsCount() == 0, 10000));
		// The same three products, reversed between the order by downloads and the order by time.
		assertEquals("1005,1006,1007", ids(act.allByDownResources));
		assertEquals("1007,1006,1005", ids(act.allByTimeResources));

		check(act, R.id.price_group, R.id.btn_free);
		// Choosing free hides the all layout, and the free list ordered by time shows only after
		// its order button is checked.
		assertEquals(View.GONE, act.allLayout.getVisibility());
		check(act, R.id.free_order, R.id.free_order_bytime);
		assertEquals(View.VISIBLE, act.freeByTimeListView.getVisibility());
		assertEquals(View.GONE, act.freeListView.getVisibility());
		check(act, R.id.price_group, R.id.btn_fee);
		assertEquals(View.VISIBLE, act.feeLayout.getVisibility());
		// The free and paid lists are awaited after their tabs are chosen: two free products and
		// one paid.
		assertTrue(TestEnv.waitFor(() -> act.freeByTimeResources.size() == 2 && act.paidByTimeResources.size() == 1
				&& act.paidListView.getFooterViewsCount() == 0, 10000));
		assertEquals("1005,1006", ids(act.freeResources));
		assertEquals("1006,1005", ids(act.freeByTimeResources));
		assertEquals("1007", ids(act.paidResources));

		act.findViewById(R.id.resource_back).performClick();
		assertTrue(act.isFinishing());
	}

	/** J8: the subjects (the first one heads the list), a tap opens its products, close. */
	@Test
	public void subjectsAndTheirProducts() throws Exception {
		SubjectActNew act = start(SubjectActNew.class, null);
		// headerAdded must be set and the adapter must hold three subjects, the first drawn as the
		// list's header row.
		assertTrue(TestEnv.waitFor(() -> act.headerAdded && act.adapter.getCount() == 3, 10000));
		assertEquals(View.GONE, act.loadingView.getVisibility());
		ListView list = act.listView;
		View header = list.getAdapter().getView(0, null, list);
		assertEquals("装机必备", ((TextView) header.findViewById(R.id.subject_name)).getText().toString());
		assertEquals("周末玩游戏", ((SubjectInfo) list.getAdapter().getItem(1)).name);
		// SubjectInitLoader runs on its own thread and is joined. The adapter must still hold the
		// same first item right afterward, because its data changes only on the UI thread, and a
		// new item appears once that update runs.
		Object shown = act.adapter.getItem(0);
		Thread load = new Thread(new SubjectInitLoader(act));
		load.start();
		load.join();
		assertSame("the adapter's data changes on the UI thread", shown, act.adapter.getItem(0));
		assertTrue(TestEnv.waitFor(() -> act.adapter.getItem(0) != shown, 10000));
		// A tap on the header row must open AdvertResourceListAct.
		list.performItemClick(header, 0, 0);
		assertEquals(AdvertResourceListAct.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());

		// The product screen is built on its own with a null intent, not from the started intent.
		AdvertResourceListAct products = start(AdvertResourceListAct.class, null);
		assertTrue(TestEnv.waitFor(() -> products.listView.getFooterViewsCount() == 0, 10000));
		assertEquals("1002,1005,1010,1001,1008", ids(products.resourceList));
		products.findViewById(R.id.advert_close).performClick();
		assertTrue(products.isFinishing());
	}
}
