/*
 * Robolectric tests that drive the app's download model against the local store server from
 * TestEnv. They check the files written, the download lists, the broadcasts sent, the button texts
 * and the behaviour reports the server collected. setUp gives each test a fresh main activity over
 * emptied static task lists. The helpers look results up by resource id: the finished task in
 * DownloadedList, the server's report by activity and product id, and the first broadcast with a
 * given action. Tests that start real transfers poll with TestEnv.waitFor for up to 30 seconds,
 * because transfers and reports finish off the test's thread.
 */
package dxt.test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;

import dxt.com.modules.Managment.appManager.AppManagerModel;
import dxt.com.modules.Managment.downloadManager.DownloadModel;
import dxt.com.modules.Managment.downloadManager.DownloadTask;
import dxt.com.modules.Managment.downloadManager.ui.DownloadedList;
import dxt.com.modules.Managment.downloadManager.ui.DownloadingList;
import dxt.com.modules.homePage.ResourceInfo;
import dxt.com.sqcutil.AppSearchClient;
import dxt.main.DPhoneAppStoreActivity;
import dxt.stub.StoreServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import java.util.Properties;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import DPhoneAppStore.com.R;

/** J12 download engine, J17 statistics reports, J24 download link lookup. */
@RunWith(RobolectricTestRunner.class)
public class DownloadEngineTest {
	/**
	 * The one server TestEnv keeps: startServer returns the same instance on every call, so
	 * reports from earlier tests remain in it.
	 */
	private StoreServer server;
	private DPhoneAppStoreActivity main;

	@Before
	public void setUp() {
		server = TestEnv.startServer();
		// The task lists are static, so tasks left by an earlier test would otherwise count as
		// duplicates or as finished downloads here.
		DownloadingList.taskList.clear();
		DownloadedList.taskList.clear();
		main = Robolectric.buildActivity(DPhoneAppStoreActivity.class).setup().get();
		// Gives the main looper and the worker threads about 1.5 s to finish what the activity
		// started before a test acts.
		TestEnv.idle();
	}

	/**
	 * Builds the few ResourceInfo fields the download model reads; the version code is fixed at 5
	 * and the CRC comes from the id, so 1002 gives CRC1002.
	 */
	private static ResourceInfo product(String subId, String name, String pkg, String path) {
		ResourceInfo info = new ResourceInfo();
		info.subId = subId;
		info.name = name;
		info.filePackageName = pkg;
		info.filePath = path;
		info.fileVersionCode = "5";
		info.crc = "CRC" + subId;
		return info;
	}

	/**
	 * The server's direct APK link, for example subId 1002 gives the dxt.server base plus
	 * /files/1002.apk; TestEnv.startServer sets dxt.server.
	 */
	private static String apkUrl(String subId) {
		return System.getProperty("dxt.server") + "/files/" + subId + ".apk";
	}

