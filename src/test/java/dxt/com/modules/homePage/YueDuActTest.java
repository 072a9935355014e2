/*
 * Checks the two WebView screens: the lottery screen loads its fixed address, and the reading
 * screen loads its server page, keeps followed links in its own WebView and uses Back to walk
 * WebView history before anything else.
 */
package dxt.com.modules.homePage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;

import dxt.main.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class YueDuActTest {

	/** J21: the reading and lottery pages load; a followed link stays in the WebView; Back walks back. */
	@Test
	public void pagesLoadAndBackWalksHistory() {
		CaiPiaoAct caiPiao = Robolectric.buildActivity(CaiPiaoAct.class).setup().get();
		assertEquals("http://g.lottery.example/xuan/Index.html?ty=4200", shadowOf(caiPiao.webView).getLastLoadedUrl());

		YueDuAct act = Robolectric.buildActivity(YueDuAct.class).setup().get();
		ShadowWebView web = shadowOf(act.webView);
		assertEquals(AppConfig.serverUrl("/yuedu/index.html"), web.getLastLoadedUrl());
		// Robolectric's WebView shadow builds history only through pushEntryToHistory, so each
		// load is recorded by hand to give Back two entries.
		web.pushEntryToHistory(web.getLastLoadedUrl());
		String next = AppConfig.serverUrl("/yuedu/2.html");
		assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(act.webView, next));
		assertEquals(next, web.getLastLoadedUrl());
		web.pushEntryToHistory(next);

		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// With two entries Back is consumed and goes back once; canGoBack is then false, so the
		// second Back must not call goBack again.
		assertTrue(act.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals(1, web.getGoBackInvocations());
		assertFalse(act.webView.canGoBack());
		act.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals(1, web.getGoBackInvocations());
	}
}
