/*
 * Logs into a site by posting a form into a WebView. The same WebView is then kept alive across
 * view recreations, so later visits reuse the logged-in session. On the first view creation the
 * fragment builds and configures the WebView, and postLoginRequest posts the login body and starts
 * a timeout. The push manager's enabled flag acts as the mode switch. While it is enabled, only
 * white-listed URLs load. When handleLoginSuccess sees the success URL, it disables the flag and
 * caches this fragment for the host to reuse. A completed purchase or a forbidden URL enables the
 * flag again and clears the cache. Blob downloads come back through a JavaScript bridge.
 */
package app.b2c.webview;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.MutableContextWrapper;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.accenture.base.util.FragmentUtils;
import com.accenture.base.util.KeyboardUtils;
import com.accenture.base.util.Logger2;
import com.accenture.msc.MscApplication;
import com.accenture.msc.connectivity.listeners.PeriodicRefreshTask;
import com.accenture.msc.model.PdfDownloader;
import com.accenture.msc.model.config.bootstrap.b2c.B2CConfig;
import com.msccruises.mscforme.R;

import java.util.concurrent.atomic.AtomicBoolean;

import app.account.MediaFiles;
import app.fragment.FormFragment;
import app.navigation.CurlLogInterceptor;
import app.navigation.DialogHelper;
import app.navigation.FragmentHelper;
import app.navigation.WebViewUtils;
import app.postbooking.PostBookingMainFragment;

/**
 * This view will show the webview for the LOGIN
 */
@SuppressWarnings("FieldCanBeLocal")
public class B2CWebviewFragment extends FormFragment {

    /**
     * Section page loaded when a cached, logged-in WebView is reused and reloadNeeded is set.
     */
    private String destinyUrl;
    private String loginUrl;
    private String title;
    /**
     * Passed to getLoginBody to build the posted form.
     */
    private String email;

    /**
     * Created once and kept across onDestroyView and onViewCreated, so the session and page
     * survive returning to this screen.
     */
    private WebView webView;
    /**
     * Lets the kept WebView be pointed at the current activity each time it is reattached.
     */
    private MutableContextWrapper contextWrapper;
    private ProgressBar progressBar;

    private TextView titleBar;
    private View closeButton;

    private PdfDownloader pdfDownloader;

    /**
     * Kept so the temporary about:blank client can hand control back to it.
     */
    private WebViewClient defaultWebViewClient;

    /**
     * Login timeout: started by postLoginRequest, stopped on login success or on expiry.
     */
    private final PeriodicRefreshTask notificationTimer;

    /**
     * Set by updateFrom and updateParams when the destination URL changes; read only on the reuse
     * path.
     */
    private boolean reloadNeeded;

    /**
     * True until the success URL is first seen; the timeout closes the screen only while it is
     * still true.
     */
    private boolean firstSuccess = true;

