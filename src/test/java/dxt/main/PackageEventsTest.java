/*
 * Follows one downloaded product through package install and removal broadcasts, then a
 * removed-media broadcast during a stalled download. It checks that the installed-app list and the
 * detail screen's buttons follow the package, that the prompt raised after install can delete the
 * downloaded APK and remember that choice, and that the running task is stopped with its progress
 * written to the provider.
 */
package dxt.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import DPhoneAppStore.com.R;
import dxt.com.db.DXTProvider;
import dxt.com.modules.Managment.appManager.ui.AppInstalledList;
import dxt.com.modules.Managment.downloadManager.DownloadModel;
import dxt.com.modules.Managment.downloadManager.DownloadTask;
import dxt.com.modules.Managment.downloadManager.ui.DownloadedList;
import dxt.com.modules.Managment.downloadManager.ui.NoWifiTipDialog;
import dxt.com.modules.appDetail.AppDetailActivity;
import dxt.com.modules.appDetail.AppDetailMain;
import dxt.com.modules.homePage.ResourceInfo;
import dxt.com.sqcutil.SoftOperatorLayout;
import dxt.test.TestEnv;

@RunWith(RobolectricTestRunner.class)
public class PackageEventsTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Reads the static installed list that the package broadcasts are expected to refresh.
	 */
	private boolean listsInstalled(String packageName) {
		return AppInstalledList.installedApps.stream().anyMatch(a -> packageName.equals(a.packageName));
	}

	@Test
	public void packageEventsRefreshScreensAndSdRemovalPausesDownloads() throws Exception {
		DPhoneAppStoreActivity main = TestEnv.mainScreen();
		ResourceInfo product = TestEnv.products(1, "totalComment").get(0);
		String pkg = product.filePackageName;
		DownloadModel.addResourceDownloadTask(main, product, 0, null, null);
		// Waits up to 15 s for the whole file, since the delete step later needs a finished task
		// and its file on disk.
		assertTrue(TestEnv.waitFor(() -> DownloadedList.taskList.stream().anyMatch(t -> product.subId.equals(t.resourceId)), 15000));
		DownloadTask done = DownloadModel.findDownloadInfo(product.subId);
		Robolectric.buildActivity(AppDetailActivity.class, new Intent().putExtra("resourceInfo", product)).setup();
		SoftOperatorLayout soft = (SoftOperatorLayout) AppDetailMain.instance.findViewById(R.id.detail_soft);
		// Drains the intents started so far, so the next started activity read below can only be
		// one raised by the install.
		while (shadowOf(app).getNextStartedActivity() != null) {
		}

		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		// Registers the package with the shadow package manager before broadcasting, so lookups
		// made while handling the broadcast find it.
		shadowOf(app.getPackageManager()).installPackage(info);
		main.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
		assertTrue(TestEnv.waitFor(() -> listsInstalled(pkg), 5000));
		assertEquals(View.VISIBLE, soft.openButton.getVisibility());
		Intent[] prompt = new Intent[1];
		// The array lets the lambda store the intent, which the test keeps using after the wait.
		assertTrue(TestEnv.waitFor(() -> (prompt[0] = shadowOf(app).getNextStartedActivity()) != null, 5000));
		assertEquals(NoWifiTipDialog.class.getName(), prompt[0].getComponent().getClassName());
		NoWifiTipDialog dialog = Robolectric.buildActivity(NoWifiTipDialog.class, prompt[0]).setup().get();
		((CheckBox) dialog.findViewById(R.id.tip_always)).setChecked(true);
		// With the always box ticked first, the delete is expected also to save true under dele in
		// the dele preferences.
		dialog.findViewById(R.id.tip_delete).performClick();
		assertFalse(new File(DxtUtil.resolveFileName(done)).exists());
		assertFalse(DownloadedList.taskList.contains(done));
		assertTrue(app.getSharedPreferences("dele", 0).getBoolean("dele", false));

		shadowOf(app.getPackageManager()).deletePackage(pkg);
		main.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + pkg)));
		assertTrue(TestEnv.waitFor(() -> !listsInstalled(pkg), 5000));
		assertEquals(View.VISIBLE, soft.downloadButton.getVisibility());

		// A loopback socket that never answers keeps the task unfinished, so the media broadcast
		// finds it running.
		try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			DownloadTask running = TestEnv.stalledTask(main, silent, "sd-test");
			assertTrue(DownloadModel.addDownloadTask(main, running));
			// Progress set only in memory; the database row must show it after the broadcast.
			running.currentBytes = 2048;
			main.sendBroadcast(new Intent(Intent.ACTION_MEDIA_REMOVED, Uri.parse("file:///sdcard")));
			TestEnv.idle();
			assertEquals(3, running.state);
			try (Cursor c = app.getContentResolver().query(DXTProvider.CONTENT_URI, null, "_id=" + running.id, null, null)) {
				assertTrue(c.moveToFirst());
				// Column 6 is expected to hold the state and column 10 the byte count of this
				// task's row.
				assertEquals(3, c.getInt(6));
				assertEquals(2048, c.getLong(10));
			}
		}
	}
}
