package app.internet;

import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import app.common.BaseApplication;
import app.fragment.BaseWebViewFragment;

import com.accenture.base.util.Logger2;
import com.accenture.base.util.RepeatingTimer;
import com.accenture.msc.model.InternetPackage.InternetPackInfo;
import com.msccruises.mscforme.R;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;

/**
 * Base class for screens with web view
 * The content of the page is polled periodically using java-script
 * Subclasses should implement:
 * - onInfoParsed to handle parsed data
 * - onPageReady is called after each page load
 * - onRefreshTick is called on every timer tick
 */
public abstract class InternetPackWebViewFragment extends BaseWebViewFragment {

    private static final String TAG = "IntPackWebView";

    protected WebView webView;
    private boolean refreshEnabled = true;

    /**
     * The single quotes are part of each value, so it can be placed straight into a script as a
     * JavaScript string literal.
     */
    public static String START_CMD = "'start'";
    public static String STOP_CMD = "'stop'";
    public static String START_SHADOW_CMD = "'startShadow'";

    /**
     * Every 1000 ms this re-runs the content script, which reports back through processContent,
     * then lets the subclass react.
     */
    protected final RepeatingTimer refreshTimer = new RepeatingTimer(1000L) {
        @Override
        protected void onTick() {
            Logger2.warnWithTag(TAG, "Check the body");
            loadContentUrl();
            onRefreshTick();
        }
    };

    /**
     * Invoked on every 1 second timer tick
     */
    protected abstract void onRefreshTick();

    /**
     * Invoked when the page is ready for JS scripts
     */
    protected abstract void onPageReady();

    /**
     * Invoked when the parsed InternetPackInfo is ready
     */
    protected abstract void onInfoParsed(InternetPackInfo info);

    /**
     * Enable/disable 1-second timer (it is enabled by default).
     */
    protected void setRefreshEnabled(boolean enabled) {
        // refreshEnabled is also checked in onResume and after each page load, so a disabled timer
        // stays paused across both.
        refreshEnabled = enabled;
        if (refreshEnabled) {
            refreshTimer.start();
        } else {
            refreshTimer.pause();
        }
    }

    /**
     * Returns the javascript URL that passes the text of the 'message' element
     * to the "processContent" method of the interface.
     */
    protected String getScriptUrl() {
        return "javascript:window.INTERFACE.processContent(document.getElementById('message').textContent);";
    }

    /**
     * Used to build javascript function to imitate user click.
     * The function is basically a parameter of loadUrl method.
     */
    protected String buildClickScript(String buttonId) {
        Logger2.warnWithTag(TAG, "Start Click Js on button: " + buttonId);
        // buttonId is inserted verbatim into getElementById(...), so the caller must pass it
        // already quoted, e.g. "'submit'". Unquoted text is read as a JavaScript variable name.
        return "javascript:(function(){" +
                "l=document.getElementById(" + buttonId + ");" +
                "e=document.createEvent('HTMLEvents');" +
                "e.initEvent('click',true,true);" +
                "l.dispatchEvent(e);" +
                "})()";
    }

    @Override
    public void onPause() {
        super.onPause();
        // Polling stops while the fragment is not resumed. onResume restarts it only if refresh is
        // enabled.
        refreshTimer.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (refreshEnabled) {
            refreshTimer.start();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webView = view.findViewById(R.id.web_view);
        if (webView != null) {
            configureWebView(webView);
            // This name must match the window.INTERFACE used in getScriptUrl.
            webView.addJavascriptInterface(new JsContentBridge(), "INTERFACE");
            webView.setWebViewClient(new WebViewClient() {

                private void handlePageLoaded() {
                    if (refreshEnabled) {
                        // The timer resumes only once a page has finished loading, so the script
                        // is not run against a page that is still loading.
                        refreshTimer.resume();
                    }
                    onPageReady();
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    Logger2.warnWithTag(TAG, "onPageFinished: " + url);
                    super.onPageFinished(view, url);
                    if (isAdded() && view != null) {
                        // Waits 100 ms after onPageFinished before treating the page as ready. The
                        // isAdded check skips this once the fragment is detached.
                        view.postDelayed(this::handlePageLoaded, 100L);
                    }
                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);
                    onLoadError(error);
                }
            });
        }
    }

    /**
     * Called when the page fails to load; does nothing by default.
     * Subclasses might choose to proceed with error handling.
     */
    protected void onLoadError(WebResourceError error) {

    }

    class JsContentBridge {
        /**
         * Called from JavaScript; the content is handled on the UI thread.
         */
        @JavascriptInterface
        public void processContent(final String content) {
            // JavascriptInterface methods run on a WebView background thread, so the body is
            // handed to the UI thread. If there is no view, the content is dropped.
            if (getView() != null) {
                getView().post(() -> handleBody(content));
            }
        }

        private void handleBody(String body) {
            parseContent(body);
            Logger2.warnWithTag("WebView chromium", "BODY -> " + body);
        }
    }

    private void parseContent(String body) {
        // A null or empty body is ignored. A parse failure is logged, and onInfoParsed is not
        // called.
        if (body != null && !body.isEmpty()) {
            try {
                ByteArrayInputStream bais = new ByteArrayInputStream(body.getBytes("UTF-8"));
                InputStreamReader isr = new InputStreamReader(bais);
                InternetPackInfo info = BaseApplication.getGsonHelper().fromReader(isr, InternetPackInfo.class);
                onInfoParsed(info);
            } catch (Exception e) {
                Logger2.errorWithTag(TAG, "Parse exception: ", e);
            }
        }
    }

    protected void loadContentUrl() {
        String scriptUrl = getScriptUrl();
        Logger2.warn("load url: " + scriptUrl);
        // A javascript: URL runs the script in the current page instead of navigating away.
        webView.loadUrl(scriptUrl);
    }
}
