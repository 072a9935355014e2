/*
 * Keeps every link clicked in the WebView inside that view: it loads the URL itself and returns
 * true so the system does not handle it.
 */
package dxt.com.modules.homePage;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class CaiPiaoWebViewClient extends WebViewClient
{
  final CaiPiaoAct activity;

  CaiPiaoWebViewClient(CaiPiaoAct activity)
  {
    this.activity = activity;
  }

  @Override
  public final boolean shouldOverrideUrlLoading(WebView view, String url)
  {
    view.loadUrl(url);
    return true;
  }
}
