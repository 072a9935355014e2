/*
 * Checks that the client registers with the test's StoreServer once, reuses the stored id on a
 * later launch, and sends that id with an activation report.
 */
package dxt.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import dxt.com.modules.Managment.appManager.AppManagerModel;
import dxt.stub.StoreServer;
import dxt.test.TestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

	@Test
	public void registersOnceAndSendsItsIdOnTheNextLaunch() {
		StoreServer server = TestEnv.startServer();
		AppStoreModel model = AppStoreModel.getInstance(DPhoneAppStoreApplication.context);
		// Clearing the settings and the id forces the first call to register with the server.
		DPhoneAppStoreActivity.getSettings(model.context).edit().clear().commit();
		AppConfig.clientId = "";
		model.registerToServer();
		assertTrue(TestEnv.waitFor(() -> !AppConfig.clientId.isEmpty(), 10000));
		String id = AppConfig.clientId;

		// next launch: the kept id is used, no new registration
		AppConfig.clientId = "";
		model.registerToServer();
		// Checked right after the call and again after idling: the stored id must come back at
		// once and no later answer may replace it.
		assertEquals(id, AppConfig.clientId);
		TestEnv.idle();
		assertEquals(id, AppConfig.clientId);

		AppManagerModel.notifyAppActivated(model.context, "1", "com.example.a", "1", "1.0", "a.apk", 0, "", "");
		assertTrue(TestEnv.waitFor(() -> server.reports().stream().anyMatch(r -> id.equals(r.get("clientId"))), 10000));
	}
}
