/*
 * Shows the new valdatro procedure screen. It fetches the procedure once into the shared cursor,
 * then builds the view from it. When more than a day remains, the header shows a date notice;
 * otherwise it shows the meeting time and place. Below the header sits a sectioned list with one
 * section per step, and tapping an instruction writes the step into the cursor and opens the
 * detail screen. A single WebView plays the video from a cached HTML template. The page's
 * JavaScript bridge calls play, openFullScreen and closeFullScreen, which move that WebView
 * between the inline container and a full-screen fragment.
 */
package app.valdatro;

import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.accenture.base.util.ErrorAwareListener;
import com.accenture.base.util.FragmentUtils;
import com.accenture.base.util.Logger2;
import com.accenture.msc.MscApplication;
import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.model.ValdatroProcedure.ValdatroProcedure;
import com.accenture.msc.model.Media;
import com.accenture.msc.model.VideoHtmlTemplate;
import com.accenture.msc.model.config.ShipConfiguration;
import com.accenture.msc.model.security.LoggedAccount;
import com.msccruises.mscforme.R;

import app.adapter.ClickableViewHolder;
import app.adapter.SectionedAdapter;
import app.cruise.ui.ValdatroStepAdapter;
import app.fragment.FormFragment;
import app.navigation.DateUtils;
import app.navigation.FragmentHelper;
import app.navigation.RecyclerViewUtils;
import app.navigation.TextViewUtils;
import app.navigation.VideoTemplateCache;
import app.player.FullScreenVideoFragment;
import app.player.VideoJsBridge;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Content screen for the new valdatro flow. It must sit under a CruiseProcedureFragment,
 * whose cursor it reads and updates through getNavigator(). It also receives video events from the
 * page's JavaScript bridge.
 */
public class NewValdatroFragment extends FormFragment implements VideoJsBridge.VideoEventListener {
    /**
     * Read once when the fragment is constructed and used in onViewCreated to get the valdatro
     * date.
     */
    private final LoggedAccount account = MscApplication.getLoggedAccount();
    View progressBar;
    TextView logView;
    private ViewGroup webViewContainer;
    private WebView videoWebView;
    private View playerLoggerView;
    /**
     * Stays true, and valdatroDate stays null, when there is no account or booking.
     */
    private boolean showMoreDays = true;
    private Date valdatroDate;
    private final SimpleDateFormat dateFormat = DateUtils.getDateFormat7();


    private final View.OnClickListener hypertextClickListener = this::onHypertextClicked;
    private final View.OnClickListener generalMeetingClickListener = this::onGeneralMeetingClicked;
    /**
     * Set to false once the WebView has been handed to the full-screen fragment. While it is
     * false, play() does not open another full-screen screen.
     */
    boolean videoVisible = true;

