/*
 * Hosts a WebView that loads the URL given to create and steers every navigation it sees through
 * the account creation config: links that match the external-link rule are handed to WebViewUtils,
 * and all others are loaded in the same WebView. A URL that matches the completion rule, seen in
 * onCreateWindow, shouldOverrideUrlLoading or onPageFinished, sets accountCreated and clears the
 * retry callback. setProgressVisible shows no spinner; it registers showRetryDialogOnUi with
 * FragmentHelper or clears it. onResume registers it, and onPause, external links and completion
 * clear it. The WebView is built once, re-added to each new container view and detached in
 * onDestroyView, and the parent's keyboard observer is off while the view exists.
 */
package app.login;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.accenture.base.util.FragmentUtils;
import com.accenture.base.util.KeyboardObserver;
import com.accenture.base.util.KeyboardUtils;
import com.accenture.base.util.Logger2;
import com.accenture.msc.MscApplication;
import com.accenture.msc.model.config.bootstrap.MscAccountCreationConfig;
import com.msccruises.mscforme.R;

import app.base.BaseContainerFragment;
import app.fragment.BaseMasterFragment;
import app.fragment.BaseWebViewFragment;
import app.navigation.BaseRequest;
import app.navigation.DialogHelper;
import app.navigation.FragmentHelper;
import app.navigation.WebViewUtils;

/**
 * WebView fragment that hosts the account creation website.
 */

public class AccountCreationFragment extends BaseWebViewFragment {

    /**
     * Read in onViewCreated before the WebView is built, so it is set before any client callback
     * below can use it.
     */
    private MscAccountCreationConfig accountConfig;
    /**
     * Set to true on the first completion URL and never reset here; after that,
     * setProgressVisible(true) clears the callback instead of registering it.
     */
    private boolean accountCreated = false;
    /**
     * Chooses the toolbar title in onResume: 1 or 2 give the registration title, 3 gives the login
     * title, and any other value gives a null title.
     */
    private int requestType;
    /**
     * Kept across view recreation, so the page and its history survive when the fragment's view is
     * destroyed and rebuilt.
     */
    private  WebView webView;

    /**
     * Runs when the dialog's OK button is pressed. It clears the retry callback first, then goes
     * back 150 ms later on a Handler bound to the looper of the thread that runs it.
     */
    private void onRetryClicked(DialogInterface dialog, int which) {
        dialog.dismiss();
        setProgressVisible(false);
        new Handler().postDelayed(() -> FragmentHelper.goBack(this), 150);
    }

    /**
     * Builds views, so it must run on the UI thread; showRetryDialogOnUi ensures this. The cancel
     * button gets no listener.
     */
    private void showRetryDialog() {
        DialogHelper.createBuilder(getContext())
                .setTitle(R.string.create_account_webview_dialog_title)
                .setIcon(R.string.create_account_webview_dialog_message)
                .setCancelButton(null)
                .setOkButton(this::onRetryClicked)
                .showDialog();
    }

    /**
     * Returns true with no dialog when the fragment has no activity, and false once the dialog has
     * been posted to the UI thread.
     */
    private boolean showRetryDialogOnUi() {
        if (getActivity() == null) return true;
        getActivity().runOnUiThread(this::showRetryDialog);
        return false;
    }

    /**
     * Only the URL goes into the arguments; requestType is set on this instance alone.
     */
    public static AccountCreationFragment create(String url, int requestType) {
        AccountCreationFragment fragment = new AccountCreationFragment();
        fragment.setArguments(createArguments(url));
        fragment.requestType = requestType;
        return fragment;
    }

    /**
     * Clears the retry callback before leaving the page, so the external app or browser opens with
     * no retry dialog pending.
     */
    private void openExternalLink(View view, String url) {
        setProgressVisible(false);
        WebViewUtils.openUrlFromView(view, url);
    }

