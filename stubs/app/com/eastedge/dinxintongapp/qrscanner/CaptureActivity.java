// Stand-in for the camera QR scanner (com.eastedge.dinxintongapp.qrscanner.CaptureActivity).
// The picture the camera would see is the image file named by the system property dxt.capture.image.
package com.eastedge.dinxintongapp.qrscanner;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

public class CaptureActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			BufferedImage image = ImageIO.read(new File(System.getProperty("dxt.capture.image")));
			int w = image.getWidth(), h = image.getHeight();
			int[] pixels = image.getRGB(0, 0, w, h, null, 0, w);
			String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
			setResult(RESULT_OK, new Intent().putExtra("resourceInfo", text));
		} catch (Exception e) {
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