    /**
     * Builds the video player on first use. On later calls it reattaches the existing WebView,
     * which onDestroyView detached from the old layout.
     */
    private void loadVideo(ValdatroProcedure valdatroProcedure) {
        progressBar.setVisibility(View.VISIBLE);
        WebView.setWebContentsDebuggingEnabled((getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        CookieManager.getInstance().setAcceptCookie(true);
        if (videoWebView == null) {
            videoWebView = new WebView(getContext());
            videoWebView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 17.0f));
            try {
                webViewContainer.addView(videoWebView);
                progressBar.setVisibility(View.GONE);
            } catch (Exception exception) {
                Logger2.logException(exception);
            }
            // Playback starts only after the template has been fetched, because playMedia reads it
            // back from VideoTemplateCache.getCachedTemplate().
            VideoTemplateCache.fetchTemplate(this, new ErrorAwareListener<VideoHtmlTemplate>(this) {
                @Override
                public void onResponse(VideoHtmlTemplate response) {
                    playMedia(new Media.VideoHtml(valdatroProcedure.getVideUrl(), null));
                }
            });
        } else {
            videoWebView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 17.0f));
            try {
                // A View can have only one parent, and addView throws if the WebView is still
                // attached elsewhere, such as in the full-screen fragment.
                if (videoWebView.getParent() != null)
                    ((ViewGroup) videoWebView.getParent()).removeView(videoWebView);
                webViewContainer.addView(videoWebView);
                progressBar.setVisibility(View.GONE);
            } catch (Exception exception) {
                Logger2.logException(exception);
            }
        }
    }

    private CruiseProcedureFragment.ProcedureStepCursor getNavigator() {
        return CruiseProcedureFragment.getProcedureNavigator(this);
    }

    @Override
    public void openFullScreen() {
        // Bridge callbacks may arrive off the main thread, so the view changes are posted to the
        // UI thread. This one moves the inline WebView into full screen.
        requireActivity().runOnUiThread(this::closeVideoScreen);
    }

    @Override
    public void closeFullScreen() {
        // When the WebView is no longer inline, focus goes to its current parent and the keyboard
        // is hidden.
        requireActivity().runOnUiThread(this::focusWebView);
    }

    @Override
    public void pause() {
        // Only marks the video as visible again when the WebView is back in the inline container;
        // otherwise the flag is left unchanged.
        if (videoWebView != null && videoWebView.getParent() != null) {
            if (videoWebView.getParent().equals(webViewContainer)) {
                videoVisible = true;
            }

        }

    }

    private void focusWebView() {
        if (videoWebView != null && videoWebView.getParent() != null) {
            if (!videoWebView.getParent().equals(webViewContainer)) {
                ((View) videoWebView.getParent()).requestFocus();
                hideKeyboard();
            }
        }
    }

    private void loadHtml(String html) {
        WebSettings webSettings = videoWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        WebView.setWebContentsDebuggingEnabled((videoWebView.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        // Exposes the bridge to page scripts under the name Android, which is how the page calls
        // play, openFullScreen and closeFullScreen.
        videoWebView.addJavascriptInterface(new VideoJsBridge( this), "Android");
        videoWebView.setWebViewClient(new ValdatroWebViewClient( this));
        videoWebView.setWebChromeClient(new ValdatroChromeClient(this));
        try {
            // The base URL gives the inline HTML an origin, so relative URLs and DOM storage in
            // the template resolve against it.
            videoWebView.loadDataWithBaseURL("http://localhost/", html, "text/html", "UTF-8", null);
        } catch (Exception e) {
            Logger2.errorWithTag("WV Video", "Failed to load video", e);
        }
        if (playerLoggerView != null) {
            // With forced player logging, the generated HTML is shown first.
            // ValdatroChromeClient then appends console messages below the marker.
            if (ShipConfiguration.isForcePlayerLog()) {
                playerLoggerView.setVisibility(View.VISIBLE);
                logView.setText(html);
                logView.append("\n");
                logView.append("***********************");
                logView.append("\n");
                logView.append("CONSOLE LOG");
                logView.append("\n");
            } else {
                playerLoggerView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void play() {
        // Opens full screen only while videoVisible is true, so it does not open again once the
        // video is already shown full screen.
        requireActivity().runOnUiThread(this::openVideoScreen);

    }
    private void onHypertextClicked(View v) {
        FragmentUtils.navigateWithResultSimple(this, ValdatroInfoFragment.newInstance());
    }

    private void onGeneralMeetingClicked(View v) {
        // Sets the GENERAL section in the cursor before navigating, because
        // ValdatroProcedureFragment reads the cursor to decide what to show.
        getNavigator().setSection(CruiseProcedureFragment.ProcedureSection.GENERAL);
        FragmentUtils.navigateWithResultSimple(this, ValdatroProcedureFragment.newInstance());
    }

    private void openVideoScreen() {
        if (videoVisible) {
            if (videoWebView != null && videoWebView.getParent() != null)
                ((ViewGroup) videoWebView.getParent()).removeView(videoWebView);
            FragmentUtils.navigateWithResultSimple(this, FullScreenVideoFragment.newInstance(videoWebView));
        }
    }

    // Moves the web view out of the inline container into the full-screen fragment
    private void closeVideoScreen() {
        if (videoWebView != null && videoWebView.getParent() != null) {
            if (videoWebView.getParent().equals(webViewContainer)) {
                ((ViewGroup) videoWebView.getParent()).removeView(videoWebView);
                FragmentUtils.navigateWithResultSimple(this, FullScreenVideoFragment.newInstance(videoWebView));
                videoVisible = false;
            }
        }
    }

    /**
     * Needs videoWebView to exist, since it is passed to the third-party cookie setting and used
     * to post the load.
     */
    private void playMedia(Media video) {
        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.getInstance().setAcceptThirdPartyCookies(videoWebView, true);
        VideoHtmlTemplate template = VideoTemplateCache.getCachedTemplate();
        if (template != null && template.getTemplate() != null && video != null && video.getUrl() != null) {
            // The template's $VIDEO_ID$ placeholder is replaced with the encoded URL. Loading is
            // posted to the WebView's queue so it runs on the UI thread.
            final String html = template.getTemplate().replace("$VIDEO_ID$", percentEncodeUrlDelimiters(video.getUrl()));
            videoWebView.post(() -> loadHtml(html));
        }
    }

    /**
     * Percent-encodes control characters, space, DEL, quotes, angle brackets, backslash and
     * backtick, and leaves every other character as it is. For example, a b"c becomes a%20b%22c.
     * The output uses two uppercase hex digits per character.
     */
    private static String percentEncodeUrlDelimiters(String url) {
        StringBuilder sb = new StringBuilder(url.length());
        for (char c : url.toCharArray()) {
            if (c <= 0x20 || c == 0x7f || c == '"' || c == '\'' || c == '<' || c == '>' || c == '\\' || c == '`') {
                sb.append(String.format(Locale.ROOT, "%%%02X", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    @Override
    public void onPlayEnd() {

    }

    public static NewValdatroFragment newInstance() {
        return new NewValdatroFragment();
    }

    private void populateView(View view, final ValdatroProcedure valdatroProcedure) {
        // With more days left, only the date one day before valdatro is shown. Otherwise the
        // exact time and meeting point are shown.
        if (showMoreDays) {
            view.findViewById(R.id.more_days_layout).setVisibility(View.VISIBLE);
            view.findViewById(R.id.last_days_layout).setVisibility(View.GONE);
            // The date shown is one day before valdatroDate, formatted with the date format kept
            // in dateFormat.
            String formattedDate = DateUtils.formatEncoded(dateFormat, DateUtils.subtractDays(valdatroDate, 1));

            TextView moreDaysText = view.findViewById(R.id.text3);
            CharSequence charSequence = TextViewUtils.concatFontSpans(getContext(), getString(R.string.valdatro_procedure_meeting_info_displayed), R.font.open_sans_light, " " + formattedDate, R.font.open_sans_normal);
            moreDaysText.setText(charSequence);

        } else {
            view.findViewById(R.id.more_days_layout).setVisibility(View.GONE);
            view.findViewById(R.id.last_days_layout).setVisibility(View.VISIBLE);

            String timeLabel;
            String placeLabel;

            String dateLabel = "";

            ValdatroProcedure.ValdatroPersonalInfo valdatroPersonalInfo = valdatroProcedure.getPersonalInfo();

            //Get valdatroDate from localData
            try {
                LoggedAccount loggedAccount = MscApplication.getLoggedAccount();
                Date date = loggedAccount.getBooking().getValdatroDate();

                // If the account, booking or date is missing, the exception is logged and
                // dateLabel stays empty.
                dateLabel = DateUtils.formatEncoded(DateUtils.getDateFormat7(), date);
            } catch (Exception exception) {
                Logger2.errorWithTag("DiesmbarkationHeader", "Exception", exception);
            }

            //Append the meeting time from service if exists
            if (valdatroPersonalInfo != null && !TextUtils.isEmpty(valdatroPersonalInfo.getTime())) {
                // With a date and time 10:30, the text becomes " <date> - 10:30". Without a time,
                // every branch falls back to " - ", giving " <date> - ".
                dateLabel += " - ";
                timeLabel = valdatroPersonalInfo.getTime();
            } else if (!dateLabel.isEmpty()) {
                timeLabel = " - ";
            } else {
                timeLabel = " - ";
            }

            //Get meetingPoint from service if exists
            if (valdatroPersonalInfo != null && !TextUtils.isEmpty(valdatroPersonalInfo.getMeetingPoint())) {
                placeLabel = valdatroPersonalInfo.getMeetingPoint();
            } else {
                placeLabel = "-";
            }

            TextView text1 = view.findViewById(R.id.text1);
            CharSequence charSequence = TextViewUtils.concatFontSpans(getContext(), getString(R.string.valdatro_when), R.font.open_sans_light, " " + dateLabel + timeLabel, R.font.open_sans_normal);
            text1.setText(charSequence);

            TextView text2 = view.findViewById(R.id.text2);
            charSequence = TextViewUtils.concatFontSpans(getContext(), getString(R.string.valdatro_where), R.font.open_sans_light, " " + placeLabel, R.font.open_sans_normal);
            text2.setText(charSequence);

            // These two links are wired only in the last-days layout.
            view.findViewById(R.id.hypertext).setOnClickListener(hypertextClickListener);
            view.findViewById(R.id.general_meeting).setOnClickListener(generalMeetingClickListener);
        }

        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);

        // The video is loaded before the list is built, on every view creation.
        loadVideo(valdatroProcedure);

        SectionedAdapter sectionedAdapter = new SectionedAdapter();
        // Each step becomes its own section. stepPos and step are captured per iteration, so each
        // click handler records its own step.
        for (int i = 0; i < valdatroProcedure.getValdatroStepList().size(); i++) {
            final ValdatroProcedure.ValdatroStep step = valdatroProcedure.getValdatroStepList().get(i);
            int stepPos = i;

            ValdatroStepAdapter adapter = new ValdatroStepAdapter(step, getBaseActivity()) {

                @Override
                protected void onHeaderClick(ClickableViewHolder holder, View v, int position) {
                    RecyclerViewUtils.scrollToPositionSafely(recyclerView, position);
                }

                @Override
                protected void onItemClick(ClickableViewHolder holder, View v, int position) {
                    // Records the step index, the position reported by the step adapter as the
                    // instruction index, the step itself and the STEP section. The detail screen
                    // then reads all of these from the cursor.
                    getNavigator().setStepPosition(stepPos);
                    getNavigator().setInstructionIndex(position);
                    getNavigator().setStep(step);
                    getNavigator().setSection(CruiseProcedureFragment.ProcedureSection.STEP);
                    FragmentUtils.navigateWithResultSimple(NewValdatroFragment.this, ValdatroProcedureFragment.newInstance());
                }
            };

            sectionedAdapter.addSection(adapter);

        }

        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext(), RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(sectionedAdapter);

        // Scroll recyclerView to the previously selected step and expand it
        RecyclerViewUtils.scrollToPositionSafely(recyclerView, getNavigator().getStepPosition());
        // The initial -1 fails this check, so nothing is expanded before a step has been chosen.
        if (getNavigator().getStepPosition() >= 0 && getNavigator().getStepPosition() < recyclerView.getAdapter().getItemCount()) {
            ((SectionedAdapter) recyclerView.getAdapter()).getSection(getNavigator().getStepPosition()).setExpanded(true);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_new_valdatro, container, false);
    }

    @Override
    public void onDestroyView() {

        // Detaching here lets loadVideo add the same WebView to the next layout's container.
        if (videoWebView != null && videoWebView.getParent() != null) {
            ((ViewGroup) videoWebView.getParent()).removeView(videoWebView);
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentHelper.configureToolbar(false, null, null, getString(R.string.valdatro_procedure), this);
        FragmentHelper.setListFlag(false, this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        progressBar = view.findViewById(R.id.progressBarVideo);
        playerLoggerView = view.findViewById(R.id.playerLogger);
        logView = view.findViewById(R.id.template);
        webViewContainer = view.findViewById(R.id.webView_container);
        // showMoreDays is true when DateUtils.daysBetween returns 2 or more, and false at 1 or
        // less.
        if (account != null && account.getBooking() != null) {
            valdatroDate = account.getBooking().getValdatroDate();
            showMoreDays = DateUtils.daysBetween(valdatroDate, MscApplication.getConfiguration().getStrategy().getCurrentDate()) > 1;
        }
        // The request runs only when the cursor has no procedure yet. After the response is
        // stored, a recreated view reuses it without another request.
        if (getNavigator().getProcedure() == null) {
            new SpinnerRequestListener<ValdatroProcedure>(this) {
                @Override
                protected boolean submit() {
                    getBaseActivity().getOnboardRequests().getValdatroProcedure(this);
                    return true;
                }

                @Override
                public void onResponse(ValdatroProcedure response) {
                    super.onResponse(response);
                    // Any failure while storing or rendering the response is logged instead of
                    // being thrown out of the callback.
                    try {
                        getNavigator().setProcedure(response);
                        populateView(view, response);
                    } catch (Exception exception) {
                        Logger2.errorWithTag("ValdatroProcedure", "Exception", exception);
                    }
                }

            }.start();
        } else {
            populateView(view, getNavigator().getProcedure());
        }
    }




}
