/*
 * Builds a URL from the intent's ip, port and params extras and encodes it with ZXing as a 400 by
 * 400 QR code. The code is shown under the title extra. When there is no ip, it shows a toast and
 * posts QRCodeFinishTask instead.
 */
package dxt.com.modules.homePage;

import DPhoneAppStore.com.R;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/** Shows a title and the QR code of this phone's APK-server address for the given request. */
public class QRCodeActivity extends Activity {

	private static final int SIZE = 400;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qrcode);
		String ip = getIntent().getStringExtra("ip");
		((TextView) findViewById(R.id.qrcode_title)).setText(getIntent().getStringExtra("title"));
		// Posted rather than run here, so onCreate returns before the task runs.
		if (ip == null) {
			Toast.makeText(this, R.string.qrcode_no_wifi, Toast.LENGTH_SHORT).show();
			new Handler().post(new QRCodeFinishTask(this));
			return;
		}
		String url = "http://" + ip + ":" + getIntent().getStringExtra("port") + "/?" + getIntent().getStringExtra("params");
		try {
			BitMatrix matrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, SIZE, SIZE);
			int[] pixels = new int[SIZE * SIZE];
			for (int y = 0; y < SIZE; y++) {
				for (int x = 0; x < SIZE; x++) {
					// Pixels are stored row by row: module (x, y) goes to index y*400+x, so x=3,
					// y=2 lands at 803.
					pixels[y * SIZE + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
				}
			}
			((ImageView) findViewById(R.id.qrcode_image)).setImageBitmap(Bitmap.createBitmap(pixels, SIZE, SIZE, Bitmap.Config.ARGB_8888));
		} catch (Exception e) {
			// If encoding fails, the trace is printed and the image view stays empty.
			e.printStackTrace();
		}
	}
}
