/*
 * Checks a staff id against the staff login URL on a background thread. The signed GET response is
 * parsed as JSON. On status "ok" its fields are copied into DXTRecommendAct's static fields. Only
 * when staff name, account id and default store are all non-empty and not the text "null" are they
 * saved to preferences and resource loading started. Every path, including an exception, ends by
 * posting 40; failures post 50 first, or 52 after an exception.
 */
package dxt.com.modules.homePage;

import android.content.SharedPreferences;
import android.text.TextUtils;

import dxt.main.AppConfig;
import dxt.main.AppStoreModel;
import dxt.main.DPhoneAppStoreActivity;
import dxt.main.DxtUtil;
import dxt.main.Logger;

import java.net.URLEncoder;

import org.apache.http.client.methods.HttpGet;
import org.json.JSONObject;

final class StaffCheckThread extends Thread
{
  final DXTRecommendAct activity;
  private String staffId;

  public StaffCheckThread(DXTRecommendAct activity, String staffId)
  {
    this.activity = activity;
    // A null id leaves the field null, so string concatenation puts "staffId=null" into the URL.
    if (staffId != null)
      this.staffId = URLEncoder.encode(staffId);
  }

  public final void run()
  {
    try
    {
      String url = DxtUtil.signUrl(AppConfig.staffLoginUrl + "&staffId=" + staffId);
      Logger.logDebug("DXTRecommendAct", "staff check request url:" + url);
      JSONObject json = DxtUtil.bytesToJson(AppStoreModel.requestGet(new HttpGet(url)));
      if ((json != null) && ("ok".equals(json.getString("status"))))
      {
        DXTRecommendAct.staffName = json.getString("data");
        // Optional keys are written only when present, so a value from an earlier check stays in
        // place when the response leaves it out.
        if (json.has("defaultstorename"))
          DXTRecommendAct.storeName = json.getString("defaultstorename");
        if (json.has("phoneNumber"))
          DXTRecommendAct.storePhone = json.getString("phoneNumber");
        if (json.has("accountid"))
          DXTRecommendAct.accountId = json.getString("accountid");
        if (json.has("defaultstore"))
          DXTRecommendAct.defaultStore = json.getString("defaultstore");
        if ((!TextUtils.isEmpty(DXTRecommendAct.staffName)) && (!DXTRecommendAct.staffName.equals("null")) && (!TextUtils.isEmpty(DXTRecommendAct.accountId)) && (!DXTRecommendAct.accountId.equals("null")) && (!TextUtils.isEmpty(DXTRecommendAct.defaultStore)) && (!DXTRecommendAct.defaultStore.equals("null")))
        {
          SharedPreferences preferences = DPhoneAppStoreActivity.getPreferences(DXTRecommendAct.instance);
          Logger.logDebug("DXTRecommendAct", "staffName = " + DXTRecommendAct.staffName);
          // The staff name is saved under the key "staff_id", with the current time as
          // staff_start_time. commit writes synchronously, before resource loading starts.
          preferences.edit().putString("staff_id", DXTRecommendAct.staffName).putString("accountid", DXTRecommendAct.accountId).putString("defaultstore", DXTRecommendAct.defaultStore).putLong("staff_start_time", System.currentTimeMillis()).commit();
          activity.startResourceLoad();
          activity.handler.sendEmptyMessage(40);
        }
        else
        {
          activity.handler.sendEmptyMessage(50);
          activity.handler.sendEmptyMessage(40);
        }
      }
      else
      {
        activity.handler.sendEmptyMessage(50);
        activity.handler.sendEmptyMessage(40);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
      Logger.logDebug("DXTRecommendAct", e.toString());
      activity.handler.sendEmptyMessage(52);
      activity.handler.sendEmptyMessage(40);
    }
  }
}
