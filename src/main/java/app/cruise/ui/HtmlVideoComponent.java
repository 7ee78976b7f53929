/*
 * Plays a video inside a WebView by filling a cached HTML template with the video's URL and
 * loading the result into a list row. On the first bind a WebView is created and kept by the
 * component, then reattached to each new row container; later binds only move it, so the page
 * loads once. Loading waits for the template: if VideoTemplateCache already holds one it is used
 * directly, otherwise it is requested through the host fragment and used when the response
 * arrives. The two inner clients hide the progress bar when the page finishes or fails, and feed
 * JavaScript console output into an on-screen log panel.
 */
package app.cruise.ui;

import android.annotation.SuppressLint;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.accenture.base.util.Logger2;
import com.accenture.msc.MscApplication;
import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.model.Media;
import com.accenture.msc.model.VideoHtmlTemplate;
import com.accenture.msc.model.config.ShipConfiguration;
import com.msccruises.mscforme.R;

import app.account.ShipApiClient;
import app.adapter.ClickableViewHolder;
import app.adapter.ItemSection;
import app.common.BaseFragment;
import app.navigation.VideoTemplateCache;
import app.player.VideoJsBridge;

@SuppressLint("SetJavaScriptEnabled")
public class HtmlVideoComponent extends ItemSection implements VideoJsBridge.VideoEventListener {
    @LayoutRes
    private final int layoutRes;

    private final BaseFragment<ShipApiClient> hostFragment;

    /**
     * Created on the first bind and reused afterwards; while it is null, the page counts as not
     * yet loaded.
     */
    private WebView webView;
    private ViewGroup container;
    private Media.VideoHtml video;
    /**
     * Progress bar and log text view of the row bound most recently; the inner clients read these,
     * so their updates go to the current row.
     */
    View progressBar;
    TextView templateView;
    private View playerLogger;

    public HtmlVideoComponent(@LayoutRes int layoutRes, BaseFragment<ShipApiClient> hostFragment) {
        this.layoutRes = layoutRes;
        this.hostFragment = hostFragment;
    }

    public HtmlVideoComponent(BaseFragment<ShipApiClient> hostFragment) {
        this(R.layout.component_item_html_video, hostFragment);
    }


    private void loadHtml(String content) {

        WebSettings webSettings = webView.getSettings();
        // The template page runs script and uses DOM storage, and its script calls back into this
        // component through the bridge object registered under the name Android.
        webSettings.setJavaScriptEnabled(true);

        webSettings.setDomStorageEnabled(true);

        // Web contents debugging is switched on only when the app is built debuggable.
        WebView.setWebContentsDebuggingEnabled((webView.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        webView.addJavascriptInterface(new VideoJsBridge(this),"Android");
        webView.setWebViewClient(new VideoWebViewClient(this));
        webView.setWebChromeClient(new VideoChromeClient(this));
        try {
            // The HTML is loaded from a string with a localhost base URL, so relative URLs in the
            // template resolve against it and the page gets that http origin.
            webView.loadDataWithBaseURL("http://localhost/", content, "text/html", "UTF-8", null);
        } catch (Exception e) {
            Logger2.errorWithTag("WV Video", "Failed to load video", e);
        }

        // When forced player logging is on, the row's log panel shows the loaded HTML followed by
        // a CONSOLE LOG header, and VideoChromeClient appends each console message beneath it.
        if(playerLogger!=null)   {
            if(ShipConfiguration.isForcePlayerLog()) {
                playerLogger.setVisibility(View.VISIBLE);
                templateView.setText(content);
                templateView.append("\n");
                templateView.append("***********************");
                templateView.append("\n");
                templateView.append("CONSOLE LOG");
                templateView.append("\n");
            } else
                playerLogger.setVisibility(View.GONE);

        }

    }


    private void loadVideoTemplate(Media video) {

        // Cookies, third-party ones included, are accepted for this WebView before the page loads.
        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);

        VideoHtmlTemplate htmlTemplate = VideoTemplateCache.getCachedTemplate();

        // Nothing loads unless the template, the video and its URL are all present. The $VIDEO_ID$
        // placeholder is replaced with the URL, and loadHtml is posted to the WebView's queue, so
        // it runs on the UI thread after this call returns.
        if (htmlTemplate != null && htmlTemplate.getTemplate() != null && video != null && video.getUrl() != null) {
            String html = htmlTemplate.getTemplate().replace("$VIDEO_ID$", video.getUrl());
            webView.post(()-> loadHtml(html));
        }
    }

    public HtmlVideoComponent setVideo(Media.VideoHtml video) {
        this.video = video;
        return this;
    }

    @Override
    public void openFullScreen() {}

    @Override
    public void closeFullScreen() { }

    @Override
    public void bindViewHolder(ClickableViewHolder holder) {
        boolean needToLoad = false;
        // needToLoad is true only on the bind that creates the WebView, so a row scrolled back
        // into view gets the existing page reattached instead of reloaded.
        if (webView == null) {

            webView = new WebView(holder.getItemView().getContext());
            needToLoad = true;
        }

        container = (ViewGroup) holder.findView(R.id.webView_container);
        webView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 17.0f));

