/*
 * Handles a page's request to open a new window by creating a second WebView inside the fragment's
 * secondaryFrame and handing it back to the opener through the transport message. The popup gets
 * the fragment's cleared web data, runs JavaScript and may open further windows. Its navigations
 * go through PopupWebViewClient, and the fragment's onBack later destroys it and hides the frame.
 */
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
		fragment.popupWebView = new WebView(fragment.getContext());
		fragment.clearWebData(fragment.getContext(), fragment.popupWebView);
		fragment.popupWebView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		fragment.popupWebView.getSettings().setJavaScriptEnabled(true);
		fragment.popupWebView.getSettings().setSupportZoom(true);
		fragment.popupWebView.getSettings().setBuiltInZoomControls(true);
		fragment.popupWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
		fragment.popupWebView.getSettings().setSupportMultipleWindows(true);

		fragment.secondaryFrame.setVisibility(View.VISIBLE);
		fragment.secondaryFrame.addView(fragment.popupWebView);

		// The opener supplies a transport in resultMsg; attaching the new view and sending the
		// message is what links the popup to the page's window.open call, and returning true
		// confirms that a window was created.
		WebView.WebViewTransport trans = (WebView.WebViewTransport) resultMsg.obj;
		trans.setWebView(fragment.popupWebView);
		resultMsg.sendToTarget();

		fragment.popupWebView.setWebViewClient(new PopupWebViewClient(this));
		return true;
	}
}
