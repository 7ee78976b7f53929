/*
 * Logs when a page finishes loading or reports an error. Either event hides the fragment's video
 * progress bar.
 */
package app.valdatro;

import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.accenture.base.util.Logger2;

class ValdatroWebViewClient extends WebViewClient {
    final NewValdatroFragment fragment;
    ValdatroWebViewClient(NewValdatroFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        Logger2.warnWithTag("WebView", "On Page Finished: " + url);
        fragment.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        Logger2.warnWithTag("WebView", "On Recived Error: " + (error == null ? "null" : error.toString()));
        fragment.progressBar.setVisibility(View.GONE);
    }
}