	/**
	 * Reads the whole reply straight from the server, bypassing the app, to serve as the reference
	 * bytes.
	 */
	private static byte[] fetch(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return in.readAllBytes();
		}
	}

	/**
	 * The finished task for a resource id, or null while its download is still running or has
	 * failed.
	 */
	private static DownloadTask downloaded(String subId) {
		for (DownloadTask t : DownloadedList.taskList) {
			if (subId.equals(t.resourceId)) {
				return t;
			}
		}
		return null;
	}

	/**
	 * Scans a copy of the reports received so far; the first one matching both activity and
	 * product id is returned.
	 */
	private Map<String, String> report(String activity, String productId) {
		for (Map<String, String> r : server.reports()) {
			if (activity.equals(r.get("activity")) && productId.equals(r.get("productId"))) {
				return r;
			}
		}
		return null;
	}

	/**
	 * The data bundle of the first broadcast with this action, or null when none was sent.
	 */
	private Bundle broadcast(String action) {
		for (Intent i : shadowOf(main.getApplication()).getBroadcastIntents()) {
			if (action.equals(i.getAction())) {
				return i.getBundleExtra("data");
			}
		}
		return null;
	}

	@Test
	public void downloadWritesFileWithProgressAndEndsInDownloadedList() throws Exception {
		// The ampersand in the nickname shows that the app encodes it: the server splits the raw
		// query at each & before decoding, so an unencoded & would cut the value short.
		DPhoneAppStoreActivity.getAppPreferences(main).edit().putString("account_mNickName", "Li & Wang").commit();
		DownloadModel.addResourceDownloadTask(main, product("1002", "手电筒", "com.sample.torch", apkUrl("1002")), 0,
				null, null);
		// Polls until the task is in DownloadedList and the server holds an activity 1 report for
		// it, failing after 30 s.
		assertTrue(TestEnv.waitFor(() -> downloaded("1002") != null && report("1", "1002") != null, 30000));

		DownloadTask task = downloaded("1002");
		assertEquals(1, task.state);
		File apk = new File(task.destination + task.fileName);
		// The file on disk must equal, byte for byte, what the server serves for the same URL.
		assertArrayEquals(fetch(apkUrl("1002")), Files.readAllBytes(apk.toPath()));
		Intent install;
		// Skips other started activities until the install request, the one whose MIME type is the
		// APK archive type; if none is left, getNextStartedActivity gives null and the loop
		// throws.
		do {
			install = shadowOf(main.getApplication()).getNextStartedActivity();
		} while (!"application/vnd.android.package-archive".equals(install.getType()));
		assertEquals(Uri.fromFile(apk), install.getData());
		// The .cfg file that holds the resume position must be gone once the download has
		// completed.
		assertFalse(new File(task.destination + task.fileName + ".cfg").exists());
		assertTrue(DownloadingList.taskList.isEmpty());
		assertEquals(100.0, DownloadModel.getDownloadedList(main).get(0).percentage, 0.001);
		assertEquals(100.0, task.percentage, 0.001);
		assertEquals("1002", broadcast("wolegequa").getString("mid"));
		assertEquals("1002", broadcast("wolegequaFinish").getString("resourceID"));
		assertEquals("安装", DownloadModel.getDownloadButtonText("1002"));
		assertEquals("下载状态:0", report("1", "1002").get("introduce"));
		assertEquals("com.sample.torch", report("1", "1002").get("packageName"));
		assertEquals("Li & Wang", report("1", "1002").get("nickName"));
	}

	@Test
	public void pausedTaskResumesFromItsStoredBytes() throws Exception {
		// The server's APK is split in half: the first half goes on disk with its first byte
		// flipped, and the .cfg records half as the stored byte count.
		byte[] apk = fetch(apkUrl("1005"));
		int half = apk.length / 2;
		DownloadTask task = new DownloadTask();
		task.id = 7;
		task.resourceId = "1005";
		task.name = "视频播放器";
		task.url = apkUrl("1005");
		task.fileName = "video.apk";
		task.destination = main.getFilesDir() + "/download/";
		task.totalBytes = apk.length;
		task.currentBytes = half;
		// State 3 is the state that failedTransferLeavesTheTaskPaused expects for a paused task.
		task.state = 3;
		new File(task.destination).mkdirs();
		byte[] part = Arrays.copyOf(apk, half);
		// The flipped byte marks the stored part: if the engine restarted from zero, the file's
		// first byte would again equal the server's and the check below would fail.
		part[0] = (byte) ~apk[0];
		Files.write(new File(task.destination + task.fileName).toPath(), part);
		Properties cfg = new Properties();
		cfg.setProperty("url", task.url);
		cfg.setProperty("currentBytes", String.valueOf(half));
		try (FileOutputStream out = new FileOutputStream(task.destination + task.fileName + ".cfg")) {
			cfg.store(out, null);
		}
		DownloadingList.taskList.add(task);

		// The label must change as soon as continueDownloadTask returns, before any bytes have
		// arrived.
		assertEquals("继续", DownloadModel.getDownloadButtonText("1005"));
		DownloadModel.continueDownloadTask(task);
		assertEquals("下载中", DownloadModel.getDownloadButtonText("1005"));
		assertTrue(TestEnv.waitFor(() -> downloaded("1005") != null, 30000));

		byte[] file = Files.readAllBytes(new File(task.destination + task.fileName).toPath());
		assertEquals(part[0], file[0]);
		// Apart from byte 0, the file must equal the server's APK, which holds only if the engine
		// kept the stored half and fetched from offset half onward.
		assertArrayEquals(Arrays.copyOfRange(apk, 1, apk.length), Arrays.copyOfRange(file, 1, file.length));
	}

	@Test
	public void failedTransferLeavesTheTaskPaused() {
		// Product 1099 is expected to be unknown to the server, whose file handler then answers
		// 404, so the transfer fails.
		DownloadModel.addResourceDownloadTask(main, product("1099", "无此应用", "com.sample.none", apkUrl("1099")), 0,
				null, null);
		assertTrue(TestEnv.waitFor(() -> !DownloadingList.taskList.isEmpty() && DownloadingList.taskList.get(0).state == 3,
				30000));
		assertEquals("继续", DownloadModel.getDownloadButtonText("1099"));
	}

	@Test
	public void duplicateStorageAndNetworkChecksRefuseTheTask() {
		DownloadTask running = new DownloadTask();
		running.resourceId = "1003";
		running.name = "Wi-Fi助手";
		running.state = 3;
		DownloadingList.taskList.add(running);
		DownloadTask again = new DownloadTask();
		again.resourceId = "1003";
		again.name = "Wi-Fi助手";
		// The resource id is already in DownloadingList, so the task is refused with a toast: the
		// name followed by the repeat message.
		assertFalse(DownloadModel.addDownloadTask(main, again));
		assertEquals("Wi-Fi助手" + main.getString(R.string.app_downloading_repeat), ShadowToast.getTextOfLatestToast());

		// Deleting empties the list and broadcasts the resource id, so the checks below get past
		// the duplicate test and reach storage and network.
		DownloadModel.deleteDownloadTask(main, running);
		assertTrue(DownloadingList.taskList.isEmpty());
		assertEquals("1003", broadcast("wolegequaCancel").getString("resourceID"));

		// Long.MAX_VALUE bytes can never fit, so the storage check refuses the task.
		again.totalBytes = Long.MAX_VALUE;
		assertFalse(DownloadModel.addDownloadTask(main, again));
		assertEquals(main.getString(R.string.app_space_need), ShadowToast.getTextOfLatestToast());

		// With no active network and a size that fits, the refusal comes as a dialog with a
		// dialog_yes button instead of a toast, and nothing is queued.
		shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		again.totalBytes = 1000;
		assertFalse(DownloadModel.addDownloadTask(main, again));
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_yes));
		assertTrue(DownloadingList.taskList.isEmpty());
	}

	@Test
	public void activatedAndInstalledReportsReachTheServer() {
		DPhoneAppStoreActivity.getAppPreferences(main).edit().putString("account_mNickName", "Li & Wang").commit();
		// The asserted fields show the mapping: second argument to productId, third to
		// packageName, fifth to versionName, sixth to fileName and eighth to crc; activated
		// reports use activity 3 and installed reports use 2.
		AppManagerModel.notifyAppActivated(main, "1004", "com.sample.battery", "21", "3.1", "省电管家", 0, "AB12", "2");
		AppManagerModel.notifyAppInstalled(main, "1006", "com.sample.musicbox", "17", "2.2", "音乐盒", 0, "CD34", "1");
		assertTrue(TestEnv.waitFor(() -> report("3", "1004") != null && report("2", "1006") != null, 30000));

		Map<String, String> opened = report("3", "1004");
		assertEquals("com.sample.battery", opened.get("packageName"));
		assertEquals("AB12", opened.get("crc"));
		assertEquals("下载状态:0", opened.get("introduce"));
		Map<String, String> installed = report("2", "1006");
		assertEquals("音乐盒", installed.get("fileName"));
		assertEquals("2.2", installed.get("versionName"));
		assertEquals("Li & Wang", opened.get("nickName"));
		assertEquals("Li & Wang", installed.get("nickName"));
	}

	@Test
	public void productWithoutPathDownloadsFromTheSearchServiceLink() throws Exception {
		// An empty filePath makes the model fetch the link from the search service; the server
		// builds that link from the package match and adds the from=search and type=app query.
		DownloadModel.addResourceDownloadTask(main, product("1012", "公交查询", "com.sample.bus", ""), 0, null, null);
		assertTrue(TestEnv.waitFor(() -> downloaded("1012") != null, 30000));

		DownloadTask task = downloaded("1012");
		// The plain & is expected because the server's XML reply writes &amp;, which the client
		// must unescape.
		assertEquals(apkUrl("1012") + "?from=search&type=app", task.url);
		// Fetching the URL with its query works because the server matches /files/ on the path
		// alone.
		assertArrayEquals(fetch(task.url), Files.readAllBytes(new File(task.destination + task.fileName).toPath()));
		// No package match: the title search finds it, a space in the title included.
		assertEquals(apkUrl("1007") + "?from=search&type=app", AppSearchClient.findDownloadUrl("com.sample.pdf", "6", "PDF 阅读器"));
	}
}
