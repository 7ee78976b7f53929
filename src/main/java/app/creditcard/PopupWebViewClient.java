/*
 * Keeps popup navigation inside the popup view: each link gets the card bridge setup from
 * configureCardWebView and loads in place.
 */
package app.creditcard;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class PopupWebViewClient extends WebViewClient
{
	final CreditCardChromeClient chromeClient;

	PopupWebViewClient(CreditCardChromeClient chromeClient)
	{
		this.chromeClient = chromeClient;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		chromeClient.fragment.configureCardWebView(view);
		view.loadUrl(url);
		return true;
	}
}
