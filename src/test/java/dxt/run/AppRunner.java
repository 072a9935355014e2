package dxt.run;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import DPhoneAppStore.com.R;
import dxt.main.GuidePageActivity;
import dxt.main.WelcomeActivity;
import dxt.test.TestEnv;

/**
 * The start command (README): `mvn -q test -Dtest=AppRunner`. Starts the stand-in server, launches
 * WelcomeActivity as the launcher would, follows the activities and services the app starts (on
 * the first-run guide it taps the start button like a user), lets the screen settle, prints the
 * visible texts and writes the screen to target/screen.png (or -Drun.png=FILE). Surefire's default
 * includes leave it out of the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRunner {

	@Test
	public void run() throws Exception {
		TestEnv.startServer();
		// Native graphics are touched on the main thread first: runs where an app thread came first
		// sometimes aborted ("JniConstants: Class not found: java/nio/FloatBuffer").
		Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(16));
		Activity current = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// At most ten hops, so activities that keep starting each other cannot loop forever.
		for (int hop = 0; hop < 10; hop++) {
			// Each screen gets 3 s of real time before the guide's start button is tapped and the
			// next start is read.
			settle(3000);
			if (current instanceof GuidePageActivity) {
				current.findViewById(R.id.guide_start).performClick();
			}
			Intent next = shadowOf(current).getNextStartedActivity();
			if (next == null) {
				break;
			}
			System.out.println("started " + next.getComponent().getClassName());
			// Built from the started intent, so its extras arrive as on a device.
			current = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
					.setup().get();
		}
		// The last screen gets longer to fetch and show its data before the texts are printed.
		settle(8000);
		View screen = current.getWindow().getDecorView();
		print(screen);
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("--- dialog");
			print(dialog.getWindow().getDecorView());
		}
		// A dialog has its own window that the screen's decor view does not draw, so it is drawn
		// on top, centred. At w360dp-h640dp xhdpi the screen is 720×1280; a 600×400 dialog is
		// placed at (60, 440).
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		screen.draw(canvas);
		if (dialog != null && dialog.isShowing()) {
			View d = dialog.getWindow().getDecorView();
			canvas.translate((screen.getWidth() - d.getWidth()) / 2f, (screen.getHeight() - d.getHeight()) / 2f);
			d.draw(canvas);
		}
		File png = new File(System.getProperty("run.png", "target/screen.png"));
		png.getAbsoluteFile().getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen written to " + png.getAbsolutePath());
	}

	/** Runs the main looper, its delayed messages and the services the app starts, in real time. */
	private static void settle(long millis) throws Exception {
		// Wall-clock time, because the app's background threads need real time. The looper is
		// advanced 100 ms per step.
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Intent service;
			// Robolectric only records started services. Each one is created and given
			// onStartCommand (flags 0, startId 1) here so its work runs.
			while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
				System.out.println("started " + service.getComponent().getClassName());
				Robolectric.buildService(Class.forName(service.getComponent().getClassName()).asSubclass(Service.class), service)
						.create().startCommand(0, 1);
			}
			// Gives background threads time to post results before the next looper step.
			Thread.sleep(50);
		}
	}

	private static void print(View view) {
		// Hidden views are skipped with their whole subtree.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
