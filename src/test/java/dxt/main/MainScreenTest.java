/*
 * Exercises the main store screen under Robolectric against the URLs in AppConfig: launch through
 * welcome and guide, crash handling, tab switching by radio group and fling, exit with a running
 * download, the client-version dialog, Wi-Fi portal handling and launcher folder products. The
 * server helper reads the same endpoints the app queries, so expected values come from the server
 * rather than being written into the tests. follow turns the next started intent into a set-up
 * activity of the expected class, and leaveNoMainScreen runs after every test.
 */
package dxt.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import DPhoneAppStore.com.R;
import dxt.com.db.DXTProvider;
import dxt.com.modules.Managment.downloadManager.DownloadModel;
import dxt.com.modules.Managment.downloadManager.DownloadTask;
import dxt.com.modules.Managment.downloadManager.ui.DownloadedList;
import dxt.com.modules.Managment.downloadManager.ui.DownloadingList;
import dxt.com.modules.homePage.ResourceInfo;
import dxt.com.sqcutil.ConnectionClient;
import dxt.test.TestEnv;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	private final Context app = RuntimeEnvironment.getApplication();

	@After
	public void leaveNoMainScreen() {
		// DPhoneAppStoreActivity.instance is static, so without this a screen from one test would
		// still be visible to the next in the same JVM.
		DPhoneAppStoreActivity.instance = null;
	}

	private static JSONObject server(String url) throws Exception {
		// Reads the whole body and decodes it as UTF-8 JSON; try-with-resources closes the stream
		// even when parsing throws.
		try (InputStream in = new URL(url).openStream()) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	private static <T extends Activity> T follow(Activity from, Class<T> expected) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(expected, next).setup().get();
	}

	private static void fling(GridView grid, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		// Down, a midpoint move and up over 40 ms, with y drifting only 4 px, make a mostly
		// horizontal swipe; idling the main looper then runs whatever the gesture posted.
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 200, 0));
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 202, 0));
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, 204, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void launcherReachesMainScreenWithBoutiqueFromServer() throws Exception {
		// The permission and device id let the welcome screen read the IMEI and store it, which is
		// checked right after setup.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		assertEquals("860000000000001", DPhoneAppStoreActivity.getSettings(app).getString("imei", null));
		// Advances the main looper's clock by two seconds so the welcome screen's delayed step
		// runs and the guide is started.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		GuidePageActivity guide = follow(welcome, GuidePageActivity.class);
		guide.findViewById(R.id.guide_start).performClick();
		DPhoneAppStoreActivity main = follow(guide, DPhoneAppStoreActivity.class);

		assertEquals(5, main.tabHost.getTabWidget().getTabCount());
		assertEquals("boutique", main.tabHost.getCurrentTabTag());
		Activity boutique = main.getLocalActivityManager().getActivity("boutique");
		GridView grid = (GridView) boutique.findViewById(R.id.boutique_container);
		assertTrue(TestEnv.waitFor(() -> grid.getAdapter().getCount() > 0, 10000));
		// The expected name is the first entry of the first recommend page, so the test follows
		// whatever the server returns.
		String first = server(AppConfig.recommendUrl + "&page=1&num=10").getJSONArray("data").getJSONObject(0).getString("name");
		assertEquals(first, ((ResourceInfo) grid.getAdapter().getItem(0)).name);

		// second launch: no guide any more
		WelcomeActivity again = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// follow fails unless the next intent is for the main screen, which shows the guide is
		// skipped.
		follow(again, DPhoneAppStoreActivity.class);
	}

	@Test
	public void crashHandlerPassesTheExceptionToTheEarlierDefaultHandler() {
		Thread.UncaughtExceptionHandler installed = Thread.getDefaultUncaughtExceptionHandler();
		// The application is expected to have installed a CrashHandler as the default handler at
		// startup.
		assertTrue(installed instanceof CrashHandler);
		List<Throwable> passed = new ArrayList<>();
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> passed.add(e));
		try {
			Throwable crash = new IllegalStateException("crash");
			// This CrashHandler is built after the recorder is set, so the handler it sees as
			// earlier is the recorder, and the crash must arrive there unchanged.
			new CrashHandler((DPhoneAppStoreApplication) app).uncaughtException(Thread.currentThread(), crash);
			assertEquals(List.of(crash), passed);
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(installed);
		}
	}

	@Test
	public void radioGroupAndFlingSwitchTabs() {
		DPhoneAppStoreActivity main = Robolectric.buildActivity(DPhoneAppStoreActivity.class).setup().get();
		GridView grid = (GridView) main.getLocalActivityManager().getActivity("boutique").findViewById(R.id.boutique_container);
		// A right-to-left fling moves to the next tab, 0 to 1; the grid belongs to the boutique
		// tab, yet later flings on it still switch tabs.
		fling(grid, 300, 40);
		assertEquals("application", main.tabHost.getCurrentTabTag());
		assertEquals(1, main.currentTab);

		((RadioGroup) main.findViewById(R.id.main_radio)).check(R.id.ranking);
		assertEquals("ranking", main.tabHost.getCurrentTabTag());
		assertEquals(4, main.currentTab);
		fling(grid, 300, 40); // no tab after the last one
		assertEquals(4, main.currentTab);
		// A left-to-right fling moves back one tab, from 4 to 3.
		fling(grid, 40, 300);
		assertEquals("subject", main.tabHost.getCurrentTabTag());
		assertEquals(3, main.currentTab);
	}

	@Test
	public void exitPausesAndSavesRunningDownloads() throws Exception {
		DPhoneAppStoreActivity main = Robolectric.buildActivity(DPhoneAppStoreActivity.class).setup().get();
		// Bound on loopback with a backlog of 1 and never accepted from, the socket lets the
		// download connect but sends nothing, so the task is still running at exit.
		try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			DownloadTask task = new DownloadTask();
			// The current time gives an id unlikely to match rows left by earlier tests, and it
			// also serves as the start time.
			task.id = System.currentTimeMillis();
			task.startTime = task.id;
			task.resourceId = "exit-test";
			task.name = "exit-test";
			task.fileName = "exit-test.apk";
			task.url = "http://127.0.0.1:" + silent.getLocalPort() + "/exit-test.apk";
			task.destination = DxtUtil.getDownloadDir(main, false);
			assertTrue(DownloadModel.addDownloadTask(main, task));
			assertTrue(DownloadingList.taskList.contains(task));
			task.currentBytes = 4096; // progress held in memory only

			// Exit is expected to set state 3 on the task, finish the activity, stop
			// DownloadService and save the task.
			DPhoneAppStoreActivity.exit();
			TestEnv.idle();
			assertEquals(3, task.state);
			assertTrue(main.isFinishing());
			assertEquals(DownloadService.class.getName(),
					shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
			DownloadTask saved = null;
			// The bytes set only in memory must come back through getDownloadingList, showing that
			// exit saved them.
			for (DownloadTask t : DownloadModel.getDownloadingList(app)) {
				if ("exit-test".equals(t.resourceId)) {
					saved = t;
				}
			}
			assertNotNull(saved);
			assertEquals(4096, saved.currentBytes);
		}
	}

	@Test
	public void newerClientVersionOnServerShowsVersionDialog() throws Exception {
		Robolectric.buildActivity(DPhoneAppStoreActivity.class).setup();
		// Fetched after setup so the expected version and text come from the same endpoint the
		// screen queried.
		JSONObject latest = server(AppConfig.clientVersionUrl);
		assertTrue(TestEnv.waitFor(() -> ShadowDialog.getLatestDialog() != null, 10000));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		String text = ((TextView) dialog.findViewById(R.id.choice_msg)).getText().toString();
		assertTrue(text, text.contains(latest.getString("ver")) && text.contains(latest.getString("content")));

		dialog.findViewById(R.id.choice_first).performClick();
		assertTrue(TestEnv.waitFor(() -> {
			// Copies both lists into a new list before streaming, so the check reads a snapshot
			// while tasks may move from downloading to downloaded.
			List<DownloadTask> all = new ArrayList<>(DownloadingList.taskList);
			all.addAll(DownloadedList.taskList);
			return all.stream().anyMatch(t -> latest.optString("url").equals(t.url));
		}, 5000));
	}

	@Test
	public void dxtWifiPortalSavesApmacAndNotifies() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		// WifiInfo reports SSIDs in double quotes, so the value includes them.
		shadowOf(info).setSSID("\"DXT-Free\"");
		shadowOf(wifi).setConnectionInfo(info);
		// startWifiAccess runs at most once per 5 s; earlier tests in this JVM may have used it
		java.lang.reflect.Field last = ConnectionClient.class.getDeclaredField("lastStartTime");
		last.setAccessible(true);
		last.setLong(null, 0);

		DPhoneAppStoreActivity main = Robolectric.buildActivity(DPhoneAppStoreActivity.class).setup().get();
		String apmac = server(AppConfig.serverUrl("http://h/dxt_wifi/product/userConn.do")).getString("apmac");
		// The apmac returned by the portal endpoint must end up in the settings; waitFor covers
		// the background request.
		assertTrue(TestEnv.waitFor(() -> apmac.equals(DPhoneAppStoreActivity.getSettings(app).getString("apmac", null)), 10000));

		// A network-state broadcast on this Wi-Fi network is expected to post notification 109.
		main.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(109);
		assertNotNull(n);
	}

	@Test
	public void launcherFolderProductsLandInProvider() throws Exception {
		Robolectric.buildActivity(DPhoneAppStoreActivity.class).setup();
		JSONArray folders = server(AppConfig.serverUrl("http://h/dxt_api/product/launcherProduct.do?page=1&num=100")).getJSONArray("data");
		int expected = 0;
		for (int i = 0; i < folders.length(); i++) {
			// Each product in each folder is expected as one provider row, so the count is the sum
			// of the simpleVos lengths.
			expected += folders.getJSONObject(i).getJSONArray("simpleVos").length();
		}
		String pkg = folders.getJSONObject(0).getJSONArray("simpleVos").getJSONObject(0).getString("packageName");
		String folder = folders.getJSONObject(0).getString("name");
		// expected changes inside the loop and cannot be used in the lambda, so it is copied to
		// the effectively final total.
		int total = expected;
		assertTrue(TestEnv.waitFor(() -> {
			try (Cursor c = app.getContentResolver().query(DXTProvider.FOLDER_APP_URI, null, null, null, null)) {
				return c != null && c.getCount() == total;
			}
		}, 10000));
		// The first folder's first package must be stored under that folder's name.
		try (Cursor c = app.getContentResolver().query(DXTProvider.FOLDER_APP_URI, null, "packageName=?", new String[] { pkg }, null)) {
			assertTrue(c.moveToFirst());
			assertEquals(folder, c.getString(c.getColumnIndexOrThrow("folder")));
		}
	}
}
