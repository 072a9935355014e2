package dxt.com.modules.appDetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import DPhoneAppStore.com.R;
import dxt.com.modules.Managment.downloadManager.ui.DownloadedList;
import dxt.com.modules.Managment.downloadManager.ui.DownloadingList;
import dxt.com.modules.homePage.ResourceInfo;
import dxt.com.modules.homePage.SearchResModel;
import dxt.com.sqcutil.SoftOperatorLayout;
import dxt.main.AppConfig;
import dxt.main.DPhoneAppStoreActivity;
import dxt.test.TestEnv;

@RunWith(RobolectricTestRunner.class)
public class AppDetailTest {

	@Test
	public void detailShowsAppAndButtonsFollowDownloadToInstall() {
		DownloadingList.taskList.clear(); // tasks other tests left in the static lists
		DownloadedList.taskList.clear();
		Robolectric.buildActivity(DPhoneAppStoreActivity.class).setup();
		List<ResourceInfo> products = new ArrayList<ResourceInfo>();
		SearchResModel.fillProductList(AppConfig.simpleProductUrl + "&page=1&num=1&orderName=downloadCount", products);
		ResourceInfo app = products.get(0);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppDetailActivity.class)
				.putExtra("resourceInfo", app).putExtra("type", 0).putExtra("downloadModelFlag", 0);
		Robolectric.buildActivity(AppDetailActivity.class, intent).setup();

		AppDetailMain detail = AppDetailMain.instance;
		assertEquals(app.name, ((TextView) detail.findViewById(R.id.detail_name)).getText().toString());
		assertEquals(app.fileDesc, ((TextView) detail.findViewById(R.id.detail_desc)).getText().toString());
		SoftOperatorLayout soft = (SoftOperatorLayout) detail.findViewById(R.id.detail_soft);
		assertEquals(View.VISIBLE, soft.downloadButton.getVisibility());

		soft.downloadButton.performClick();
		assertTrue(TestEnv.waitFor(() -> soft.pauseButton.getVisibility() == View.VISIBLE
				|| soft.installButton.getVisibility() == View.VISIBLE, 5000));
		assertTrue(TestEnv.waitFor(() -> soft.installButton.getVisibility() == View.VISIBLE, 15000));
		assertEquals("安装", soft.installButton.getText().toString());
		assertEquals(View.GONE, soft.downloadButton.getVisibility());
		assertTrue(DownloadingList.taskList.stream().noneMatch(t -> app.subId.equals(t.resourceId)));
	}
}