    @Override
    protected WebChromeClient createChromeClient() {
        return new WebChromeClient() {

            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                // The hit test result holds the URL of the link that asked for the new window.
                Uri destinationUri = Uri.parse(view.getHitTestResult().getExtra());
                Logger2.warnWithTag("WebViewClient", "URI of destination: " + destinationUri);
                KeyboardUtils.hideKeyboardForView(view);
                String url = destinationUri.toString();
                // The external-link rule is checked first, so a URL that matches both rules is
                // opened externally and does not mark the account as created.
                if (accountConfig.isOpenExternalLinks(url)) {
                    openExternalLink(view, url);
                } else {
                    if (accountConfig.isCompleteCreation(url)) {
                        accountCreated = true;
                        setProgressVisible(false);
                    }
                    view.loadUrl(url);
                }
                // Returning false creates no new window; the target has already been opened
                // externally or loaded in this WebView.
                return false;
            }
        };
    }

    @Override
    protected WebViewClient createWebViewClient() {
        return new BaseRequest(this) {

            @Override
            public void onPageFinished(WebView view, String url) {
                // WebView does not call shouldOverrideUrlLoading for loads started with loadUrl,
                // such as the first one, so a completion page reached that way is caught only
                // here.
                super.onPageFinished(view, url);
                if (accountConfig.isCompleteCreation(url)) {
                    accountCreated = true;
                    setProgressVisible(false);
                }
            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger2.warnWithTag("WebViewClient", "UrlShouldOverride: " + url);
                KeyboardUtils.hideKeyboardForView(view);
                if (accountConfig.isOpenExternalLinks(url)) {
                    openExternalLink(view, url);
                } else {
                    if (accountConfig.isCompleteCreation(url)) {
                        accountCreated = true;
                        setProgressVisible(false);
                    }
                    view.loadUrl(url);
                }
                // Returns true because this method has already handled the URL, either externally
                // or with its own loadUrl.
                return true;
            }
        };
    }

    @Override
    protected void configureWebView(WebView webView) {
        super.configureWebView(webView);
        // Replaces the default user agent with the one from the config before the first page
        // loads.
        webView.getSettings().setUserAgentString(MscApplication.getConfiguration().getMscAccountCreationConfig().getUserAgent());
    }

    /**
     * Example: onResume calls this with true, which registers the retry callback while
     * accountCreated is false. After a completion URL, the same call clears the callback and
     * requests focus instead.
     */
    protected void setProgressVisible(boolean visible) {
        if (visible && !accountCreated) {
            FragmentHelper.registerCallback(this, this::showRetryDialogOnUi);
        } else {
            FragmentHelper.registerCallback(this, null);
            FragmentUtils.requestFocusOnUiThread(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_container, container, false);
    }

    @Override
    public void onDestroyView() {
        try {
            // A null parent, or one of the wrong type, throws here; the exception is logged and
            // teardown goes on.
            BaseContainerFragment parentFragment = ((BaseContainerFragment) getParentFragment());
            KeyboardObserver.KeyboardObserverDelegate observer = (KeyboardObserver.KeyboardObserverDelegate) parentFragment.getHelper();
            observer.setEnabled(true);
        } catch (Exception e) {
            Logger2.logException(e);
        }
        // A View can have only one parent, so the kept WebView must leave the old container before
        // onViewCreated adds it to a new one.
        if(webView != null && webView.getParent() != null){
            ((ViewGroup) this.webView.getParent()).removeView(this.webView);
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears the retry callback while the fragment is not in the foreground.
        setProgressVisible(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        String title = null;
        switch (requestType) {
            case 1:
            case 2:
                title = getString(R.string.account_registration_title);
                break;
            case 3:
                title = getString(R.string.login_msc_account_title);
                break;
        }

        FragmentHelper.configureToolbar(false, BaseMasterFragment.HeaderButton.X, null, title, this);
        // Registers the retry callback again on each resume unless the account is already created.
        setProgressVisible(true);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Turns the parent's keyboard observer off while this fragment's view exists;
        // onDestroyView turns it back on.
        try {
            BaseContainerFragment parentFragment = ((BaseContainerFragment) getParentFragment());
            KeyboardObserver.KeyboardObserverDelegate observer = (KeyboardObserver.KeyboardObserverDelegate) parentFragment.getHelper();
            observer.setEnabled(false);
        } catch (Exception e) {
            Logger2.logException(e);
        }

        accountConfig = MscApplication.getConfiguration().getMscAccountCreationConfig();

        // On the first pass the WebView is built, configured, cleared and loaded. On later passes
        // the existing one is only re-added, so no reload happens.
        if(webView == null){
            webView = new WebView(getContext());
            webView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
            ((FrameLayout) view.findViewById(R.id.webView_container)).addView(webView);
            configureWebView(webView);
            // Runs after configureWebView and before the first loadUrl, so it acts on the new
            // WebView before any page is fetched.
            clearWebData(getContext(),webView);
            FragmentHelper.setVisibleState(this, true);
            String url = getUrl();
            webView.loadUrl(url);
            Logger2.warnWithTag("WebView", "Load url: " + url);
        } else {
            ((FrameLayout) view.findViewById(R.id.webView_container)).addView(webView);
        }


    }

}
