package dxt.com.modules.Managment.downloadManager.ui;

import DPhoneAppStore.com.R;

import android.app.Activity;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.TextView;

import dxt.com.modules.Managment.downloadManager.DownloadModel;
import dxt.com.modules.Managment.downloadManager.DownloadTask;

/**
 * Asked after an install (extra "managmentInfo", the downloaded task of the package): delete its
 * APK or keep it. "Always delete" sets "dele", after which the APK goes without asking.
 */
public class NoWifiTipDialog extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.no_wifi_tip);
		DownloadTask extra = (DownloadTask) getIntent().getSerializableExtra("managmentInfo");
		DownloadTask listed = null;
		// Prefers the task object held by DownloadedList, since the extra arrives as a separate
		// object; if ids repeat, the last match wins.
		for (DownloadTask t : DownloadedList.taskList) {
			if (t.id == extra.id) {
				listed = t;
			}
		}
		final DownloadTask task = listed != null ? listed : extra;
		((TextView) findViewById(R.id.tip_message)).setText(getString(R.string.mgr_delete_apk_tip, task.name));
		final CheckBox always = (CheckBox) findViewById(R.id.tip_always);
		findViewById(R.id.tip_delete).setOnClickListener(v -> {
			if (always.isChecked()) {
				// commit() writes the choice synchronously, before the APK is deleted.
				getSharedPreferences("dele", MODE_PRIVATE).edit().putBoolean("dele", true).commit();
			}
			// the pages beneath redraw when they resume
			DownloadModel.deleteDownloadedTask(this, task);
			finish();
		});
		findViewById(R.id.tip_keep).setOnClickListener(v -> finish());
	}
}