        try {
            // A View can have only one parent, so the WebView is removed from the row it was last
            // shown in before it is added to this one.
            if (webView.getParent() instanceof ViewGroup && webView.getParent() != container) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            container.addView(webView);
        } catch (Exception e) {
            Logger2.logException(e);
        }

        progressBar = holder.findView(R.id.progressBarVideo);
        playerLogger = holder.findView(R.id.playerLogger);
        templateView = (TextView) holder.findView(R.id.template);

        // The spinner is shown only on smartphones and only for the first load; the WebView client
        // hides it again.
        if (MscApplication.isSmartphone() && needToLoad) {
            progressBar.setVisibility(View.VISIBLE);
        }

        WebView.setWebContentsDebuggingEnabled((webView.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

        if (needToLoad) {

            if (VideoTemplateCache.getCachedTemplate() != null) {
                loadVideoTemplate(video);

            } else {
                // With no cached template, the request is sent through the host fragment's
                // presenter. onResponse then calls loadVideoTemplate, which reads the template
                // from VideoTemplateCache rather than from the response argument.
                new SpinnerRequestListener<VideoHtmlTemplate>(hostFragment) {
                    @Override
                    public void onResponse(VideoHtmlTemplate videoHtmlTemplate) {
                        super.onResponse(videoHtmlTemplate);
                        loadVideoTemplate(video);
                    }

                    @Override
                    protected boolean submit() {
                        MscApplication.getConfiguration().getStrategy().requestVideoHtmlTemplate(hostFragment.getPresenter(), this);
                        return true;
                    }
                }.start();
            }
        }

    }

    @Override
    public int getLayoutRes() {
        return layoutRes;
    }

    @Override
    public void play() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void onPlayEnd() {

    }

    class VideoWebViewClient extends WebViewClient {
        final HtmlVideoComponent component;

        VideoWebViewClient(HtmlVideoComponent component) {
            this.component = component;
        }

        /**
         * Hides the spinner once the page ends; onReceivedError does the same, so the spinner goes
         * away on failure too.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Logger2.warnWithTag("WebView", "On Page Finished: " + url);

            component.progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            Logger2.warnWithTag("WebView", "On Recived Error: " + (error == null ? "null" : error.toString()));

            component.progressBar.setVisibility(View.GONE);
        }
    }


    class VideoChromeClient extends WebChromeClient {

        final HtmlVideoComponent component;

        VideoChromeClient(HtmlVideoComponent component) {
            this.component = component;
        }

        /**
         * Returns a blank 50×50 bitmap as the poster, replacing the default image the WebView
         * shows before playback.
         */
        @Override
        public Bitmap getDefaultVideoPoster() {
            return Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            // Each console message is appended to the log panel as message, line number and
            // source. Returning true marks the message as handled by this client.
            if(component.templateView!=null) {
                component.templateView.append("\n");
                component.templateView.append(String.format("%s %s:%s", consoleMessage.message(), consoleMessage.lineNumber(), consoleMessage.sourceId()));
            }
            return true;
        }
    }

}
