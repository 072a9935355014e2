/*
 * Runnable for a background thread of DownloadService. It loads the downloading and downloaded
 * lists. When the network is up, it also starts HttpEngine, registers with the server and loads
 * the renewable list. It then keeps the thread alive in a message loop.
 */
package dxt.main;

import android.os.Looper;
import android.os.SystemClock;

import dxt.com.engine.config.EngineConfig;
import dxt.com.modules.Managment.appManager.ui.AppRenewableList;
import dxt.com.modules.Managment.downloadManager.ui.DownloadedList;
import dxt.com.modules.Managment.downloadManager.ui.DownloadingList;

import net.HttpEngine;

import org.json.JSONObject;

final class EngineInitRunnable implements Runnable {
	final DownloadService service;

	EngineInitRunnable(DownloadService service) {
		this.service = service;
	}
	@Override
	public final void run() {
		// The thread needs a Looper so that handlers created during initialisation have a queue to
		// use.
		Looper.prepare();
		try {
			DownloadingList.initList();
			DownloadedList.initList();
			if (DPhoneAppStoreActivity.model != null
					&& DPhoneAppStoreActivity.model
							.checkNetworkAvailable()) {
				JSONObject jb = new JSONObject();
				jb.put("product_id", "55");
				jb.put("channel", DxtUtil.getChannel());
				jb.put("sub_channel", DxtUtil.getSubChannel());
				HttpEngine.getInstance().init(EngineConfig.create(),
						this.service);
				DPhoneAppStoreActivity.model.registerToServer();
				AppRenewableList.initList();
				// A 2500 ms pause on this thread before the loop starts.
				SystemClock.sleep(2500);
			}
		} catch (Exception e) {
			Logger
					.logErrorMessage(
							"[HomePage]",
							"Filed to init Engine.e:" + e.toString());
			e.printStackTrace();
		}
		// loop() does not return until the looper is quit, so this thread lives on after
		// initialisation.
		Looper.loop();
	}
}
