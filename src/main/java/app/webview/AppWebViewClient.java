/*
 * WebViewClient bound to a host fragment that mirrors page loading into the host's visible state:
 * true when a page starts, false when it finishes or an error arrives. Every intercepted request
 * goes to a CurlLogInterceptor for logging. Navigation, history and load events are logged before
 * the default handling runs. A host lookup failure shows a dialog whose OK button dismisses it and
 * reloads the host.
 */
package app.webview;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import app.common.BaseFragment;
import app.navigation.CurlLogInterceptor;
import app.navigation.DialogHelper;
import app.navigation.FragmentHelper;
import app.navigation.TextViewUtils;

import com.accenture.base.util.Logger2;
import com.msccruises.mscforme.R;

public class AppWebViewClient extends WebViewClient {

    /**
     * Supplies the context, strings, visible state and reload target for every callback.
     */
    protected final BaseFragment host;

    private final CurlLogInterceptor interceptor = new CurlLogInterceptor();

    public AppWebViewClient(BaseFragment host) {
        this.host = host;
    }

    /**
     * Dismisses the dialog and reloads the host shortly after, if its view is still there.
     */
    private void retryLoad(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Without a view the host cannot post the delayed call, so nothing is reloaded in that
        // case.
        if (host.getView() != null) {
            // The reload is posted 250 ms later on the host view rather than run inside the button
            // callback.
            host.getView().postDelayed(host::reload, 250L);
        }
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        Logger2.warnWithTag("WebViewClient", "UrlVisitedHistory: " + url);
        super.doUpdateVisitedHistory(view, url, isReload);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        Logger2.warnWithTag("WebViewClient", "onPageFinished: " + url);
        // A toast with the URL is shown for every finished page.
        TextViewUtils.showToast(host.getContext(), "URL: " + url);
        FragmentHelper.setVisibleState(host, false);
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        super.onPageStarted(webView, url, favicon);
        Logger2.warnWithTag("WebViewClient", "OnPageStarted [" + url + "]");
        FragmentHelper.setVisibleState(host, true);
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        Logger2.warnWithTag("WebViewClientBase", "onReceivedError [" + failingUrl + "]");
        FragmentHelper.setVisibleState(host, false);
        // Only ERROR_HOST_LOOKUP gets a dialog; other error codes just clear the visible state.
        if (errorCode == ERROR_HOST_LOOKUP) {
            try {
                DialogHelper.createBuilder(host.getContext())
                        .setMessage(host.getString(R.string.no_internet_connection))
                        .setOkButton(this::retryLoad)
                        .showDialog();
            } catch (Exception e) {
                // A failure to build or show the dialog is only logged.
                Logger2.error("WebviewClientDefault", e);
            }
        }
    }

    @Override
    @Nullable
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        try {
            interceptor.logWebRequest(request);
        } catch (Exception e) {
            // Logging failures are swallowed so they never stop the request; the default response
            // is still returned.
            Logger2.logException(e);
        }
        return super.shouldInterceptRequest(view, request);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger2.warnWithTag("WebViewClient", "UrlShouldOverride: " + url);

        return super.shouldOverrideUrlLoading(view, url);
    }
}
