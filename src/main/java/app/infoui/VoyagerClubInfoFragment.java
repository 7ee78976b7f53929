/*
 * Shows an information page made of a clickable link to the market base URL and a WebView that
 * loads the URL stored in the arguments by newInstance. The load sends the logged account's
 * headers, when there is an account, plus an Accept-Language header. The system user agent is set
 * and web data is cleared before loading. The custom WebView client answers sub-frame favicon
 * requests with an empty image instead of letting them reach the network.
 */
package app.infoui;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.accenture.base.util.FragmentUtils;
import com.accenture.base.util.Logger2;
import com.accenture.msc.MscApplication;
import com.accenture.msc.model.login.MscAccount;
import com.msccruises.mscforme.R;

import app.fragment.WebViewFragment;
import app.navigation.BaseRequest;
import app.navigation.FragmentHelper;
import app.navigation.TextViewUtils;

import java.util.HashMap;
import java.util.Map;

public class VoyagerClubInfoFragment extends WebViewFragment {

    public static VoyagerClubInfoFragment newInstance(String url) {
        VoyagerClubInfoFragment fragment = new VoyagerClubInfoFragment();
        fragment.setArguments(WebViewFragment.createArguments(url));
        return fragment;
    }

    @Override
    protected WebViewClient createWebViewClient() {
        return new BaseRequest(this) {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // Only favicon requests that do not belong to the main frame are intercepted.
                // Every other request goes to the base client's handling.
                if (!request.isForMainFrame() && request.getUrl().getPath().endsWith("/favicon.ico")) {
                    try {
                        // The response has a mime type but a null encoding and a null data stream,
                        // so the WebView gets an empty image.
                        return new WebResourceResponse("image/png", null, null);
                    } catch (Exception e) {
                        // If building the response fails, the error is logged and the request
                        // falls through to the default handling below.
                        Logger2.logException(e);
                    }
                }
                return super.shouldInterceptRequest(view, request);
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_msc_voyager_club_not_member_valretia, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentHelper.setListFlag(false, this);
        FragmentHelper.configureToolbarWithColor(false, null, null, getString(R.string.what_is_voyager_club), this, R.color.sand_information);
        FragmentUtils.requestFocusOnUiThread(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        String base_Url = "[{link}|{url}]"
                .replace("{link}", (MscApplication.getConfiguration().getValretiaHelper().getMarketBaseUrl().replace("https://", "").replace("http://", "")))
                .replace("{url}", MscApplication.getConfiguration().getValretiaHelper().getMarketBaseUrl());

        TextView website = (TextView) view.findViewById(R.id.msc_site_link);
        website.setText(TextViewUtils.fromHtmlWithLink(base_Url));
        // Without LinkMovementMethod, the link produced by fromHtmlWithLink would not respond to
        // taps.
        website.setMovementMethod(LinkMovementMethod.getInstance());

        WebView webView = (WebView) view.findViewById(R.id.webView_membership_benefit);
        configureWebView(webView);

        Map<String, String> header = new HashMap<>();
        // Account headers are added only for a logged-in account. Otherwise the request carries
        // only the Accept-Language header.
        MscAccount logged = MscApplication.getLoggedAccount().mscAccount;
        if (logged != null) {
            logged.apply(header);
        }

        // This is put after the account headers, so for this exact key it replaces any value that
        // apply wrote.
        header.put("Accept-Language", MscApplication.getCountryCode());

        // The WebView's user agent is replaced by the system "http.agent" property.
        String userAgent = System.getProperty("http.agent");
        WebSettings settings = webView.getSettings();
        settings.setUserAgentString(userAgent);

        // Web data is cleared before every load from this view.
        clearWebData(getContext(), webView);

        webView.loadUrl(getUrl(), header);
    }

}
