/*
 * Handles the toolbar buttons. The QR button records an analytics event and opens the scanner. The
 * search button opens the search screen with any pending keyword.
 */
package dxt.main;

import DPhoneAppStore.com.R;

import android.content.Intent;
import android.view.View;

import com.eastedge.dinxintongapp.qrscanner.CaptureActivity;

import dxt.com.modules.homePage.SearchAct;

final class ToolbarClickListener implements android.view.View.OnClickListener{

	final DPhoneAppStoreActivity activity;

	ToolbarClickListener(DPhoneAppStoreActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_erweima:
			// An analytics event named "qrcode" is recorded before the scanner opens.
			com.lotuseed.android.df.j.a("qrcode");
			Intent erweimaIntent = new Intent(activity,CaptureActivity.class);
			activity.startActivity(erweimaIntent);
			break;
		case R.id.btn_search:
			Intent searchIntent = new Intent(activity,SearchAct.class);
			if(activity.searchKeyword!=null){
				searchIntent.putExtra("keyword", activity.searchKeyword);
			}
			activity.startActivity(searchIntent);
			// The keyword is cleared after one use, so the next search opens without a preset
			// query.
			activity.searchKeyword = null;
			break;
		default:
			break;
		}
		
	}
}
