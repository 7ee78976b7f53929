/*
 * Shows a web page inside a WebView, with the address carried in the fragment's argument bundle.
 * createArguments stores the address under the "url" key and getUrl reads it back, so a fragment
 * built without that bundle cannot supply its page. configureWebView applies JavaScript, window,
 * cookie and debugging settings, then installs the chrome client, page client and download
 * listener from methods that subclasses can override. Downloads are not saved; their address is
 * passed to an external app chooser. clearWebData separately wipes cookies, WebView databases,
 * cache, history and form data.
 */
package app.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.accenture.msc.MscApplication;
import com.msccruises.mscforme.R;

import app.navigation.BaseRequest;

@SuppressLint("SetJavaScriptEnabled")
public abstract class BaseWebViewFragment extends FormFragment {


    public static Bundle createArguments(final String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        return bundle;
    }


    private void openDownloadedFile(String url, String userAgent, String contentDisposition, String mimeType,
                                    long contentLength) {
        if (url != null && url.contains(".PDF"))
            url = url.replace(".PDF", ".pdf");
        if (url != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(Intent.createChooser(intent, getString(R.string.pdf_open_chooser)));
        }
    }

    /**
     * The first exception ends the sequence silently, so later steps are skipped. The cookie
     * manager is process-wide, so the cookie removal affects every WebView in the app, not only
     * the one passed in.
     */
    public void clearWebData(Context context, WebView webView) {
        try {
            CookieManager.getInstance().removeAllCookies(null);
            context.deleteDatabase("webviewCache.db");
            context.deleteDatabase("webview.db");
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            webView.clearHistory();
            webView.clearCache(true);
            webView.clearFormData();
            webView.getSettings().setSaveFormData(false);
        } catch (Exception e) {
        }
    }

    protected WebChromeClient createChromeClient() {
        return new WebChromeClient();
    }

    protected WebViewClient createWebViewClient() {
        return new BaseRequest(this);
    }

    public String getUrl() {
        // This fails if the fragment has no arguments bundle, and it returns null if the bundle
        // was not built by createArguments.
        return getArguments().getString("url");
    }

    protected void configureWebView(WebView webView) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.setWebChromeClient(createChromeClient());
        if(supportsMultipleWindows()) {
            webSettings.setSupportMultipleWindows(true);
        }
        // DOM storage is turned on only when the application configuration reports a test setup.
        if (MscApplication.getConfiguration().isTest()) {
            webSettings.setDomStorageEnabled(true);
        }
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // This static call sets remote debugging for every WebView in the process, and it is on
        // only when the installed app is a debuggable build.
        WebView.setWebContentsDebuggingEnabled(
                (webView.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebViewClient(createWebViewClient());
        webView.setDownloadListener((url, userAgent, contentDisposition, mimeType, contentLength) ->
                openDownloadedFile(url, userAgent, contentDisposition, mimeType, contentLength));
    }

    public boolean supportsMultipleWindows() {
        return true;
    }
}
