/*
 * Tests the staff recommendation screen. Launching with S999 brings up the verify error dialog,
 * confirming it leads to the staff id dialog, and a valid id loads three pages of apps. The upload
 * button must report the installed package exactly once, and batch download must queue the listed
 * products while leaving the installed one's task state unchanged. A page rebuild must also finish
 * after a package shown on the page is removed. The static helpers are reused by other tests in
 * the package, and tearDown takes a launched activity through pause, stop and destroy.
 */
package dxt.com.modules.homePage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import DPhoneAppStore.com.R;

import android.app.Dialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.widget.EditText;
import android.widget.TextView;

import dxt.com.modules.Managment.downloadManager.DownloadTask;
import dxt.com.modules.Managment.downloadManager.ui.DownloadedList;
import dxt.com.modules.Managment.downloadManager.ui.DownloadingList;
import dxt.test.TestEnv;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class DXTRecommendActTest {
	private ActivityController<DXTRecommendAct> controller;

	/** Mounts a roomy SD card and installs the torch app from the stand-in's APK. */
	static void prepareDevice() throws Exception {
		TestEnv.startServer();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Registers the external storage directory with 100000 blocks total, free and available.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
		File apk = File.createTempFile("torch", ".apk");
		// The dxt.server system property must hold the server's base address, or building the URL
		// fails.
		try (InputStream in = new URL(System.getProperty("dxt.server") + "/files/1002.apk").openStream()) {
			Files.write(apk.toPath(), in.readAllBytes());
		}
		PackageInfo pkg = new PackageInfo();
		pkg.packageName = "com.sample.torch";
		pkg.applicationInfo = new ApplicationInfo();
		pkg.applicationInfo.packageName = pkg.packageName;
		// sourceDir points at the downloaded file, so code that reads the installed app's APK gets
		// these bytes.
		pkg.applicationInfo.sourceDir = apk.getPath();
		shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pkg);
	}

	static ActivityController<DXTRecommendAct> launch(String staffId) {
		// The staff id is passed through a static field, so it must be set before the activity is
		// built.
		DXTRecommendAct.pendingParams = staffId;
		return Robolectric.buildActivity(DXTRecommendAct.class).setup();
	}

	static boolean pagesLoaded(DXTRecommendAct act) {
		// A page counts as loaded only once its adapter exists and has at least one row; any page
		// failing either makes the result false.
		for (Object holder : act.pages)
			if (((AppListHolder) holder).adapter == null || ((AppListHolder) holder).adapter.getCount() == 0)
				return false;
		return true;
	}

	@After
	public void tearDown() {
		// The controller stays null if the test fails before launch.
		if (controller != null)
			controller.pause().stop().destroy();
	}

	@Test
	public void staffLoginPagesBatchDownloadAndUpload() throws Exception {
		prepareDevice();
		controller = launch("S999");
		DXTRecommendAct act = controller.get();

		assertTrue(TestEnv.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.ensure) != null
				&& ShadowDialog.getLatestDialog().isShowing(), 10000));
		Dialog error = ShadowDialog.getLatestDialog();
		assertEquals(act.getString(R.string.verify_error), ((TextView) error.findViewById(R.id.msg)).getText().toString());
		error.findViewById(R.id.ensure).performClick();
		// A short pause lets the staff id dialog replace the error dialog before it is fetched as
		// the latest dialog.
		TestEnv.waitFor(() -> false, 100);

		Dialog staff = ShadowDialog.getLatestDialog();
		((EditText) staff.findViewById(R.id.staff_id)).setText("S001");
		staff.findViewById(R.id.btn_sure).performClick();
		assertTrue(TestEnv.waitFor(() -> pagesLoaded(act), 15000));
		assertEquals("中关村营业厅-张丽", act.titleText.getText().toString());
		assertEquals(List.of(5, 4, 4), List.of(((AppListHolder) act.pages.get(0)).adapter.getCount(),
				((AppListHolder) act.pages.get(1)).adapter.getCount(), ((AppListHolder) act.pages.get(2)).adapter.getCount()));

		// Reports already on the server for activity "2" are counted so that only those caused by
		// this click are compared.
		int before = reports("2").size();
		act.findViewById(R.id.btnupload).performClick();
		assertTrue(TestEnv.waitFor(() -> reports("2").size() > before, 10000));
		// The extra 600 ms lets a duplicate report arrive before the test checks there is exactly
		// one.
		TestEnv.waitFor(() -> false, 600);
		List<Map<String, String>> uploaded = reports("2").subList(before, reports("2").size());
		assertEquals(1, uploaded.size());
		assertEquals("com.sample.torch", uploaded.get(0).get("packageName"));
		assertEquals("1", uploaded.get(0).get("flag"));

		// Whether product 1002 already had a task is recorded first, so the batch click is shown
		// to leave that unchanged.
		boolean torchBefore = taskIds().contains("1002");
		act.findViewById(R.id.btndown).performClick();
		Set<String> expected = new TreeSet<>(List.of("1001", "1005", "1010", "1006"));
		assertTrue(TestEnv.waitFor(() -> taskIds().containsAll(expected), 15000));
		assertEquals(torchBefore, taskIds().contains("1002"));

		// Without the install list, an app shown as open but uninstalled since: the page is still rebuilt.
		AppListHolder page = (AppListHolder) act.pages.get(0);
		// The page is marked loading, the package is removed and message 20 is sent to the page's
		// handler; loading must be cleared afterward, showing the rebuild completed.
		act.hasLoaded = false;
		page.loading = true;
		shadowOf(act.getPackageManager()).removePackage("com.sample.torch");
		page.handler.sendEmptyMessage(20);
		TestEnv.waitFor(() -> false, 100);
		assertFalse(page.loading);
	}

	static List<Map<String, String>> reports(String activity) {
		// Keeps the server's reports whose activity field equals the argument, in the order the
		// server returns them.
		List<Map<String, String>> out = new ArrayList<>();
		for (Map<String, String> r : TestEnv.startServer().reports())
			if (activity.equals(r.get("activity")))
				out.add(r);
		return out;
	}

	static Set<String> taskIds() {
		Set<String> ids = new TreeSet<>();
		// Each list is copied before iterating because download threads may change it meanwhile.
		for (DownloadTask t : new ArrayList<>(DownloadingList.taskList))
			ids.add(t.resourceId);
		for (DownloadTask t : new ArrayList<>(DownloadedList.taskList))
			ids.add(t.resourceId);
		return ids;
	}
}
