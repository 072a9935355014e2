/*
 * WebView client for YueDuAct that loads each requested link inside the same WebView; returning
 * true tells the WebView the app has handled the navigation.
 */
package dxt.com.modules.homePage;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class YueDuWebViewClient extends WebViewClient {

	final YueDuAct activity;
	
	YueDuWebViewClient(YueDuAct a) {
		this.activity = a;
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url)
	{
	     view.loadUrl(url);
	     return true;
	}
}
