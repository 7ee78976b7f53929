/*
 * Shows a web page with a caller-supplied toolbar title. Page loads go through the loadUrlAndMark
 * override, which adds the logged account's headers and an Accept-Language header, sets the system
 * user agent, clears web data and marks the fragment visible. The same kind of WebView client as
 * the information pages answers sub-frame favicon requests with an empty image.
 */
package app.infoui;

import android.annotation.SuppressLint;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.accenture.base.util.FragmentUtils;
import com.accenture.base.util.Logger2;
import com.accenture.msc.MscApplication;
import com.accenture.msc.model.login.MscAccount;
import com.msccruises.mscforme.R;

import app.fragment.WebViewFragment;
import app.fragment.BaseWebViewFragment;
import app.navigation.BaseRequest;
import app.navigation.FragmentHelper;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("SetJavaScriptEnabled")
public class WebPageFragment extends WebViewFragment {

    public static WebPageFragment newInstance(String url, String title) {
        WebPageFragment fragment = new WebPageFragment();
        // The title is kept in the inherited initialUrl field rather than in the arguments.
        // onResume reads it back as the toolbar title.
        fragment.initialUrl = title;
        fragment.setArguments(WebViewFragment.createArguments(url));
        return fragment;
    }

    @Override
    protected WebViewClient createWebViewClient() {
        return new BaseRequest(this) {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                if (!request.isForMainFrame() && request.getUrl().getPath().endsWith("/favicon.ico")) {
                    try {
                        // The mime type has a null encoding and a null stream, so the favicon
                        // request ends without network access.
                        return new WebResourceResponse("image/png", null, null);
                    } catch (Exception e) {
                        Logger2.logException(e);
                    }
                }
                return super.shouldInterceptRequest(view, request);
            }
        };
    }

    @Override
    public boolean supportsMultipleWindows() {
        // Returning false tells the base fragment not to open additional windows for this page.
        return false;
    }

    @Override
    protected void loadUrlAndMark(WebView webView, String url) {
        // The header map is built fresh on each load, so a login or language change is picked up
        // by the next page loaded.
        Map<String, String> header = new HashMap<>();
        MscAccount logged = MscApplication.getLoggedAccount().mscAccount;
        if (logged != null) {
            logged.apply(header);
        }

        // Written after the account headers, so it overrides any Accept-Language value that apply
        // put in the map.
        header.put("Accept-Language", MscApplication.getCountryCode());

        String userAgent = System.getProperty("http.agent");
        WebSettings settings = webView.getSettings();
        settings.setUserAgentString(userAgent);

        clearWebData(getContext(),webView);
        // The visible state is set just before loadUrl, after the settings and data clearing are
        // done.
        FragmentHelper.setVisibleState(this, true);
        webView.loadUrl(url, header);
    }

    @Override
    public void onResume() {
        super.onResume();
        // When no title was given, the toolbar is left as the previous screen configured it.
        if (initialUrl != null) {
            FragmentHelper.configureToolbarWithColor(false, null, null, initialUrl, this,R.color.sand_information);
        }
        FragmentUtils.requestFocusOnUiThread(this);
    }

}
