/*
 * Shows the first safety-drill video in a WebView and moves that one WebView between this screen's
 * container and a FullScreenVideoFragment. onViewCreated either creates the WebView and fetches
 * the HTML template, or reuses an existing WebView. The fetch callback leads to loadVideoTemplate,
 * which substitutes the video URL and posts loadHtml; loadHtml installs the JavaScript bridge and
 * the two clients. Bridge events (play, pause, openFullScreen, closeFullScreen) are sent to the UI
 * thread with runOnUiThread. They share the attachPending flag, which decides whether play opens
 * full screen. The WebView survives onDestroyView and is destroyed only in onDestroy.
 */
package app.beldevo;

import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.accenture.base.util.ErrorAwareListener;
import com.accenture.base.util.FragmentUtils;
import com.accenture.base.util.Logger2;
import com.accenture.msc.MscApplication;
import com.accenture.msc.model.Media;
import com.accenture.msc.model.VideoHtmlTemplate;
import com.accenture.msc.model.config.ShipConfiguration;
import com.accenture.msc.model.securityOnboard.SecurityOnBoard;
import com.msccruises.mscforme.R;

import app.fragment.FormFragment;
import app.navigation.FragmentHelper;
import app.navigation.VideoTemplateCache;
import app.player.FullScreenVideoFragment;
import app.player.VideoJsBridge;

public class SafetyVideoFragment extends FormFragment implements VideoJsBridge.VideoEventListener {


    /**
     * Outlives the fragment's view, so a recreated view reuses the already loaded page; it is
     * destroyed and set to null only in onDestroy.
     */
    private WebView webView;

    /**
     * Package-private so VideoChromeClient and VideoWebViewClient, in the same package, can write
     * the console text and hide the progress bar.
     */
    TextView consoleView;
    View progressBar;
    private ViewGroup webViewContainer;
    private View playerLogger;
    /**
     * True while the next play event should move the WebView to full screen; attachWebView clears
     * it after navigating, and pause sets it again only while the WebView sits in this container.
     */
    boolean attachPending = true;

    /**
     * Called twice in onViewCreated, each time a fresh lookup through
     * SafetyDrillMasterFragment.findDrillData.
     */
    private SafetyDrillMasterFragment.DrillData getDrillState() {
        return SafetyDrillMasterFragment.findDrillData(this);
    }

    @Override
    public void openFullScreen() {
        // View hierarchy changes must run on the main thread, so each bridge event is handed over
        // with runOnUiThread.
        requireActivity().runOnUiThread(this::detachWebView);
    }

    @Override
    public void closeFullScreen() {
        requireActivity().runOnUiThread(this::restoreFocus);
    }

    @Override
    public void play() {
        requireActivity().runOnUiThread(this::attachWebView);
    }

    /**
     * Acts only when the WebView has a parent other than this container, i.e. the full-screen
     * host; it focuses that parent and hides the keyboard. If the WebView is in the container or
     * has no parent, nothing happens.
     */
    private void restoreFocus() {
        if (webView != null && webView.getParent() != null && !webView.getParent().equals(webViewContainer)) {
            ((View) webView.getParent()).requestFocus();
            hideKeyboard();
        }
    }

    @Override
    public void pause() {
        // Re-arms only while the WebView is in the container, so pausing inside full screen does
        // not push another full-screen fragment on the next play.
        if (webView != null && webView.getParent() != null && webView.getParent().equals(webViewContainer)) {
            attachPending = true;
        }
    }

    @Override
    public void onPlayEnd() {

    }

