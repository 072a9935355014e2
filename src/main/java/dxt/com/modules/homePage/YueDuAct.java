/*
 * Shows a server reading page in a WebView with JavaScript enabled; the back key steps through the
 * page's history before it leaves the activity.
 */
package dxt.com.modules.homePage;

import DPhoneAppStore.com.R;

import android.view.KeyEvent;
import android.webkit.WebView;

import dxt.main.AppConfig;

/**
 * The reading page in a WebView; Back walks the page history first.
 */
public class YueDuAct extends ContentBaseActivity {

	WebView webView;

	protected final void setupViews() {
		setContentView(R.layout.yuedu);
		webView = (WebView) findViewById(R.id.webview);
		webView.setWebViewClient(new YueDuWebViewClient(this));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(AppConfig.serverUrl("/yuedu/index.html"));
	}

	/**
	 * Nothing to fetch here: the WebView loads its own content in setupViews.
	 */
	protected final void fetchData() {
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			// Consuming the key keeps the activity open while there is still history to go back
			// through.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
