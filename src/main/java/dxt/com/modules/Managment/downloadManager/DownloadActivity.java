/*
 * Builds a four-tab host whose pages are separate list activities, then picks the starting tab
 * from the launch intent's extras.
 */
package dxt.com.modules.Managment.downloadManager;

import DPhoneAppStore.com.R;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

import dxt.com.modules.Managment.appManager.ui.AppInstalledList;
import dxt.com.modules.Managment.appManager.ui.AppRenewableList;
import dxt.com.modules.Managment.downloadManager.ui.DownloadedList;
import dxt.com.modules.Managment.downloadManager.ui.DownloadingList;

/**
 * The download manager: pages 0 downloading, 1 downloaded, 2 installed, 3 updates. The extra
 * "checkFlag", or "boot_index_tag" from the upgrade notification, names the page shown first.
 */
public class DownloadActivity extends TabActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.download_manager);
		TabHost tabHost = getTabHost();
		// Tabs are added in this order so their indices 0 to 3 match the page numbers the extras
		// carry; reordering them shifts every caller's page.
		addTab(tabHost, "downloading", R.string.mgr_tab_downloading, DownloadingList.class);
		addTab(tabHost, "downloaded", R.string.mgr_tab_downloaded, DownloadedList.class);
		addTab(tabHost, "installed", R.string.mgr_tab_installed, AppInstalledList.class);
		addTab(tabHost, "renewable", R.string.mgr_tab_renewable, AppRenewableList.class);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// boot_index_tag wins when present, checkFlag is the fallback, and 0 is used when
			// neither is set; with no extras the host stays on its first tab.
			tabHost.setCurrentTab(extras.getInt("boot_index_tag", extras.getInt("checkFlag", 0)));
		}
	}

	private void addTab(TabHost tabHost, String tag, int label, Class<?> page) {
		// Each page runs as its own activity, started through an Intent as the tab content.
		tabHost.addTab(tabHost.newTabSpec(tag).setIndicator(getString(label))
				.setContent(new Intent(this, page)));
	}
}