    /**
     * Guards the bridge: set when a blob download starts, consumed by the first data callback. It
     * is atomic because JavaScript interface calls arrive on a thread other than the UI thread.
     */
    private final AtomicBoolean blobDownloadPending = new AtomicBoolean(false);

    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the fragment is created; results go to the current PdfDownloader.
     */
    private final ActivityResultLauncher<Intent> activityResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            this::onActivityResult
    );

    private final CurlLogInterceptor resourceLogger = new CurlLogInterceptor();

    {
        notificationTimer = new PeriodicRefreshTask(MscApplication.getConfiguration().getLoginTimeOut()) {
            @Override
            protected void onExpired() {
                Logger2.warnWithTag("B2CWebview", "NotificationTimer finish, time: "
                        + getIntervalMillis() + ", firstSuccess [" + firstSuccess + "]");
                // Leaves only if login never succeeded and the fragment is still attached, since
                // goBack needs a live fragment.
                if(firstSuccess && isAdded()) {
                    goBack();
                }

                // Stopped here so the expiry acts only once.
                notificationTimer.stop();
            }
        };
    }

    /**
     * Handle the login success
     *
     * @param url - url returned from the webview
     * @param b2CConfig - b2c configuration
     * @return - true case handle login success. Otherwise false.
     */
    private boolean handleLoginSuccess(String url, B2CConfig b2CConfig) {
        // Exact string match: a success URL that differs only in query or trailing slash is not
        // recognised.
        if(url.equals(b2CConfig.getLoginSuccessUrl())) {
            Logger2.warnWithTag("B2CWebview", "success url found: " + url);

            // Disabling switches shouldOverrideUrl and onCreateWindow into their logged-in rules.
            MscApplication.getPushManager().setEnabled(false);

            progressBar.setVisibility(View.GONE);
            Logger2.warnWithTag("B2CWebview", "firstSuccess is [" + firstSuccess + "]");
            firstSuccess = false;
            Logger2.warnWithTag("B2CWebview", "firstSuccess now is [" + firstSuccess + "]");
            // Cached so the host reuses this instance, with its WebView, the next time the section
            // opens.
            MscApplication.getPushManager().setCachedItem(this);
            notificationTimer.stop();
            return true;
        }
        return false;
    }

    /**
     * Open a not b2c local url
     *
     * @param url - url to open
     */
    private void openExternalUrl(String url) {
        WebViewUtils.openUrl(getContext(), url);
    }

    /**
     * Abandon login clicking in a not white listed url or a black listed url
     */
    private void abandonLogin() {
        // Enabling the flag again and clearing the cache means the next opening builds a fresh
        // fragment and logs in again.
        MscApplication.getPushManager().setEnabled(true);
        MscApplication.getPushManager().setCachedItem(null);
        FragmentUtils.requestFocusOnUiThread(this);
        goBack();
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_container_for_webview, container, false);
    }

    private void onActivityResult(ActivityResult result) {
        if (pdfDownloader != null) pdfDownloader.onActivityResult(result);
    }

    private void onCloseClicked(View view) {
        if (getActivity() != null) {
            KeyboardUtils.hideKeyboard(getActivity());
            goBack();
        }
    }

    /** The page is its host's content, on no back stack of its own: leaving it closes the host (B2CWebFragmentHost). */
    @Override
    public void goBack() {
        if (getParentFragment() instanceof B2CWebFragmentHost) FragmentHelper.popParentFragment(this); else super.goBack();
    }

    @Override
    public void onDestroyView() {
        // Detaches the kept WebView so the next onViewCreated can add it to the new frame; a view
        // with a parent cannot be added again.
        if (webView != null) {
            if (webView.getParent() != null) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentHelper.setAllFlags(true, this);
        FragmentHelper.setListFlag(true, this);
        FragmentHelper.setBackStatus(true, this);

        if (title != null) {
            if (titleBar != null) {
                titleBar.setText(title);
            }
        }

        if (closeButton != null) {
            // Set on every resume because closeButton belongs to the most recent view.
            closeButton.setOnClickListener(this::onCloseClicked);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        B2CConfig b2CConfig = MscApplication.getConfiguration().getB2cConfig();

        // Without configuration no WebView is attached and no login is posted, leaving the frame
        // empty.
        if(b2CConfig == null) {
            return;
        }

        Logger2.warnWithTag("B2CWebview", "login url: " + loginUrl);
        Logger2.warnWithTag("B2CWebview", "success login url: " + b2CConfig.getLoginSuccessUrl());
        Logger2.warnWithTag("B2CWebview", "destiny url: " + destinyUrl);

        titleBar = view.findViewById(R.id.titleBar);
        closeButton = view.findViewById(R.id.dx_icon_x);
        progressBar = view.findViewById(R.id.wv_progress);

        if(getContext() == null) {
            return;
        }

        // Reuse path: the WebView survived an earlier view and keeps its clients and session.
        if(webView != null) {
            if(contextWrapper != null) {
                contextWrapper.setBaseContext(getActivity());
            }
            webView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            ((FrameLayout) view.findViewById(R.id.frame)).addView(webView);

            // Already logged in: no new login post, because the return below skips
            // postLoginRequest. If login never completed, the code falls through and posts the
            // login again.
            if(!MscApplication.getPushManager().isEnabled()) {

                // Clears the page with about:blank, then restores the default client and opens the new destination
                WebViewClient client = new WebViewClient() {

                    @Override
                    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                        Logger2.warnWithTag("B2CWebview", "UrlVisitedHistory: " + url);
                        // Example: reloadNeeded, so about:blank loads, this callback sees it,
                        // restores the default client and loads destinyUrl; other URLs are
                        // ignored.
                        if(url.equals("about:blank")) {

                            webView.setWebViewClient(defaultWebViewClient);
                            webView.loadUrl(destinyUrl);
                        }
                    }
                };

                if(reloadNeeded) {
                    webView.setWebViewClient(client);
                    webView.loadUrl("about:blank");
                    progressBar.setVisibility(View.VISIBLE);
                } else {
                    progressBar.setVisibility(View.GONE);
                }

                return;
            }
        } else {
            // First creation: the WebView is built around a mutable context so it can outlive this
            // activity reference.
            contextWrapper = new MutableContextWrapper(getContext());

            webView = new WebView(contextWrapper);

            webView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            ((FrameLayout) view.findViewById(R.id.frame)).addView(webView);

            webView.getSettings().setJavaScriptEnabled(true);

            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                    // onCreateWindow carries no URL, so the target is read from the tapped
                    // element's hit test. Returning false creates no new window.
                    WebView.HitTestResult result = view.getHitTestResult();
                    String data = result.getExtra();

                    // Same rules as shouldOverrideUrl, but applied only after login; during login,
                    // pop-up links do nothing.
                    if(!MscApplication.getPushManager().isEnabled() && b2CConfig.isBlackListed(data)) {
                        abandonLogin();
                    } else if(!MscApplication.getPushManager().isEnabled() && b2CConfig.isUrlExternal(data)) {
                        openExternalUrl(data);
                    }

                    return false;
                }
            });
            webView.getSettings().setSupportMultipleWindows(true);
            webView.getSettings().setDomStorageEnabled(true);

            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

            // Remote debugging is turned on only in test configuration.
            if(MscApplication.getConfiguration().isTest()) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
            CookieManager.getInstance().setCookie(MscApplication.getConfiguration().getMarketBaseUrl(), "CookieLawCompliance=true; path=/");
            webView.getSettings().setUserAgentString(b2CConfig.getUserAgent());
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

            defaultWebViewClient = new WebViewClient() {

                @Override
                public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                    Logger2.warnWithTag("B2CWebview", "UrlVisitedHistory: " + url);

                    // The success check runs both here and in shouldOverrideUrlLoading, so a
                    // success URL that reaches history without a matching override callback is
                    // still caught.
                    if(handleLoginSuccess(url, b2CConfig)) {
                        return;
                    }

                    // A purchase ends the session: the flag is enabled again and the cache is
                    // cleared, so the next opening logs in anew.
                    if(MscApplication.getConfiguration().checkB2CPurchasedUrl(url) && isAdded()) {

                        // The host is looked up before goBack removes this fragment, so the dialog
                        // can still be shown on it.
                        PostBookingMainFragment postBookingFragment = FragmentHelper.findToolkitHost(B2CWebviewFragment.this);

                        webView.requestFocus();
                        MscApplication.getPushManager().setEnabled(true);
                        MscApplication.getPushManager().setCachedItem(null);
                        goBack();

                        showPurchaseCompletedDialog(postBookingFragment);
                    }
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    Logger2.warnWithTag("B2CWebview", "onPageFinished: " + url);
                    // Hides progress only after login; during login the bar is left for
                    // handleLoginSuccess to hide.
                    if(!MscApplication.getPushManager().isEnabled() && progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }
                }

                @Nullable
                @Override
                public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                    // Logging failures are swallowed so they never affect the request; the super
                    // call lets the WebView load normally.
                    try {
                        resourceLogger.logWebRequest(request);
                    } catch (Exception e) {
                        Logger2.logException(e);
                    }

                    return super.shouldInterceptRequest(view, request);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

                    String url = request.getUrl().toString();

                    Logger2.warnWithTag("B2CWebview", "UrlShouldOverride with WebResource: " + url);

                    // Returning true stops the WebView from loading the success URL itself.
                    if(handleLoginSuccess(url, b2CConfig)) {
                        return true;
                    }

                    if(shouldOverrideUrl(view, url, b2CConfig)) {
                        return true;
                    }
                    return super.shouldOverrideUrlLoading(view, request);
                }
            };

            webView.setWebViewClient(defaultWebViewClient);

            webView.setDownloadListener(this::onDownloadStarted);

            webView.getSettings().setDefaultTextEncodingName("utf-8");

            webView.addJavascriptInterface(new BlobDownloadBridge(), "Android");
        }

        postLoginRequest(webView, b2CConfig);
    }

    /**
     * Returns true when the WebView must not load the URL itself. After login, blocked URLs end
     * the session, external ones open outside, http and https stay inside, and other schemes go to
     * apps. During login only white-listed URLs load; anything else ends the attempt.
     */
    private boolean shouldOverrideUrl(View view, String url, B2CConfig b2CConfig) {
        if(!MscApplication.getPushManager().isEnabled()) {

            if(b2CConfig.isBlackListed(url)) {

                Logger2.warnWithTag("B2CWebview", "BlackListed URL: " + url);

                abandonLogin();
                return true;
            } else if(b2CConfig.isUrlExternal(url)) {

                Logger2.warnWithTag("B2CWebview", "External URL: " + url);

                openExternalUrl(url);
                return true;
            } else if(URLUtil.isNetworkUrl(url)) {

                return false;
            } else {

                // Handed to the app for its scheme; without one, the failed start is only logged.
                WebViewUtils.openUrlFromView(view, url);
                return true;
            }
        } else {
            if(b2CConfig.isWhiteListed(url)) {
                Logger2.warnWithTag("B2CWebview", "URL in white list: " + url);

                return false;
            } else {
                Logger2.warnWithTag("B2CWebview", "URL not in white list: " + url);

                abandonLogin();
                return true;
            }
        }
    }


    public void postLoginRequest(WebView webView, B2CConfig b2CConfig) {
        // The body comes from configuration with the email inserted; it is posted as bytes in the
        // platform default charset.
        String body = b2CConfig.getLoginBody(email);

        Logger2.warnWithTag("B2CWebview", "Body length: " + body.length());

        webView.postUrl(loginUrl, body.getBytes());

        Logger2.warnWithTag("B2CWebview", "NotificationTimer start");

        // The timer starts only once the post is issued, so the timeout counts from the login
        // request.
        notificationTimer.markRefreshed();
        notificationTimer.start();
    }

    public static B2CWebviewFragment newInstance(B2CConfig.SectionInfo sectionInfo) {
        return newInstance(sectionInfo.getUrl(),
                sectionInfo.getTitle(),
                sectionInfo.getLoginUrl(),
                sectionInfo.getEmail());
    }

    public static B2CWebviewFragment newInstance(String url,
                                                 String title,
                                                 String loginUrl,
                                                 String email) {
        B2CWebviewFragment fragment = new B2CWebviewFragment();
        fragment.updateParams(url, title, loginUrl, email);
        return fragment;
    }

    public void updateFrom(B2CConfig.SectionInfo sectionInfo) {
        // Example: cached "a", new "b" gives true; "a" again gives false; no previous URL (null)
        // gives true.
        reloadNeeded = destinyUrl == null || !destinyUrl.equals(sectionInfo.getUrl());
        this.destinyUrl = sectionInfo.getUrl();
        this.title = sectionInfo.getTitle();
        this.loginUrl = sectionInfo.getLoginUrl();
        this.email = sectionInfo.getEmail();
    }

    public void updateParams(String url, String title, String loginUrl, String email) {
        // Same reload rule as updateFrom, applied when the fragment is first built.
        reloadNeeded = destinyUrl == null || !destinyUrl.equals(url);
        this.destinyUrl = url;
        this.title = title;
        this.loginUrl = loginUrl;
        this.email = email;
    }

    private void onDownloadStarted(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        Logger2.warnWithTag("B2CWebview", "onDownloadStart [" + url + "]");
        // A blob URL cannot be handed to another app, so a script reads it in the page and returns
        // Base64 data through the "Android" bridge.
        if(url != null && url.startsWith("blob:")) {
            blobDownloadPending.set(true);
            webView.loadUrl(MediaFiles.blobToBase64Script(url));
        } else  {

            // Every ".PDF" is lower-cased, so "doc.PDF" becomes "doc.pdf" before the viewer
            // chooser opens.
            if(url != null && url.contains(".PDF")) {
                url = url.replace(".PDF", ".pdf");
            }

            if(url != null) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(Intent.createChooser(i, getString(R.string.pdf_open_chooser)));
            }
        }
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private static void showPurchaseCompletedDialog(PostBookingMainFragment postBookingFragment) {
        // The host's context is used because this fragment has already left through goBack.
        if(postBookingFragment == null) {
            return;
        }

        DialogHelper.createBuilder(postBookingFragment.getContext())
                .setTitle(postBookingFragment.getString(R.string.b2c_purchase_completed_dialog_title))
                .setMessage(postBookingFragment.getString(R.string.b2c_purchase_completed_dialog_message))
                .setPositiveListener(B2CWebviewFragment::dismissDialog)
                .show();
    }

    /**
     * Exposed to page scripts as "Android"; getBase64FromBlobData is the only method annotated for
     * scripts to call.
     */
    private class BlobDownloadBridge {

        public BlobDownloadBridge() {}

        private void startPdfDownload(String b64) {
            pdfDownloader = new PdfDownloader("Msc4Me", b64,
                    B2CWebviewFragment.this, activityResultLauncher);

            pdfDownloader.start();
        }

        @JavascriptInterface
        public void getBase64FromBlobData(String base64FileCoded) {
            // Example: a pending download sets the flag; the first callback clears it and starts
            // the download, while a second callback without a new download is logged and dropped.
            if (!blobDownloadPending.compareAndSet(true, false)) {
                Logger2.warnWithTag("B2CWebview", "Blob data received without a started download");
                return;
            }
            startPdfDownload(base64FileCoded);
        }
    }
}
