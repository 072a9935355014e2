/*
 * Downloads the install list for this device, keyed by DxtUtil.getDeviceId, and turns it into
 * SoftItem objects. The body is read with StreamUtil.readStream and split into records on '&',
 * each holding name, package name and signature separated by commas. The method returns null on
 * any exception, a non-200 status, a missing entity, an HTML page, or when no record has exactly
 * three fields.
 */
package dxt.com.sqcutil;

import android.content.Context;
import android.text.TextUtils;

import dxt.main.AppConfig;
import dxt.main.DxtUtil;
import dxt.main.Logger;
import dxt.com.model.SoftItem;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;

/**
 * This class implements install list API.
 */
public final class InstallListFetcher {
	
	public static List fetchInstallList(Context context) 
    { 
        List softList = null; 
        HttpGet get = null;
        try 
        { 
            HttpClient client = new DefaultHttpClient(); 
            client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 20000); 
            client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 20000); 
            get = new HttpGet(AppConfig.serverUrl("http://api.appstore.example/ApiGetInstallSoftByImei.aspx?imei=")
                    + DxtUtil.getDeviceId(context)); 
            Logger.logErrorMessage("HttpUtil", "doKfInstallList url: " + get.getURI()); 
            HttpResponse response=client.execute(get); 
            if(response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) 
            { 
                HttpEntity entity = response.getEntity(); 
                if(entity!=null) 
                { 
                    // readStream adds a newline after each line, so the last field carries one
                    // until trim removes it.
                    String result= StreamUtil.readStream(entity.getContent());
                    softList = new ArrayList();
                    // A body containing "<!DOCTYPE" is taken as an HTML page and yields no items.
                    if (!TextUtils.isEmpty(result) && result.indexOf("<!DOCTYPE") < 0) {
                    	String[] datas = result.split("&");
                        if(datas != null) {
                            for (int i = 0; i < datas.length; i++) {
                                String[] items = datas[i].split(",");
                                // Example: "A,com.a,s1&B,com.b" gives one item; the second record
                                // has two fields and is skipped. Trailing empty fields are dropped
                                // by split, so "A,com.a," is skipped too.
                                if(items != null && items.length == 3) { 
                                	SoftItem model = new SoftItem(); 
                                    model.setName(TextUtils.isEmpty(items[0]) ? "" : items[0].trim()); 
                                    model.setPackageName(TextUtils.isEmpty(items[1]) ? "" : items[1].trim()); 
                                    model.setSignature(TextUtils.isEmpty(items[2]) ? "" : items[2].trim()); 
                                    softList.add(model); 
                                } 
                            } 
                        } 
                    }
                    // An empty list becomes null, so callers see one value for both failure and no
                    // data.
                    if (softList.size() == 0) {
                    	softList = null;
                    }
                } 
            } 
        } 
        catch (Exception e) 
        { 
        	Logger.logError("HttpUtil","doKfInstallList Exception: ",e); 
            e.printStackTrace(); 
        } 
        finally 
        {
        	if (get != null) {
        		// Aborting in finally ends the request on both success and error paths.
        		get.abort();
        	}
        } 
        return softList; 
    } 
}
