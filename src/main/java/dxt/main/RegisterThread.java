/*
 * Thread that registers the client with the server and stores the returned id. It reads the
 * AppConfig values set by registerToServer, sends a signed GET, checks the reply, and on success
 * saves the id both in settings and in AppConfig. Every path ends in onRegisterFinished.
 */
package dxt.main;

import org.apache.http.client.methods.HttpGet;

final class RegisterThread extends Thread {
	final AppStoreModel model;

	RegisterThread(AppStoreModel model) {
		this.model = model;
	}
	@Override
	public final void run() {
		try {
			// The clientId field is appended as it stands. Because this thread starts only when no
			// id is stored, it is the empty string on that path.
			String url = AppConfig.clientRegisterUrl
					+ "&imei="
					+ AppConfig.imei
					+ "&channel="
					+ DxtUtil.getChannel()
					+ "&sub_channel="
					+ DxtUtil
							.getSubChannel()
					+ "&cua="
					+ DxtUtil.getDeviceModel()
					+ "&versionCode="
					+ AppConfig.versionCode
					+ "&versionName="
					+ AppConfig.versionName
					+ "&clientId=" + AppConfig.clientId;
			Logger.logDebug("[managment]",
					"registerToServer url:"
							+ DxtUtil.signUrl(url));
			// The same signed URL that is logged is the one requested.
			byte[] bytesFromServer = AppStoreModel
					.requestGet(new HttpGet(DxtUtil.signUrl(url)));
			if (bytesFromServer != null) {
				String userId = new String(bytesFromServer);
				Logger.logDebug("[managment]",
						"Successful to reginster to Server,get userId:" + userId);
				// A body that contains both "err" and "message" is treated as a server error. An
				// empty body is rejected as well, so only a non-empty, non-error body is stored.
				if (userId.contains("err") && userId.contains("message")) {
					Logger.logErrorMessage("[managment]",
							"fail to reginster to Server,err:"
									+ userId);
				} else if (!userId.equals("")) {
					// Saving the id to settings makes the next registerToServer call find it and
					// skip registration.
					DPhoneAppStoreActivity
							.getSettings(
									this.model.context)
							.edit().putString("clientId", userId)
							.commit();
					AppConfig.clientId = userId;
					Logger.logDebug("[managment]",
							"Successful to save UserId!");
				} else {
					Logger.logErrorMessage("[managment]",
							"Failed to save UserId,because the userId is null!");
				}
			} else {
				Logger
						.logErrorMessage("[managment]",
								"Failed to save UserId,because the bytesFromServer is null!");
			}
		} catch (Exception e) {
			Logger.logErrorMessage("[managment]",
					"Failed to save UserId,e:" + e.toString());
			e.printStackTrace();
		} finally {
			// Runs after success, failure or exception alike.
			AppStoreModel.onRegisterFinished();
		}
	}
}
