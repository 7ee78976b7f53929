/*
 * Plays a video by putting the media URL into a cached HTML template and loading the result into a
 * WebView. onViewCreated finds the views, then either calls setupPlayer at once or first requests
 * the template and calls it from the response. setupPlayer sets the cookie policy, schedules the
 * aspect-ratio fit, and after 250 ms calls loadHtml. loadHtml turns on JavaScript, registers the
 * JS bridge, the chrome client and the page client, then loads the page. The bridge callbacks
 * update the playing flag. The WebView's timers follow the fragment's pause and resume, and the
 * WebView is destroyed with the view.
 */
package app.player;

import android.annotation.SuppressLint;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.base.PageIndexProvider;
import app.fragment.FormFragment;
import app.navigation.VideoTemplateCache;

import com.accenture.base.util.Logger2;
import com.accenture.msc.MscApplication;
import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.model.Media;
import com.accenture.msc.model.VideoHtmlTemplate;
import com.accenture.msc.model.config.ShipConfiguration;
import com.msccruises.mscforme.R;

@SuppressLint("SetJavaScriptEnabled")
public class VideoHtmlFragment extends FormFragment implements PageIndexProvider, VideoJsBridge.VideoEventListener {

    /**
     * Subclasses can supply a different WebView by overriding findWebView.
     */
    protected WebView webView;
    private View rootView;
    private View playerLoggerView;
    private TextView templateView;
    /**
     * Package-private so that VideoChromeClient can append console output to it.
     */
    TextView logView;
    /**
     * Set by newInstance. onCreateView reads it again from the arguments, so the value survives
     * recreation of the fragment.
     */
    protected boolean fullScreen = false;
    private boolean playing = false;

    private void loadHtml(String html) {

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);

        // Remote debugging is on only when the app is built debuggable. The setting is static and
        // applies to every WebView in the process.
        WebView.setWebContentsDebuggingEnabled((webView.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

        // Scripts in the page reach VideoJsBridge as the global object "Android".
        webView.addJavascriptInterface(new VideoJsBridge(this), "Android");
        webView.setWebChromeClient(new VideoChromeClient(this));
        webView.setWebViewClient(new VideoWebViewClient(this));

        try {

            // The HTML is loaded with a fixed http base URL, so scripts in the page run with that
            // origin rather than a data URL.
            webView.loadDataWithBaseURL("http://localhost/", html, "text/html", "UTF-8", null);

        } catch (Exception e) {

            Logger2.errorWithTag("WV Video", "Failed to load video", e);
        }

        // The raw HTML is shown in templateView only when ShipConfiguration forces the player log.
        // Otherwise the logger panel is hidden.
        if (playerLoggerView != null) {

            if (ShipConfiguration.isForcePlayerLog()) {

                playerLoggerView.setVisibility(View.VISIBLE);
                templateView.setText(html);

            } else {

                playerLoggerView.setVisibility(View.GONE);
            }
        }

    }

    private void setupPlayer(Media video) {

        CookieManager.getInstance().setAcceptCookie(true);

        // Full screen on a smartphone refits on every layout change, such as a rotation. The post
        // moves setLayoutParams out of the layout pass that fired the listener.
        if (fullScreen && MscApplication.isSmartphone()) {

            webView.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> v.post(this::adjustAspectRatio));
            webView.post(this::adjustAspectRatio);

        } else {

            webView.post(this::adjustAspectRatio);
        }

        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);

