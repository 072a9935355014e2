/*
 * A settings screen with three switches that write straight to the shared settings, and a
 * clear-cache entry. Each switch holds its preference key as its view tag, so one listener can
 * save any of them. Clearing the cache first asks for confirmation in a TranslucentDialog.
 * Creating dialog 1 starts this activity's run on a new thread; run deletes the icon files and
 * then sends message 100 to the handler.
 */
package dxt.com.modules.homePage;

import DPhoneAppStore.com.R;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import dxt.com.modules.homePage.ui.TranslucentDialog;
import dxt.com.sqcutil.UMengBaseAct;
import dxt.main.DPhoneAppStoreActivity;
import dxt.main.DxtUtil;

import java.io.File;

/**
 * Settings: clear the icon cache (confirm, then progress dialog 1 until message 100) and the
 * switches notify_update, download_notify_install and download_only_wifi.
 */
public class SettingAct extends UMengBaseAct implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener, Runnable {

	Handler handler = new SettingHandler(this);
	ViewGroup contentView;
	View clearCacheView;

	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.setting);
		contentView = (ViewGroup) findViewById(R.id.setting_root);
		clearCacheView = findViewById(R.id.setting_clear_cache);
		clearCacheView.setOnClickListener(this);
		findViewById(R.id.setting_back).setOnClickListener(new FinishListener(this));
		SharedPreferences settings = DPhoneAppStoreActivity.getSettings(this);
		// When a key was never saved, both notify switches default to on and Wi-Fi-only defaults
		// to off.
		bindSwitch(R.id.setting_notify_update, "notify_update", settings.getBoolean("notify_update", true));
		bindSwitch(R.id.setting_notify_install, "download_notify_install",
				settings.getBoolean("download_notify_install", true));
		bindSwitch(R.id.setting_only_wifi, "download_only_wifi", settings.getBoolean("download_only_wifi", false));
	}

	private void bindSwitch(int id, String key, boolean checked) {
		CompoundButton box = (CompoundButton) findViewById(id);
		// onCheckedChanged saves to the preference key held in this tag.
		box.setTag(key);
		// Checked before the listener is set, so this starting value is not written back.
		box.setChecked(checked);
		box.setOnCheckedChangeListener(this);
	}

	public void onCheckedChanged(CompoundButton box, boolean checked) {
		// The key comes from the tag that bindSwitch set; commit writes the change at once, on the
		// main thread.
		DPhoneAppStoreActivity.getSettings(this).edit().putBoolean((String) box.getTag(), checked).commit();
	}

	/** "Clear cache": asks first. */
	public void onClick(View view) {
		// A new, unmanaged dialog is made on every click.
		TranslucentDialog dialog = new TranslucentDialog(this);
		dialog.setContentView(R.layout.dialog_ensure);
		((TextView) dialog.findViewById(R.id.msg)).setText(R.string.setting_clear_cache_confirm);
		dialog.findViewById(R.id.ensure).setOnClickListener(new ClearCacheConfirmListener(this, dialog));
		dialog.findViewById(R.id.cancel).setOnClickListener(new DialogDismissListener(this, dialog));
		dialog.show();
	}

	/** Dialog 1 shows while the cached icons are deleted; message 100 removes it. */
	protected Dialog onCreateDialog(int id) {
		if (id != 1)
			return super.onCreateDialog(id);
		ProgressDialog dialog = new ProgressDialog(this);
		dialog.setMessage(getString(R.string.setting_clearing_cache));
		// Cannot be cancelled, so it stays until the handler acts on message 100.
		dialog.setCancelable(false);
		// The delete is tied to the dialog's creation. A managed dialog is created once and then
		// reused, so showing id 1 again without removeDialog would not run a new delete.
		new Thread(this).start();
		return dialog;
	}

	public void run() {
		// Deletes the files in the folder that holds icon paths; if the folder is missing or
		// unreadable, listFiles returns null and nothing is deleted.
		File[] icons = new File(DxtUtil.getIconFilePath(this, "")).getParentFile().listFiles();
		if (icons != null)
			for (File icon : icons)
				icon.delete();
		// Sent whether or not any file was deleted.
		handler.sendEmptyMessage(100);
	}
}
