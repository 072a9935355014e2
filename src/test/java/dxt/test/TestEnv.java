package dxt.test;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import dxt.com.modules.Managment.downloadManager.DownloadTask;
import dxt.com.modules.Managment.downloadManager.ui.DownloadedList;
import dxt.com.modules.Managment.downloadManager.ui.DownloadingList;
import dxt.com.modules.homePage.ResourceInfo;
import dxt.com.modules.homePage.SearchResModel;
import dxt.main.AppConfig;
import dxt.main.DPhoneAppStoreActivity;
import dxt.main.DxtUtil;
import dxt.stub.StoreServer;

/**
 * The tests' environment: the stand-in store server on a free port of 127.0.0.1, with the
 * settings dxt.server and dxt.localIp pointing the app at it, and a way to let the main looper and
 * the app's worker threads run. TestDPhoneAppStoreApplication starts it before the app's code runs.
 */
public final class TestEnv {
	/**
	 * One server per JVM, shared by all tests and by the application's start-up.
	 */
	private static StoreServer server;

	private TestEnv() {
	}

	/**
	 * Only the first call starts the server; port 0 lets the system pick a free port, which is
	 * only known once it is running, so the properties are set after that.
	 */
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
			// The looper runs before each check, so work the worker threads posted to it is done
			// before the condition is read.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			// The condition is always read at least once, even when millis is 0.
			if (System.currentTimeMillis() > end) {
				return false;
			}
			try {
				// The pause gives the worker threads time to make progress between looper runs.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// When interrupted, it stops waiting and returns the condition as it stands.
				return condition.getAsBoolean();
			}
		}
	}

	/** Lets the main looper and the worker threads run for a while. */
	public static void idle() {
		// The condition never holds, so this always takes the full 1.5 s.
		waitFor(() -> false, 1500);
	}

	/** The main screen, over download lists emptied of the tasks earlier tests left in them. */
	public static DPhoneAppStoreActivity mainScreen() {
		DownloadingList.taskList.clear();
		DownloadedList.taskList.clear();
		return Robolectric.buildActivity(DPhoneAppStoreActivity.class).setup().get();
	}

	/** The stand-in server's first num products in the given order. */
	public static List<ResourceInfo> products(int num, String orderName) {
		List<ResourceInfo> products = new ArrayList<ResourceInfo>();
		// For example, num 5 and "createTime" append "&page=1&num=5&orderName=createTime".
		SearchResModel.fillProductList(AppConfig.simpleProductUrl + "&page=1&num=" + num + "&orderName=" + orderName, products);
		return products;
	}

	/** A task that keeps downloading: silent accepts its connection and never answers. */
	public static DownloadTask stalledTask(Context ctx, ServerSocket silent, String name) {
		DownloadTask task = new DownloadTask();
		// resourceId equals the name, so the lists can be searched by that name.
		task.resourceId = name;
		task.name = name;
		task.fileName = name + ".apk";
		task.url = "http://127.0.0.1:" + silent.getLocalPort() + "/" + task.fileName;
		task.destination = DxtUtil.getDownloadDir(ctx, false);
		return task;
	}
}
