/*
 * Checks that the toolbar scan button opens CaptureActivity and that it returns the text of a QR
 * code it reads. The image is a PNG generated with ZXing and passed by path through the
 * dxt.capture.image system property, which the scanner is expected to read.
 */
package dxt.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import DPhoneAppStore.com.R;

import android.app.Activity;
import android.content.Intent;

import com.eastedge.dinxintongapp.qrscanner.CaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QRScanTest {
	@Test
	public void toolbarScanOpensTheScannerWhichReturnsWhatItRead() throws Exception {
		BitMatrix m = new QRCodeWriter().encode("dxt-scan-test", BarcodeFormat.QR_CODE, 200, 200);
		BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
		// Set matrix cells become black (0) and the rest white, one pixel per cell of the 200 ×
		// 200 matrix.
		for (int y = 0; y < 200; y++)
			for (int x = 0; x < 200; x++)
				image.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
		File png = File.createTempFile("scan", ".png");
		ImageIO.write(image, "png", png);
		System.setProperty("dxt.capture.image", png.getPath());

		Activity main = Robolectric.buildActivity(DPhoneAppStoreActivity.class).setup().get();
		main.findViewById(R.id.btn_erweima).performClick();
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(CaptureActivity.class.getName(), started.getComponent().getClassName());
		Activity capture = Robolectric.buildActivity(CaptureActivity.class, started).setup().get();
		// The scanner is expected to finish during setup, returning OK with the decoded text under
		// resourceInfo.
		assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
		assertEquals("dxt-scan-test", shadowOf(capture).getResultIntent().getStringExtra("resourceInfo"));
	}
}
