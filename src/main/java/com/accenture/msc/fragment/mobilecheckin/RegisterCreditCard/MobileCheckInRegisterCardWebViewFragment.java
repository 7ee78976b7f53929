/*
 * Hosts the card payment gateway page in a WebView and turns where that page navigates into a
 * registration result. onViewCreated copies the success and error URL prefixes from the stored
 * gateway response, and getUrl, configureWebView and loadUrlAndMark take the page address,
 * settings and optional POST body from that same response. Every URL the page tries to open passes
 * through handleRedirectUrl: the error prefix or a load error marks the registration failed and
 * opens the result screen at once, while the success prefix sends a finalize request whose
 * response stores the card before the result screen opens.
 */
package com.accenture.msc.fragment.mobilecheckin.RegisterCreditCard;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import com.accenture.base.util.FragmentUtils;
import com.accenture.base.util.Logger2;
import com.accenture.msc.MscApplication;
import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.fragment.mobilecheckin.MobileCheckInFlowFragment;
import com.accenture.msc.model.config.ShipConfiguration;
import com.accenture.msc.model.config.bootstrap.b2c.B2CConfig;
import com.accenture.msc.model.creditCard.CreditCardGatewayRequest;
import com.accenture.msc.model.creditCard.CreditCardGatewayResponse;
import com.accenture.msc.model.personalinfo.billing.BillingCompact;
import com.msccruises.mscforme.R;

import app.fragment.BaseMasterFragment;
import app.fragment.NavigationFragment;

import app.navigation.BaseRequest;
import app.navigation.FragmentHelper;
import app.navigation.TextViewUtils;

import com.android.volley.VolleyError;

public class MobileCheckInRegisterCardWebViewFragment extends NavigationFragment {
    /**
     * Prefix the gateway redirects to when entry succeeds; compared case-insensitively in
     * handleRedirectUrl, as is errorUrl.
     */
    private String successUrl;
    private String errorUrl;

    //region WEB VIEW CLIENT
    @Override
    protected WebViewClient createWebViewClient() {
        // The base request client is extended; only load errors and URL overriding are changed.
        return new BaseRequest(this) {

            /**
             * Catches load errors on API >= 23.
             * Any error other than a favicon ends the registration as failed.
             */
            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                Logger2.debugWithTag("on Recived Error", error.getDescription().toString());
                if (request.getUrl().toString().contains(".ico")) {
                    // Don´t stop on error, continue
                    return;
                }
                // Any exception from the toast or from leaving the page is logged and not rethrown
                // out of the WebView callback.
                try {
                    TextViewUtils.showToast(getContext(), "On Received Error: " + error.getDescription().toString());
                    exitWithResult(false);
                } catch (Exception e) {
                    Logger2.error("Error", e);
                }
            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning true stops the WebView loading a result URL; any other URL is left to
                // the base client.
                return handleRedirectUrl(request.getUrl().toString()) || super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // String overload used by older API levels, with the same handling as the
                // request-based one above.
                return handleRedirectUrl(url) || super.shouldOverrideUrlLoading(view, url);
            }
        };
    }

    private boolean handleRedirectUrl(final String url) {
        // A null or empty URL is never treated as a result URL.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Logger2.warn("url: " + url);
        if (url.toLowerCase().startsWith(errorUrl.toLowerCase())) {
            Logger2.warn("exit wit error");
            exitWithResult(false);
            return true;
        }
        if (url.toLowerCase().startsWith(successUrl.toLowerCase())) {
            Logger2.warn("exit wit success");
            exitWithResult(true);
            return true;
        }
       return false;
    }
    //endregion

    private void exitWithResult(final boolean processing){
        // processing true means the page reported success; false means it failed.
        MobileCheckInFlowFragment.CreditCardState state = getFlowController().getCreditCardState();
        // A failure needs no server call: the flag is stored and the result screen opens straight
        // away with its retry button.
        if(!processing){
            state.setProcessing(processing);
            navigateTo(R.id.action_mobileCheckInRegisterCardWebViewFragment_to_mobileCheckInRegisterCardResultFragment);
            return;
        }
        // The finalize request is built from the state as it is now, before the listener is
        // created and started.
        final CreditCardGatewayRequest request = state.buildFinalizeRequest();

        new SpinnerRequestListener<BillingCompact>(this) {

            @Override
            protected boolean submit() {
                getPresenter().getPaymentApi().requestValretiaCreditCardRegistration(request, this);
                return true;
            }

            @Override
            public void onResponse(BillingCompact response) {
                super.onResponse(response);
                // Flag and card details from the billing response are stored before navigating, so
                // the result screen can show the card type and serial.
                getFlowController().getCreditCardState().setProcessing(processing);
                getFlowController().getCreditCardState().setCreditCardFrom(response);
                navigateTo(R.id.action_mobileCheckInRegisterCardWebViewFragment_to_mobileCheckInRegisterCardResultFragment);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(null);
                // A failed finalize still ends on the result screen, with the flag false so it
                // shows the failure view.
                getFlowController().getCreditCardState().setProcessing(false);
                navigateTo(R.id.action_mobileCheckInRegisterCardWebViewFragment_to_mobileCheckInRegisterCardResultFragment);
            }
        }.start();
    }

//region CHECK IN FLOW
   public MobileCheckInFlowFragment.CheckInFlowState getFlowController(){
        return MobileCheckInFlowFragment.findFlowController(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The gateway response must already be stored by the guest selection screen or the retry
        // button; it is used without a null check.
        CreditCardGatewayResponse response = getFlowController().getCreditCardState().getPaymentResponse();
        successUrl = response.getSuccessUrl();
        errorUrl = response.getErrorUrl();

        FragmentHelper.setVisibleState(this, true);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentHelper.configureToolbar(true, BaseMasterFragment.HeaderButton.CANCEL, null, this.getString(R.string.webcheckin_credit_card), this);
        // The gateway page is step 2 of the three-step registration path.
        getFlowController().updateStep(2, 3);
        FragmentUtils.requestFocusOnUiThread(this);
    }
//endregion

    //region UTILS
    @Override
    public String getUrl() {
        String response = getFlowController().getCreditCardState().getPaymentResponse().getRedirectURL();
        // The redirect URL from the gateway is rewritten for the current B2C environment before it
        // is loaded.
        return ShipConfiguration.updateUrlWithB2CEnvironment(response);
    }

    @Override
    protected void configureWebView(WebView webview) {
        super.configureWebView(webview);
        // Only for responses with this flag, the user agent comes from the B2C config and caching
        // is turned off; with no config loaded the WebView keeps the base settings.
        if(getFlowController().getCreditCardState().getPaymentResponse().isAdyen()){
            B2CConfig config = MscApplication.getInstance().getB2cConfig();
            if (config == null) {
                return;
            }
            webview.getSettings().setUserAgentString(config.getUserAgent());
            webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
    }

    @Override
    protected void loadUrlAndMark(WebView webView, String url) {
        String postData = getFlowController().getCreditCardState().getPaymentResponse().getPostData();
        // Without post data the base load is used; otherwise the page is requested by POST, with
        // the string encoded in the platform default charset, and the base method is not called.
        if(postData==null){
            super.loadUrlAndMark(webView, url);
            return;
        }
        webView.postUrl(url, postData.getBytes());
    }
//endregion

}
