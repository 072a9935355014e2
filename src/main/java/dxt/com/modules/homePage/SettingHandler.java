/*
 * Message handler for SettingAct: message 100 removes managed dialog 1, the one
 * ClearCacheConfirmListener shows, and message 114 appends the View in msg.obj to contentView.
 */
package dxt.com.modules.homePage;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class SettingHandler extends Handler {
	final SettingAct activity;
	
	SettingHandler(SettingAct a) {
		this.activity = a;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what) {
		case 100:
			this.activity.removeDialog(1);
			com.lotuseed.android.df.j.a("wipe_cache");
			break;
		case 114:
			// Passing getChildCount as the index puts the view last. msg.obj must be a View or the
			// cast throws.
			this.activity.contentView.addView((View) msg.obj, this.activity.contentView.getChildCount());
			break;
		}
		super.handleMessage(msg);
	}
}