        VideoHtmlTemplate template = VideoTemplateCache.getCachedTemplate();
        if (template != null && template.getTemplate() != null) {

            // With no media or URL, nothing is loaded. The cookie and aspect-ratio steps above
            // have already run.
            if (video == null || video.getUrl() == null) return;

            // String.replace swaps every occurrence of the literal $VIDEO_ID$ for the URL.
            String html = template.getTemplate()
                    .replace("$VIDEO_ID$", video.getUrl());

            Logger2.warn("html: " + html);

            // loadHtml runs 250 ms later on the UI thread, not during setupPlayer.
            webView.postDelayed(() -> {

                loadHtml(html);

            }, 250);
        }
    }


    /**
     * The flag goes both into the field and into the arguments. Only the arguments survive when
     * the system recreates the fragment.
     */
    public static VideoHtmlFragment newInstance(Media.VideoHtml html, boolean isFull) {
        VideoHtmlFragment videoFragment = new VideoHtmlFragment();
        videoFragment.fullScreen = isFull;
        Bundle args = new Bundle();
        args.putSerializable("media", html);
        args.putBoolean("fullScreen", isFull);
        videoFragment.setArguments(args);
        return videoFragment;
    }

    protected WebView findWebView(View rootView) {
        return rootView.findViewById(R.id.webView);
    }

    protected Media getMedia() {
        // Needs the arguments set by newInstance. A media value that was not stored returns null,
        // and setupPlayer then loads nothing.
        return (Media) getArguments().getSerializable("media");
    }

    /**
     * Hook for subclasses. VideoWebViewClient calls it 100 ms after the page finishes loading.
     */
    protected void onPageReady() {}

    @Override
    public int getPageIndex() {
        // Returns 4 only for full screen on a smartphone, and -1 in every other case.
        if (fullScreen && MscApplication.isSmartphone()) {
            return 4;
        }
        return -1;
    }

    @Override
    public void openFullScreen() {
        Logger2.warnWithTag("VideoHtml", "On JsOpenFullScreen");
    }

    @Override
    public void closeFullScreen() {
        Logger2.warnWithTag("VideoHtml", "On JsCloseFullScreen");
    }

    @Override
    public void play() {
        playing = true;
        Logger2.warnWithTag("VideoHtml", "On JsPlay");
    }

    @Override
    public void pause() {
        playing = false;
        Logger2.warnWithTag("VideoHtml", "On JsPause");
    }

    @Override
    public void onPlayEnd() {
        playing = false;
        Logger2.warnWithTag("VideoHtml", "On JsPlayerPlayEnd");
    }

    /**
     * Fits a centred 16:10 frame into the root view, or into the web view if there is no root.
     */
    protected void adjustAspectRatio() {
        int width;
        int height;
        if(rootView!= null) {
             width = rootView.getWidth();
             height = rootView.getHeight();
        }
        else {
             width = webView.getWidth();
             height = webView.getHeight();
        }
        int newWidth;
        int newHeight;

        // Integer division truncates. For a 1080x1920 view, the height is 675, which is less than
        // 1920, so the frame is 1080x675. For a 1920x1080 view, the height is 1200, which is not
        // less than 1080, so the frame is 1728x1080. Before layout, a 0x0 view gives a 0x0 frame.
        int relativeHeight = (width * 10) / 16;
        if (relativeHeight < height) {
            newWidth = width;
            newHeight = relativeHeight;
        } else {
            newWidth = (height * 16) / 10;
            newHeight = height;
        }

        ViewGroup.LayoutParams current = webView.getLayoutParams();
        // Returning when the size has not changed stops a loop, because setLayoutParams triggers a
        // new layout that fires the listener again.
        if (current != null && current.width == newWidth && current.height == newHeight) {
            return;
        }

        // FrameLayout params centre the frame, which assumes the WebView's parent is a
        // FrameLayout.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(newWidth, newHeight, Gravity.CENTER);
        webView.setLayoutParams(params);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        if (getArguments() != null) {
            // The current field value is the default when no flag was stored.
            fullScreen = getArguments().getBoolean("fullScreen", fullScreen);
        }

        int layoutId;
        if (fullScreen && MscApplication.isSmartphone()) {
            layoutId = R.layout.fragment_web_view;
        } else {
            layoutId = R.layout.fragment_web_view_no_rotation;
        }

        return inflater.inflate(layoutId, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger2.warnWithTag("VideoHtml", "On Pause");
        if (webView != null) {
            // pauseTimers acts on every WebView in the process, not only this one. onResume undoes
            // the same two steps in reverse order.
            webView.pauseTimers();
            webView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger2.warnWithTag("VideoHtml", "On Resume");
        if (webView != null) {
            webView.onResume();
            webView.resumeTimers();
        }
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            // The WebView is taken out of its parent before destroy.
            if (webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.destroy();
        }
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
         rootView = view.findViewById(R.id.root);

        webView = findWebView(view);
        playerLoggerView = view.findViewById(R.id.playerLogger);
        templateView = view.findViewById(R.id.template);
        logView = view.findViewById(R.id.log);
        Media video = getMedia();

        WebView.setWebContentsDebuggingEnabled((view.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

        // The setupPlayer call in the response does not receive the result. It reads
        // VideoTemplateCache again, so it loads only if the request has filled the cache by then.
        if (VideoTemplateCache.getCachedTemplate() != null) {
            setupPlayer(video);
        } else {
            new SpinnerRequestListener<VideoHtmlTemplate>(this) {
                @Override
                protected boolean submit() {
                    MscApplication.getConfiguration().getStrategy().requestVideoHtmlTemplate(VideoHtmlFragment.this.getPresenter(), this);
                    return false;
                }

                @Override
                public void onResponse(VideoHtmlTemplate result) {
                    super.onResponse(result);
                    // video is the media captured before the request was sent.
                    setupPlayer(video);
                }
            }.start();
        }

    }

}
