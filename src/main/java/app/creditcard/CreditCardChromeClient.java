package app.creditcard;

import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

class CreditCardChromeClient extends WebChromeClient
{
	final CreditCardWebviewFragment fragment;

	CreditCardChromeClient(CreditCardWebviewFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg)
	{
		fragment.webView2 = new WebView(fragment.getContext());
		fragment.clearWebData(fragment.getContext(), fragment.webView2);
		fragment.webView2.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		fragment.webView2.getSettings().setJavaScriptEnabled(true);
		fragment.webView2.getSettings().setSupportZoom(true);
		fragment.webView2.getSettings().setBuiltInZoomControls(true);
		fragment.webView2.getSettings().setPluginState(WebSettings.PluginState.ON);
		fragment.webView2.getSettings().setSupportMultipleWindows(true);

		fragment.secondaryFrame.setVisibility(View.VISIBLE);
		fragment.secondaryFrame.addView(fragment.webView2);

		WebView.WebViewTransport trans = (WebView.WebViewTransport) resultMsg.obj;
		trans.setWebView(fragment.webView2);
		resultMsg.sendToTarget();

		fragment.webView2.setWebViewClient(new PopupWebViewClient(this));
		return true;
	}
}
