/*
 * Web view screen that loads the URL from its arguments once its view is created, marking the
 * visible state through FragmentHelper just before loading. The factories put that URL into the
 * arguments and keep an optional initialUrl in a field. When initialUrl is set, each resume
 * configures the toolbar with it.
 */
package app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import app.navigation.FragmentHelper;

import com.accenture.base.util.FragmentUtils;
import com.accenture.base.util.Logger2;
import com.msccruises.mscforme.R;

public class WebViewFragment extends BaseWebViewFragment {

    /**
     * Set only by createWithUrlPair; createWithUrl passes null. A non-null value makes onResume
     * configure the toolbar.
     */
    protected String initialUrl = null;

    public static WebViewFragment createWithUrl(String url) {
        return createWithUrlPair(url, null);
    }

    public static WebViewFragment createWithUrlPair(String url, String initUrl) {
        final WebViewFragment fragment = new WebViewFragment();
        fragment.initialUrl = initUrl;
        fragment.setArguments(BaseWebViewFragment.createArguments(url));
        return fragment;
    }

    /**
     * Shows the loading state and loads the given URL inside the given web view.
     */
    protected void loadUrlAndMark(WebView target, String initUrl) {
        FragmentHelper.setVisibleState(this, true);
        target.loadUrl(initUrl);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_embarkation_procedure_webview, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (initialUrl != null) {
            FragmentHelper.configureToolbar(false, null, null, initialUrl, this);
        }
        FragmentUtils.requestFocusOnUiThread(this);
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        WebView webView = v.findViewById(R.id.webViewEmbarkProcedure);

        configureWebView(webView);

        // now load the page
        String url = getUrl();
        // Loads the argument URL, not initialUrl, which only feeds the toolbar.
        loadUrlAndMark(webView, url);

        Logger2.warnWithTag("WebView", "Load url: " + url);
    }
}
