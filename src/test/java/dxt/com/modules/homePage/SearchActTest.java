/*
 * Opens the search screen with a keyword extra and checks the first search, the hot words and
 * their saving, a search with no results, a failing hot-word search and the clear and close
 * buttons. Every network result is awaited through TestEnv.waitFor, and the client id changed for
 * the failure case is reset in finally.
 */
package dxt.com.modules.homePage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import DPhoneAppStore.com.R;

import android.content.Intent;
import android.view.View;

import dxt.main.AppConfig;
import dxt.test.TestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchActTest {

	/** J10: hot words kept, the toolbar's keyword searched, no-result toast, dialog 111, clear, close. */
	@Test
	public void hotWordsKeywordNoResultFailure() {
		TestEnv.startServer();
		// The keyword extra is expected to fill the input and search at once, so results and hot
		// words arrive without any click.
		SearchAct act = Robolectric.buildActivity(SearchAct.class, new Intent().putExtra("keyword", "管家")).setup().get();
		assertTrue(TestEnv.waitFor(() -> act.results.size() == 2 && act.hotWordsView.getChildCount() == 8, 10000));
		assertEquals("管家", act.searchInput.getText().toString());
		assertEquals("1001", act.results.get(0).subId);
		assertEquals(View.VISIBLE, act.resultView.getVisibility());
		assertEquals(View.GONE, act.loadingView.getVisibility());
		assertEquals("天气", act.preferences.getString("hotword1", ""));

		act.searchInput.setText("没有 这个");
		act.searchButton.performClick();
		assertTrue(TestEnv.waitFor(() -> act.getString(R.string.no_search_result).equals(ShadowToast.getTextOfLatestToast()), 10000));
		assertEquals(0, act.results.size());

		// A client id that is not a URL is expected to make the hot-word search fail and show an
		// alert; finally resets it so later tests in this JVM are not affected.
		AppConfig.clientId = "not a url";
		try {
			// Tapping a hot word copies it into the input before searching, and after the failure
			// the loading view must be hidden again.
			act.hotWordsView.getChildAt(0).performClick();
			assertTrue(TestEnv.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
					&& ShadowAlertDialog.getLatestAlertDialog().isShowing(), 10000));
			assertEquals("天气", act.searchInput.getText().toString());
			assertEquals(View.GONE, act.loadingView.getVisibility());
		} finally {
			AppConfig.clientId = "";
		}

		act.findViewById(R.id.search_clear).performClick();
		assertEquals("", act.searchInput.getText().toString());
		act.findViewById(R.id.search_close).performClick();
		assertTrue(act.isFinishing());
	}
}
