package dxt.test;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import dxt.stub.StoreServer;

/**
 * The tests' environment: the stand-in store server on a free port of 127.0.0.1, with the
 * settings dxt.server and dxt.localIp pointing the app at it, and a way to let the main looper and
 * the app's worker threads run. TestDPhoneAppStoreApplication starts it before the app's code runs.
 */
public final class TestEnv {
	private static StoreServer server;

	private TestEnv() {
	}

	public static synchronized StoreServer startServer() {
		if (server == null) {
			server = StoreServer.start(0);
			System.setProperty("dxt.server", "http://127.0.0.1:" + server.port());
			System.setProperty("dxt.localIp", "127.0.0.1");
		}
		return server;
	}

	/** Runs the main looper until the condition holds or the time is up; returns the condition. */
	public static boolean waitFor(BooleanSupplier condition, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			if (System.currentTimeMillis() > end) {
				return false;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return condition.getAsBoolean();
			}
		}
	}

	/** Lets the main looper and the worker threads run for a while. */
	public static void idle() {
		waitFor(() -> false, 1500);
	}
}
