/*
 * Checks sharing an installed app by QR code. The QR icon on the torch row opens QRCodeActivity,
 * and its bitmap is written to a PNG whose path is stored in the dxt.capture.image property. The
 * scan icon then starts CaptureActivity, whose result is fed back to the recommend screen. The
 * test passes when a task for product 1002 holds a file equal byte for byte to the installed APK
 * and has the exact expected URL.
 */
package dxt.com.modules.homePage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import DPhoneAppStore.com.R;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.eastedge.dinxintongapp.qrscanner.CaptureActivity;

import dxt.com.modules.Managment.downloadManager.DownloadTask;
import dxt.com.modules.Managment.downloadManager.ui.DownloadedList;
import dxt.com.modules.Managment.downloadManager.ui.DownloadingList;
import dxt.test.TestEnv;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class QRShareTest {
	private ActivityController<DXTRecommendAct> controller;

	@After
	public void tearDown() {
		controller.pause().stop().destroy();
	}

	@Test
	public void scannedQrCodeDownloadsTheApkFromThePeersServer() throws Exception {
		DXTRecommendActTest.prepareDevice();
		controller = DXTRecommendActTest.launch("S001");
		DXTRecommendAct act = controller.get();
		assertTrue(TestEnv.waitFor(() -> DXTRecommendActTest.pagesLoaded(act), 15000));

		AppListHolder page = (AppListHolder) act.pages.get(0);
		int torch = 0;
		// The loop has no bound, so page 0 must contain the torch row or getItem fails past the
		// end.
		while (!"com.sample.torch".equals(((ResourceInfo) page.adapter.getItem(torch)).filePackageName))
			torch++;
		page.adapter.getView(torch, null, page.listView).findViewById(R.id.recommend_listitem_qrcode_wifi_icon).performClick();
		Activity qr = Robolectric.buildActivity(QRCodeActivity.class, shadowOf(act).getNextStartedActivity()).setup().get();
		Bitmap code = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.qrcode_image)).getDrawable()).getBitmap();
		// Image type 1 is TYPE_INT_RGB, so each copied ARGB pixel loses its alpha.
		java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(code.getWidth(), code.getHeight(), 1);
		for (int y = 0; y < code.getHeight(); y++)
			for (int x = 0; x < code.getWidth(); x++)
				image.setRGB(x, y, code.getPixel(x, y));
		File png = File.createTempFile("qrcode", ".png");
		ImageIO.write(image, "png", png);
		System.setProperty("dxt.capture.image", png.getPath());

		act.findViewById(R.id.recommend_scan_code_icon).performClick();
		// The scan is started for a result, so the capture screen's result code and intent are
		// handed back through receiveResult.
		Intent scan = shadowOf(act).getNextStartedActivityForResult().intent;
		Activity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
		shadowOf(act).receiveResult(scan, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());

		// The expected bytes are read from the installed package's sourceDir, which is the file
		// prepareDevice wrote.
		byte[] apk = Files.readAllBytes(new File(act.getPackageManager().getApplicationInfo("com.sample.torch", 0).sourceDir).toPath());
		// Both existence and full length are awaited, since the file only reaches the APK's size
		// once the download completes.
		assertTrue(TestEnv.waitFor(() -> task() != null && Files.exists(file(task()), new java.nio.file.LinkOption[0])
				&& file(task()).toFile().length() == apk.length, 15000));
		assertEquals("http://127.0.0.1:24568/?com.sample.torch%23%7E%23installed", task().url);
		assertArrayEquals(apk, Files.readAllBytes(file(task())));
	}

	private static java.nio.file.Path file(DownloadTask t) {
		// The directory and the name are joined directly, so destination must end with a
		// separator.
		return new File(t.destination + t.fileName).toPath();
	}

	/**
	 * Looks for product 1002 in copies of both lists, downloading first, and returns null when
	 * neither has it.
	 */
	private static DownloadTask task() {
		List<DownloadTask> all = new ArrayList<>(DownloadingList.taskList);
		all.addAll(DownloadedList.taskList);
		for (DownloadTask t : all)
			if ("1002".equals(t.resourceId))
				return t;
		return null;
	}
}
