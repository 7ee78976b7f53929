/*
 * WebViewClient that hides the fragment's progress bar when the page finishes loading or when any
 * load error is reported, logging each event.
 */
package app.beldevo;

import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.accenture.base.util.Logger2;

class VideoWebViewClient extends WebViewClient {
    final SafetyVideoFragment fragment;

    VideoWebViewClient(SafetyVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        Logger2.warnWithTag("WebView", "On Page Finished: " + url);
        // The bar is hidden through the fragment's package-private field.
        fragment.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        Logger2.warnWithTag("WebView", "On Recived Error: " + (error == null ? "null": error.toString()));
        fragment.progressBar.setVisibility(View.GONE);
    }
}