    /**
     * The settings, bridge and clients are set again on every load; JavaScript must be on for the
     * page to reach the bridge registered as "Android".
     */
    private void loadHtml(String template) {
        if (webView == null) return;
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Remote debugging of page content is enabled only when the app is built debuggable.
        WebView.setWebContentsDebuggingEnabled((webView.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        webView.addJavascriptInterface(new VideoJsBridge(this), "Android");
        webView.setWebViewClient(new VideoWebViewClient(this));
        webView.setWebChromeClient(new VideoChromeClient(this));

        try {
            // The base URL gives the inline HTML a localhost origin, so relative URLs in the
            // template resolve against it. Load failures are logged and the method goes on.
            webView.loadDataWithBaseURL("http://localhost/", template, "text/html", "UTF-8", null);
        } catch (Exception e) {
            Logger2.errorWithTag("WV Video", "Failed to load video", e);
        }

        // When player logging is forced, the console shows the template, then a separator, and
        // VideoChromeClient appends page console messages below it.
        if (playerLogger != null) {
            if (ShipConfiguration.isForcePlayerLog()) {
                playerLogger.setVisibility(View.VISIBLE);
                consoleView.setText(template);
                consoleView.append("\n");
                consoleView.append("***********************");
                consoleView.append("\n");
                consoleView.append("CONSOLE LOG");
                consoleView.append("\n");
            } else {
                playerLogger.setVisibility(View.GONE);
            }
        }
    }

    private void attachWebView() {
        // Clearing the flag after navigating keeps repeated play events from stacking several
        // full-screen fragments.
        if (attachPending) {
            // Detach the webView from its previous parent if needed
            if (webView != null && webView.getParent() != null) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }

            // Show the webView in a FullScreenVideoFragment
            FragmentUtils.navigateWithResultSimple(this, FullScreenVideoFragment.newInstance(webView));
            attachPending = false;
        }
    }

    private void addWebViewToContainer() {
        try {
            // Posted from onViewCreated; any exception, such as the WebView already having a
            // parent, is logged instead of thrown.
            webViewContainer.addView(webView);
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }

    /**
     * Used when the view is recreated around an existing WebView. No new load is started, so the
     * progress bar is hidden here rather than by VideoWebViewClient.
     */
    private void reattachWebView() {
        try {
            // Detach the webView from its current parent
            if (webView != null && webView.getParent() != null) {
                ((ViewGroup) webView.getParent()).removeView(webView);

            }

            // Attach the webView to the original container
            webViewContainer.addView(webView);

            // Hide the progress bar
            progressBar.setVisibility(View.GONE);

        } catch (Exception e) {
            Logger2.logException(e);
        }
    }


    private void onSafetyDrillInfoClick(View v) {
        // Opens SafetyDrillMasterFragment with mode true, wrapped by the configured strategy.
        FragmentUtils.navigateWithResultSimple(this,
                MscApplication.getConfiguration().getStrategy()
                        .wrapFragment(SafetyDrillMasterFragment.createWithMode(true)));
    }


    //for callback
    private void detachWebView() {
        // Unlike attachWebView, this ignores attachPending and acts only when the WebView is in
        // this container, so a full-screen request while already full screen does nothing.
        if (webView != null && webView.getParent() != null && webView.getParent().equals(webViewContainer)) {
            // Detach webView from its current parent container
            ((ViewGroup) webView.getParent()).removeView(webView);

            // Create a FullScreenVideoFragment to show the webView in fullscreen mode
            FragmentUtils.navigateWithResultSimple(this, FullScreenVideoFragment.newInstance(webView));

            // Update the flag to indicate the webView is now detached
            attachPending = false;
        }
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_safety_videos, container, false);
    }

    private void loadVideoTemplate(Media video) {
        if (webView == null) return;
        // Third-party cookies are enabled per WebView, so this is set on this instance in addition
        // to the global flag.
        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        VideoHtmlTemplate cachedTemplate = VideoTemplateCache.getCachedTemplate();

        // If the cache holds no template or the URL is null, nothing loads and the progress bar
        // stays visible.
        if (cachedTemplate != null && cachedTemplate.getTemplate() != null && video != null && video.getUrl() != null) {
            String template = cachedTemplate.getTemplate();
            // String.replace substitutes every "$VIDEO_ID$" occurrence; with URL "v1",
            // "id=$VIDEO_ID$" becomes "id=v1".
            template = template.replace("$VIDEO_ID$", video.getUrl());
            String finalTemplate = template;
            webView.post(() -> loadHtml(finalTemplate));
        }
    }

    @Override
    public void onDestroyView() {
        // A view can have only one parent, so the WebView is detached without destroying it. A
        // recreated view can then add it to its new container.
        if (webView != null && webView.getParent() != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Final teardown: detach, release the WebView's resources and drop the reference so later
        // bridge callbacks find it null.
        if (webView != null) {
            if (webView.getParent() != null) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Toolbar shows the emergency briefing title.
        FragmentHelper.configureToolbar(true, null, null, getString(R.string.emergency_briefing), this);
        FragmentUtils.requestFocusOnUiThread(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        progressBar = view.findViewById(R.id.progressBarVideo);
        playerLogger = view.findViewById(R.id.playerLogger);
        consoleView = view.findViewById(R.id.template);

        webViewContainer = view.findViewById(R.id.webView_container);

        // With no videos the method returns before creating the WebView or setting up the
        // drill-info entry.
        if (getDrillState().getVideos().isEmpty())
            return;

        // Only the first video is shown.
        SecurityOnBoard.SecurityVideo video = getDrillState().getVideos().get(0);
        TextView description = view.findViewById(android.R.id.text2);
        description.setText(video.getDescription());
        // Later code reads only this object's URL, in loadVideoTemplate.
        Media.VideoHtml mediaTemplate = new Media.VideoHtml(video.getVideoUrl(), null);

        // Stays visible until VideoWebViewClient reports the page finished or an error, or
        // reattachWebView hides it.
        progressBar.setVisibility(View.VISIBLE);

        // Enable WebView debugging
        WebView.setWebContentsDebuggingEnabled((view.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

        // Enable Cookies
        CookieManager.getInstance().setAcceptCookie(true);

        // Check if the WebView is already created
        if (webView == null) {
            // First time: Create WebView
            webView = new WebView(getContext());
            webView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 17));

            // Add the WebView to the container on the UI thread
            view.post(this::addWebViewToContainer);

            // Fetch and load the video template
            VideoTemplateCache.fetchTemplate(this, new ErrorAwareListener<VideoHtmlTemplate>(this) {
                @Override
                public void onResponse(VideoHtmlTemplate response) {
                    loadVideoTemplate(mediaTemplate);
                }
            });
        } else {
            // Re-attach the existing WebView
            webView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 17));

            // Move the WebView back into the container on the UI thread
            view.post(this::reattachWebView);
        }


        View safetyDrillInfoView = view.findViewById(R.id.safety_drill_info);
        // The drill-info entry is shown and clickable only when the digital safety drill is
        // enabled.
        if (MscApplication.getConfiguration().isDigitalSafetyDrillEnabled()) {
            safetyDrillInfoView.setVisibility(View.VISIBLE);
            safetyDrillInfoView.setOnClickListener(this::onSafetyDrillInfoClick);
        } else {
            safetyDrillInfoView.setVisibility(View.GONE);
        }

    }

    public static SafetyVideoFragment newInstance() {
        return new SafetyVideoFragment();
    }


}
