/*
 * Tells VideoHtmlFragment that its page has loaded by calling onPageReady 100 ms after
 * onPageFinished, and only if the fragment is still added.
 */
package app.player;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.accenture.base.util.Logger2;

class VideoWebViewClient extends WebViewClient {

    final VideoHtmlFragment fragment;


    VideoWebViewClient(VideoHtmlFragment fragment) {

        this.fragment = fragment;
    }

    private void onLoadDone() {

        fragment.onPageReady();
    }

    @Override
    public void onPageFinished(WebView view, String url) {

        Logger2.warnWithTag("VideoHtml", "onPageFinished: " + url);

        super.onPageFinished(view, url);

        // Whether the fragment is added is checked when the page finishes, not when the delayed
        // call runs.
        if (fragment.isAdded() && view != null) {

            view.postDelayed(this::onLoadDone, 100);
        }
    }
}
