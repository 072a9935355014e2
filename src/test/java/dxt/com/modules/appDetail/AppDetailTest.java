/*
 * Opens the app detail screen for the first product ordered by download count and checks that it
 * shows the product's name and description. It then clicks download and follows the
 * SoftOperatorLayout buttons until install shows. At that point the download button is gone and no
 * task for the product is left in the downloading list.
 */
package dxt.com.modules.appDetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import DPhoneAppStore.com.R;
import dxt.com.modules.Managment.downloadManager.ui.DownloadingList;
import dxt.com.modules.homePage.ResourceInfo;
import dxt.com.sqcutil.SoftOperatorLayout;
import dxt.test.TestEnv;

@RunWith(RobolectricTestRunner.class)
public class AppDetailTest {

	@Test
	public void detailShowsAppAndButtonsFollowDownloadToInstall() {
		TestEnv.mainScreen();
		ResourceInfo app = TestEnv.products(1, "downloadCount").get(0);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppDetailActivity.class)
				.putExtra("resourceInfo", app).putExtra("type", 0).putExtra("downloadModelFlag", 0);
		// The screen's views are read through the static AppDetailMain.instance, not through the
		// built activity.
		Robolectric.buildActivity(AppDetailActivity.class, intent).setup();

		AppDetailMain detail = AppDetailMain.instance;
		assertEquals(app.name, ((TextView) detail.findViewById(R.id.detail_name)).getText().toString());
		assertEquals(app.fileDesc, ((TextView) detail.findViewById(R.id.detail_desc)).getText().toString());
		SoftOperatorLayout soft = (SoftOperatorLayout) detail.findViewById(R.id.detail_soft);
		assertEquals(View.VISIBLE, soft.downloadButton.getVisibility());

		soft.downloadButton.performClick();
		// Either button is accepted here because a small file can finish before the paused layout
		// is ever seen.
		assertTrue(TestEnv.waitFor(() -> soft.pauseButton.getVisibility() == View.VISIBLE
				|| soft.installButton.getVisibility() == View.VISIBLE, 5000));
		assertTrue(TestEnv.waitFor(() -> soft.installButton.getVisibility() == View.VISIBLE, 15000));
		// The install button must carry this exact label once the download is done.
		assertEquals("安装", soft.installButton.getText().toString());
		assertEquals(View.GONE, soft.downloadButton.getVisibility());
		// The download task's resourceId is matched against the product's subId.
		assertTrue(DownloadingList.taskList.stream().noneMatch(t -> app.subId.equals(t.resourceId)));
	}
}
