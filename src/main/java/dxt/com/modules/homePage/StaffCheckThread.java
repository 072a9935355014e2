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

  /**
   * A null id is left null and sent as the text "null" in the request.
   */
  public StaffCheckThread(DXTRecommendAct paramDXTRecommendAct, String paramString)
  {
    activity = paramDXTRecommendAct;
    if (paramString != null)
      staffId = URLEncoder.encode(paramString);
  }

  public final void run()
  {
    try
    {
      String str = DxtUtil.signUrl(AppConfig.staffLoginUrl + "&staffId=" + staffId);
      Logger.logDebug("DXTRecommendAct", "staff check request url:" + str);
      JSONObject localJSONObject = DxtUtil.bytesToJson(AppStoreModel.requestGet(new HttpGet(str)));
      if ((localJSONObject != null) && ("ok".equals(localJSONObject.getString("status"))))
      {
        DXTRecommendAct.staffName = localJSONObject.getString("data");
        if (localJSONObject.has("defaultstorename"))
          DXTRecommendAct.storeName = localJSONObject.getString("defaultstorename");
        if (localJSONObject.has("phoneNumber"))
          DXTRecommendAct.storePhone = localJSONObject.getString("phoneNumber");
        if (localJSONObject.has("accountid"))
          DXTRecommendAct.accountId = localJSONObject.getString("accountid");
        if (localJSONObject.has("defaultstore"))
          DXTRecommendAct.defaultStore = localJSONObject.getString("defaultstore");
        // The server may return the literal "null", so each of the three values is checked against
        // it as well as empty.
        if ((!TextUtils.isEmpty(DXTRecommendAct.staffName)) && (!DXTRecommendAct.staffName.equals("null")) && (!TextUtils.isEmpty(DXTRecommendAct.accountId)) && (!DXTRecommendAct.accountId.equals("null")) && (!TextUtils.isEmpty(DXTRecommendAct.defaultStore)) && (!DXTRecommendAct.defaultStore.equals("null")))
        {
          SharedPreferences localSharedPreferences = DPhoneAppStoreActivity.getPreferences(DXTRecommendAct.instance);
          Logger.logDebug("DXTRecommendAct", "staffName = " + DXTRecommendAct.staffName);
          // commit() writes synchronously, so the saved staff values exist before message 40 is
          // handled.
          localSharedPreferences.edit().putString("staff_id", DXTRecommendAct.staffName).putString("accountid", DXTRecommendAct.accountId).putString("defaultstore", DXTRecommendAct.defaultStore).putLong("staff_start_time", System.currentTimeMillis()).commit();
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
    catch (Exception localException)
    {
      localException.printStackTrace();
      Logger.logDebug("DXTRecommendAct", localException.toString());
      // Exceptions send 52 instead of 50, then the same 40.
      activity.handler.sendEmptyMessage(52);
      activity.handler.sendEmptyMessage(40);
    }
  }
}
