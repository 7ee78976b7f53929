/*
 * Watches navigation in the main card web view: hides the progress indicator when a page finishes,
 * turns a failed main-frame load into a failed result on the fragment, and routes navigations
 * through the fragment's handleUrl. Each shouldOverrideUrlLoading overload acts only on its own
 * API range, so the check runs once per navigation on any Android version.
 */
package app.creditcard;

import android.annotation.TargetApi;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.navigation.TextViewUtils;

import com.accenture.base.util.Logger2;

class CreditCardWebViewClient extends WebViewClient
{
	final CreditCardWebviewFragment fragment;
	final View progressView;

	CreditCardWebViewClient(CreditCardWebviewFragment fragment, View progressView)
	{
		this.fragment = fragment;
		this.progressView = progressView;
	}

	@Override
	public void doUpdateVisitedHistory(WebView view, String url, boolean isReload)
	{
		super.doUpdateVisitedHistory(view, url, isReload);
		Logger2.warnWithTag("updateHistory", url);
	}

	@Override
	public void onPageFinished(WebView view, String url)
	{
		super.onPageFinished(view, url);
		progressView.setVisibility(View.GONE);
	}

	@TargetApi(Build.VERSION_CODES.M)
	@Override
	public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error)
	{
		Logger2.debugWithTag("on Received Error", error.getDescription().toString());

		// Sub-resource failures, favicon failures and unsupported schemes are ignored
		if (!request.isForMainFrame() || request.getUrl().toString().contains(".ico"))
		{
		}
		else if (error.getErrorCode() == WebViewClient.ERROR_UNSUPPORTED_SCHEME)
		{
		}
		else
		{
			// A toast shows the description and the fragment reports failure with no error code;
			// any exception on this path is only logged.
			try
			{
				TextViewUtils.showToast(fragment.getContext(), "Open error page because Received Error: " + error.getDescription().toString());
				fragment.notifyResult(false, null);
			}
			catch (Exception e)
			{
				Logger2.error("Error", e);
			}
		}
	}

	@TargetApi(Build.VERSION_CODES.N)
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request)
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
		{
			Uri uri = request.getUrl();
			boolean val = fragment.handleUrl(uri);

			// handleUrl sets urlHandled when it meets the notify or error URL, and the flag is not
			// cleared here, so from then on every navigation in this view is cancelled. Otherwise
			// a true result defers to the default WebViewClient decision and false lets the
			// WebView load the URL.
			if (fragment.urlHandled)
				return true;
			else if (val)
				return super.shouldOverrideUrlLoading(view, request);
			else
				return false;
		}
		return super.shouldOverrideUrlLoading(view, request);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView v, String url)
	{
		// Versions before N call this string overload; on N and later the request overload does
		// the work and this one falls through to the default.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
		{
			Uri uri = Uri.parse(url);
			boolean val = fragment.handleUrl(uri);
			if (fragment.urlHandled)
				return true;
			else if (val)
				return super.shouldOverrideUrlLoading(v, url);
			else
				return false;
		}
		return super.shouldOverrideUrlLoading(v, url);
	}
}
