/*
 * Background job that downloads a list of app folders from the server and mirrors each app inside
 * them into DXTProvider's folder-app table, keyed by package name. Each app row takes the
 * enclosing folder's name, the app's version fields and isDownloading set to false. If a row with
 * the same package name exists it is updated; otherwise a new row is inserted. Once a non-empty
 * data array has been processed, the handler receives message 9. A null reply, a non-ok status, a
 * missing data key or an empty array send nothing.
 */
package dxt.com.modules.homePage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;

import dxt.main.AppConfig;
import dxt.main.Logger;
import dxt.com.db.DXTProvider;
import dxt.com.sqcutil.ConnectionClient;

import org.json.JSONArray;
import org.json.JSONObject;

final class LauncherProductLoader implements Runnable{ 
  	private final Context context;
	private final Handler handler;
	
  	LauncherProductLoader(Context context,Handler handler){
		this.context = context;
		this.handler = handler;
	}

	@Override
	public void run() {
		Cursor cursor = null;
		try{
		String requestUrl =  AppConfig.serverUrl("http://203.0.113.10:8080/dxt_api/product/launcherProduct.do?page=1&num=100");
			
		String requestResult = ConnectionClient.httpGet(requestUrl);

		if(requestResult == null){
			return;
		}
			
		JSONObject json_data = new JSONObject(requestResult);
		if (json_data.getString("status").equalsIgnoreCase("ok")) {
			if(json_data.has("data")){
				JSONArray jsondata = json_data.getJSONArray("data");
				if(jsondata.length() > 0){
					for(int i = 0; i < jsondata.length(); ++i){
						JSONObject ap = jsondata.getJSONObject(i);
						if(ap.has("simpleVos")){
							JSONArray array = ap.getJSONArray("simpleVos");
							if(array.length() > 0){
								for(int m = 0;m < array.length(); ++m){
									JSONObject uap = array.getJSONObject(m);
									ContentValues values = new ContentValues();
									values.put("name", uap.getString("name"));
									values.put("icon",uap.getString("icon"));
									values.put("packageName", uap.getString("packageName").trim());
									values.put("subId", uap.getString("subId"));
									values.put("path", uap.getString("path"));
									values.put("folder", ap.getString("name"));
									values.put("versionCode", uap.getString("versionCode"));
									values.put("versionName", uap.getString("versionName"));
									values.put("isDownloading", false);
									// Package names are trimmed both when stored and when matched,
									// so a name with stray spaces still finds its earlier row
									// instead of creating a second one.
									cursor = this.context.getContentResolver().query(DXTProvider.FOLDER_APP_URI, null, " packageName=?", new String[]{uap.getString("packageName").trim()}, null);
									if(cursor != null && cursor.moveToNext()){
										this.context.getContentResolver().update(DXTProvider.FOLDER_APP_URI, values, "packageName=?", new String[]{uap.getString("packageName").trim()});
									}else{
										this.context.getContentResolver().insert(DXTProvider.FOLDER_APP_URI, values);
									}
									// Closing the cursor per item keeps at most one open at a
									// time. The finally block covers a cursor left open when a
									// parse or provider call throws partway through an item.
									if(cursor != null){
										cursor.close();
									}
								}
							}
						}
					}
					// Sent even when no folder had a simpleVos array, as long as the data array
					// itself was non-empty.
					handler.sendEmptyMessage(9);
				}
			}
		}
		}catch(Exception e){
			// Any JSON or provider failure stops the rest of the batch: rows written before it
			// stay, and message 9 is not sent.
			e.printStackTrace();
			Logger.logError("SearchResModel", "getFolderApp Exception", e);
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
	}
}
