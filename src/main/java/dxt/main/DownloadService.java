package dxt.main;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Hosts the engine thread: EngineInitRunnable sets up the HTTP engine, the registration and the
 * download lists, then keeps its looper running.
 */
public final class DownloadService extends Service {

	@Override
	public void onCreate() {
		super.onCreate();
		// Engine setup runs on its own named thread so it stays off the main thread.
		new Thread(new EngineInitRunnable(this), "engine").start();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
