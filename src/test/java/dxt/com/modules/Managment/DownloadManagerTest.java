/*
 * Drives the download manager screen under Robolectric. One product is downloaded to completion,
 * and a second task is pointed at a loopback server socket that the test never services, so that
 * task stays in progress. The row buttons of the "downloading" tab then pause, continue and delete
 * that task, and each step is checked against both the in-memory task and the state column in the
 * content provider. The "downloaded" tab is checked for its icon and install intent. Finally an
 * older installed version of the second product is faked to check the "renewable" tab, its
 * notification and the update-all button.
 */
package dxt.com.modules.Managment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import DPhoneAppStore.com.R;
import dxt.com.db.DXTProvider;
import dxt.com.modules.Managment.appManager.ui.AppRenewableList;
import dxt.com.modules.Managment.downloadManager.DownloadActivity;
import dxt.com.modules.Managment.downloadManager.DownloadModel;
import dxt.com.modules.Managment.downloadManager.DownloadTask;
import dxt.com.modules.Managment.downloadManager.ui.DownloadedList;
import dxt.com.modules.Managment.downloadManager.ui.DownloadingList;
import dxt.com.modules.homePage.ResourceInfo;
import dxt.main.DPhoneAppStoreActivity;
import dxt.main.DxtUtil;
import dxt.test.TestEnv;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Builds the row from the list's adapter with no recycled view, so each call returns a new
	 * view showing the current task state; this is why buttons are looked up again after each
	 * click.
	 */
	private static View row(Activity page, int position) {
		ListView list = (ListView) page.findViewById(R.id.mgr_list);
		return list.getAdapter().getView(position, null, list);
	}

	private static Button button(Activity page, int position, int id) {
		return (Button) row(page, position).findViewById(id);
	}

	/**
	 * Reads column index 6 of the provider row with the task's id, or -1 when no row matches,
	 * which is how deletion is detected below.
	 */
	private int storedState(long id) {
		try (Cursor c = app.getContentResolver().query(DXTProvider.CONTENT_URI, null, "_id=" + id, null, null)) {
			return c.moveToFirst() ? c.getInt(6) : -1;
		}
	}

	@Test
	public void managerPausesContinuesDeletesInstallsAndListsUpdates() throws Exception {
		DPhoneAppStoreActivity main = TestEnv.mainScreen();
		List<ResourceInfo> products = TestEnv.products(2, "createTime");
		ResourceInfo finished = products.get(0);
		ResourceInfo outdated = products.get(1);
		DxtUtil.downloadIcon(main, finished.iconUrl); // as a list caches it
		DownloadModel.addResourceDownloadTask(main, finished, 0, null, null);
		// The downloaded tab checked later needs this product's info to have reached state 1; the
		// wait allows up to 15 seconds.
		assertTrue(TestEnv.waitFor(() -> DownloadModel.findDownloadInfo(finished.subId) != null
				&& DownloadModel.findDownloadInfo(finished.subId).state == 1, 15000));

		// The socket binds an ephemeral loopback port with a backlog of one and never calls
		// accept, so the stalled task cannot finish; try-with-resources closes it after the
		// install check.
		try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			DownloadTask stalled = TestEnv.stalledTask(main, silent, "stalled");
			assertTrue(DownloadModel.addDownloadTask(main, stalled));

			DownloadActivity manager = Robolectric.buildActivity(DownloadActivity.class,
					new Intent().putExtra("checkFlag", 0)).setup().get();
			Activity downloading = manager.getLocalActivityManager().getActivity("downloading");
			// With checkFlag 0 the manager must open on the downloading tab, whose decor view is
			// the tab host's current view.
			assertEquals(manager.getTabHost().getCurrentView(), downloading.getWindow().getDecorView());
			assertEquals("stalled", ((TextView) row(downloading, 0).findViewById(R.id.mgr_item_name)).getText().toString());
			button(downloading, 0, R.id.mgr_item_btn1).performClick(); // 暂停
			assertEquals(3, stalled.state);
			// The task object changes state at once, but the provider row is awaited because its
			// write can lag behind the click.
			assertTrue(TestEnv.waitFor(() -> storedState(stalled.id) == 3, 3000));
			assertEquals("继续", button(downloading, 0, R.id.mgr_item_btn1).getText().toString());
			button(downloading, 0, R.id.mgr_item_btn1).performClick();
			assertEquals(2, stalled.state);
			assertEquals("暂停", button(downloading, 0, R.id.mgr_item_btn1).getText().toString());
			button(downloading, 0, R.id.mgr_item_btn2).performClick(); // 删除
			assertFalse(DownloadingList.taskList.contains(stalled));
			// A result of -1 means the provider row for the task is gone.
			assertEquals(-1, storedState(stalled.id));

			manager.getTabHost().setCurrentTab(1);
			Activity downloaded = manager.getLocalActivityManager().getActivity("downloaded");
			assertEquals(finished.name, ((TextView) row(downloaded, 0).findViewById(R.id.mgr_item_name)).getText().toString());
			assertNotNull(DownloadedList.taskList.get(0).image); // the row draws the product's icon
			// Drains every started activity recorded so far, so the next one read is the intent
			// started by the install click.
			while (shadowOf(app).getNextStartedActivity() != null) {
			}
			button(downloaded, 0, R.id.mgr_item_btn1).performClick(); // 安装
			Intent install = shadowOf(app).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, install.getAction());
			assertEquals("application/vnd.android.package-archive", install.getType());
			// The intent's data path must end with the downloaded task's file name.
			assertTrue(install.getData().getPath().endsWith(DownloadedList.taskList.get(0).fileName));
		}

		PackageInfo old = new PackageInfo();
		old.packageName = outdated.filePackageName;
		old.versionName = "0.1";
		// One below the product's version code makes the installed package look older; parseInt
		// throws if fileVersionCode is not numeric.
		old.versionCode = Integer.parseInt(outdated.fileVersionCode) - 1;
		old.applicationInfo = new ApplicationInfo();
		old.applicationInfo.packageName = old.packageName;
		shadowOf(app.getPackageManager()).installPackage(old);
		// initList runs after the package is installed, so the renewable list is built with it
		// present.
		AppRenewableList.initList();
		Bundle fromNotification = new Bundle();
		// A boot_index_tag of 3 must select the "renewable" tab, as the next assertion checks.
		fromNotification.putInt("boot_index_tag", 3);
		DownloadActivity updates = Robolectric.buildActivity(DownloadActivity.class,
				new Intent().putExtras(fromNotification)).setup().get();
		assertEquals("renewable", updates.getTabHost().getCurrentTabTag());
		Activity renewable = updates.getLocalActivityManager().getActivity("renewable");
		// Rows are counted only after TestEnv.idle, and exactly one outdated package must be
		// listed.
		TestEnv.idle();
		assertEquals(1, ((ListView) renewable.findViewById(R.id.mgr_list)).getAdapter().getCount());
		assertEquals(outdated.name, ((TextView) row(renewable, 0).findViewById(R.id.mgr_item_name)).getText().toString());
		// Notification id 107 must have been posted by the time the renewable list is shown.
		assertNotNull(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(107));
		renewable.findViewById(R.id.mgr_update_all).performClick();
		// Update all must queue a download for the outdated product within five seconds.
		assertTrue(TestEnv.waitFor(() -> DownloadModel.findDownloadInfo(outdated.subId) != null, 5000));
	}
}
