/*
 * Tests the boutique grid. It covers paging on scroll until the server has nothing left, icon
 * caching when a cell is recycled or an icon download breaks off, the dialog shown when a request
 * cannot be made, and a cell's tap, price tag and open button. firstPage starts the test server
 * and waits for a full first page. The broken-download test runs its own loopback server on a
 * background thread that answers every connection with a cut-off chunked response.
 */
package dxt.com.modules.homePage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import DPhoneAppStore.com.R;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import dxt.com.modules.appDetail.AppDetailActivity;
import dxt.com.sqcutil.ImageLoader;
import dxt.main.AppConfig;
import dxt.main.DxtUtil;
import dxt.test.TestEnv;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BoutiqueActTest {

	static BoutiqueAct firstPage() {
		TestEnv.startServer();
		BoutiqueAct act = Robolectric.buildActivity(BoutiqueAct.class).setup().get();
		// At least ten, not exactly ten, because a later page may already be arriving.
		assertTrue(TestEnv.waitFor(() -> act.items.size() >= 10, 10000));
		return act;
	}

	/** J3: page 1, the next page only when the grid is scrolled near its end, then "all loaded". */
	@Test
	public void pagesOnScrollThenAllLoaded() {
		TestEnv.startServer();
		// Only create() is run here, unlike the setup() in firstPage, and exactly the first page
		// of ten must arrive.
		BoutiqueAct act = Robolectric.buildActivity(BoutiqueAct.class).create().get();
		assertTrue(TestEnv.waitFor(() -> act.items.size() == 10, 10000));
		// A condition that is never true just waits 300 ms, giving a wrongly requested second page
		// time to land before the count is checked again.
		TestEnv.waitFor(() -> false, 300);
		assertEquals(10, act.items.size());
		GridView grid = (GridView) act.findViewById(R.id.boutique_container);
		// A cell recycled for row 1 before row 0's icon arrives keeps row 1's icon.
		String oldIcon = ((ResourceInfo) act.items.get(0)).iconUrl, newIcon = ((ResourceInfo) act.items.get(1)).iconUrl;
		DxtUtil.downloadIcon(act, newIcon);
		// Row 0's new cell is passed as the convertView for row 1, which reproduces a recycled
		// cell whose request for row 0's icon is still pending.
		ImageView icon = (ImageView) act.adapter.getView(1, act.adapter.getView(0, null, grid), grid).findViewById(R.id.boutique_icon);
		assertTrue(TestEnv.waitFor(() -> new File(DxtUtil.getIconFilePath(act, oldIcon)).exists(), 10000));
		TestEnv.waitFor(() -> false, 300);
		// After row 0's icon lands on disk and its callback has had time to run, the cell's
		// top-left pixel must still match row 1's icon.
		assertEquals(DxtUtil.loadLocalIcon(act, newIcon).getPixel(0, 0), ((BitmapDrawable) icon.getDrawable()).getBitmap().getPixel(0, 0));
		// Reports items 4 to 11 as visible out of 10, which reaches the end of the grid and must
		// request the next page.
		shadowOf(grid).getOnScrollListener().onScroll(grid, 4, 8, 10);
		assertTrue(TestEnv.waitFor(() -> "已全部加载完毕".equals(ShadowToast.getTextOfLatestToast()), 10000));
		// The second page adds two items, with 1004 last, and the loading indicator is hidden
		// afterward.
		assertEquals(12, act.items.size());
		assertEquals("1004", ((ResourceInfo) act.items.get(11)).subId);
		assertEquals(View.GONE, act.loadingProgress.getVisibility());
	}

	/** J3: a cell icon whose download breaks off midway is not kept as cached. */
	@Test
	public void brokenIconDownloadIsNotCached() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		try (ServerSocket server = new ServerSocket(0)) {
			// For each connection the thread reads the request, sends a 200 header declaring
			// chunked encoding and one five-byte chunk, then closes without the terminating chunk;
			// it returns once accept fails after the server is closed.
			new Thread(() -> {
				while (true) {
					try (Socket s = server.accept()) {
						s.getInputStream().read(new byte[1024]);
						s.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n5\r\n12345".getBytes());
					} catch (IOException e) {
						return;
					}
				}
			}).start();
			String url = "http://127.0.0.1:" + server.getLocalPort() + "/icons/1001.png";
			String[] done = {null};
			// The callback only records the URL, so a non-null value shows loading finished, and
			// the file check then shows the partial icon was not kept.
			ImageLoader.getInstance().loadBitmap(context, url, (bitmap, u) -> done[0] = u);
			assertTrue(TestEnv.waitFor(() -> done[0] != null, 10000));
			assertFalse(new File(DxtUtil.getIconFilePath(context, url)).exists());
		}
	}

	/** J3: a request that fails shows dialog 29. */
	@Test
	public void failedRequestShowsDialog29() {
		TestEnv.startServer();
		// A clientId that is not a URL makes the request fail; the finally block restores the
		// static field so later tests do not see it.
		AppConfig.clientId = "not a url";
		try {
			Robolectric.buildActivity(BoutiqueAct.class).setup();
			// The latest dialog must hold a choice_msg view, not just exist.
			assertTrue(TestEnv.waitFor(() -> ShadowDialog.getLatestDialog() != null
					&& ShadowDialog.getLatestDialog().findViewById(R.id.choice_msg) != null, 10000));
			assertTrue(ShadowDialog.getLatestDialog().isShowing());
		} finally {
			AppConfig.clientId = "";
		}
	}

	/** J4: a cell opens the detail, its free price tag starts the download, an installed app opens. */
	@Test
	public void cellDetailDownloadOpen() throws Exception {
		DXTRecommendActTest.prepareDevice();
		BoutiqueAct act = firstPage();
		GridView grid = (GridView) act.findViewById(R.id.boutique_container);
		// Position 0 must open the detail of product 1010, passed as the resourceInfo extra.
		grid.performItemClick(null, 0, 0);
		Intent detail = shadowOf(act).getNextStartedActivity();
		assertEquals(AppDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("1010", ((ResourceInfo) detail.getSerializableExtra("resourceInfo")).subId);

		// The price tag of cell 1 must queue a download task for product 2001.
		act.adapter.getView(1, null, grid).findViewById(R.id.boutique_price_tag).performClick();
		assertTrue(TestEnv.waitFor(() -> DXTRecommendActTest.taskIds().contains("2001"), 10000));

		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.sample.torch");
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new android.content.pm.ActivityInfo();
		info.activityInfo.packageName = "com.sample.torch";
		info.activityInfo.name = "com.sample.torch.Main";
		// Registering a launcher activity for the package lets loadInstalledPackages see it, so
		// cell 7 shows its open button and a click starts that activity.
		shadowOf(act.getPackageManager()).addResolveInfoForIntent(launcher, info);
		act.adapter.loadInstalledPackages();
		View torch = act.adapter.getView(7, null, grid);
		assertEquals(View.VISIBLE, torch.findViewById(R.id.boutique_openbtn).getVisibility());
		torch.findViewById(R.id.boutique_openbtn).performClick();
		assertEquals("com.sample.torch.Main", shadowOf(act).getNextStartedActivity().getComponent().getClassName());
	}
}
