/*
 * Checks the settings screen: clearing the cache after confirming, a preference switch that is
 * saved at once, and the back button. A real icon file is created first so the clear can be seen
 * to delete it.
 */
package dxt.com.modules.homePage;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import DPhoneAppStore.com.R;

import android.app.Dialog;
import android.app.ProgressDialog;

import dxt.main.DPhoneAppStoreActivity;
import dxt.main.DxtUtil;
import dxt.test.TestEnv;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingActTest {

	/** J15: clear cache after confirming (progress until done), a switch saved, back. */
	@Test
	public void clearCacheSwitchBack() throws Exception {
		SettingAct act = Robolectric.buildActivity(SettingAct.class).setup().get();
		// Creates a file at the path DxtUtil uses for that URL's icon, so clearing the cache has
		// something to delete and the wait below can see it go.
		File icon = new File(DxtUtil.getIconFilePath(act, "http://127.0.0.1/icons/1.png"));
		icon.getParentFile().mkdirs();
		assertTrue(icon.createNewFile());

		act.findViewById(R.id.setting_clear_cache).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.ensure).performClick();
		assertFalse(confirm.isShowing());
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		// The progress dialog is expected to stay until the work is done; the test waits both for
		// the file to vanish and for getDialogById(1) to return null.
		assertTrue(TestEnv.waitFor(() -> !icon.exists() && shadowOf(act).getDialogById(1) == null, 5000));

		assertFalse(DPhoneAppStoreActivity.getSettings(act).getBoolean("download_only_wifi", false));
		act.findViewById(R.id.setting_only_wifi).performClick();
		assertTrue(DPhoneAppStoreActivity.getSettings(act).getBoolean("download_only_wifi", false));

		act.findViewById(R.id.setting_back).performClick();
		assertTrue(act.isFinishing());
	}
}
