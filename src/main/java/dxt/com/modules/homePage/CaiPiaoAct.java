/*
 * Shows a lottery web page in a WebView with JavaScript enabled. The Back key steps back through
 * the page history before it leaves the activity. fetchData does nothing, because the WebView
 * loads its own content.
 */
package dxt.com.modules.homePage;

import DPhoneAppStore.com.R;

import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class CaiPiaoAct extends ContentBaseActivity {

	WebView webView;
	
	protected final void setupViews() {
		this.setContentView(R.layout.yuedu);
		
		webView = (WebView) findViewById(R.id.webview);
		webView.loadUrl("http://g.lottery.example/xuan/Index.html?ty=4200");
		webView.setWebViewClient(new CaiPiaoWebViewClient(this));
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBlockNetworkImage(false);
	}

	@Override
	protected final void fetchData() {
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean res=true;
		// Back goes to the previous web page while one exists; otherwise the activity handles the
		// key as usual.
		if (keyCode==KeyEvent.KEYCODE_BACK) {
			if (webView.canGoBack()) {
				webView.goBack();
			}else {
				res=super.onKeyDown(keyCode, event);
			}
		}else {
			res=super.onKeyDown(keyCode, event);
		}
		return res;
	} 
}
