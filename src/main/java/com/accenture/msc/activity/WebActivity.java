/*
 * Hosts a web fragment for a card payment page and returns its outcome to the caller as an
 * activity result. onCreate reads the start URL, the success and failure URLs, a serialized credit
 * card session and a result code from the launching intent, then adds the fragment built by
 * WebFragmentFactory. verifyCreditCard and finalizeOnBoardCard, called from outside, each run a
 * request through ConnectivityService and store card data in fields. Both end in finishWithUrl,
 * which packs the chosen URL and those fields into the result intent and finishes.
 */
package com.accenture.msc.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.appcompat.app.AppCompatActivity;

import com.accenture.base.RequestContext;
import com.accenture.msc.MscApplication;
import com.accenture.msc.connectivity.ConnectivityService;
import com.accenture.msc.connectivity.tasks.RequestTask;
import com.accenture.msc.connectivity.tasks.TaskGroup;
import com.accenture.msc.fragments.web.payment.CheckinCreditCard;
import com.accenture.msc.fragments.web.payment.WebFragmentFactory;
import com.accenture.msc.model.checkin.WCIsendCRMResponse;
import com.accenture.msc.model.creditCard.CreditCardGatewayRequest;
import com.accenture.msc.model.creditCard.CreditCardOnBoardFinalizeRequest;
import com.accenture.msc.model.creditCard.CreditCardVerifyRequest;
import com.accenture.msc.model.creditCard.CreditCardVerifyResponse;
import com.accenture.msc.model.passenger.Passenger;
import com.accenture.msc.model.passenger.PassengerInformation;
import com.accenture.msc.model.personalinfo.billing.BillingCompact;
import com.accenture.msc.utils.intent.IntentExtras;
import com.android.volley.VolleyError;
import com.msccruises.mscforme.R;

import java.util.ArrayList;
import java.util.List;

public class WebActivity extends AppCompatActivity {

    private String successUrl;
    private String failureUrl;
    private CheckinCreditCard.CreditCardSession creditCardSession;
    /**
     * Fallback result code for setResult; onCreate replaces it with the RESULT_CODE extra, which
     * defaults to the same 456.
     */
    private int resultCode = 456;
    
    /**
     * Filled by the response handlers before finishWithUrl copies them into the result; they stay
     * null or false if the activity finishes before any response.
     */
    private String maskedPan;
    private String cardBrand;
    private boolean appRating;
    /**
     * Cleared by any failing per-passenger CRM request and read once all tasks complete to choose
     * the success or failure URL.
     */
    private boolean allSucceeded = true;

    public void setAppRating(boolean appRating) {
        this.appRating = appRating;
    }

    public void setCardBrand(String cardBrand) {
        this.cardBrand = cardBrand;
    }

    public void setMaskedPan(String maskedPan) {
        this.maskedPan = maskedPan;
    }

    public String getSuccessUrl() {
        return successUrl;
    }

    public String getFailureUrl() {
        return failureUrl;
    }

    public CheckinCreditCard.CreditCardSession getCreditCardSession() {
        return creditCardSession;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main_web_frame);

        // Orientation is applied only on a fresh start, not when the activity is recreated from
        // saved state.
        if (savedInstanceState == null) {
            applyOrientation(null);
        }

        // Extras are read on every creation, including recreation, so the fields come back from
        // the launching intent rather than from saved state.
        if (getIntent() != null) {
            Intent intent = getIntent();

            String url = intent.getStringExtra(IntentExtras.URL);
            successUrl = intent.getStringExtra(IntentExtras.SUCCESS_URL);
            failureUrl = intent.getStringExtra(IntentExtras.FAILURE_URL);

            creditCardSession = (CheckinCreditCard.CreditCardSession) intent.getSerializableExtra(IntentExtras.CREDIT_CARD_SESSION);

            resultCode = intent.getIntExtra(IntentExtras.RESULT_CODE, 456);

            // On recreation the fragment manager restores the existing fragment, so adding one
            // here again would stack a duplicate in the frame.
            if (savedInstanceState == null) {
                Fragment fragment = WebFragmentFactory.newInstance(url);
                getSupportFragmentManager()
                        .beginTransaction()
                        .add(R.id.main_web_frame, fragment)
                        .commit();
            }
        }
    }

    /**
     * Applies the screen orientation that the application defines for the given fragment.
     */
    private void applyOrientation(Fragment fragment) {
        // The value from resolveSpanCount goes straight to setRequestedOrientation and so is used
        // as an orientation constant; both calls in this file pass null.
        int orientation = MscApplication.getAppState().resolveSpanCount(fragment);
        setRequestedOrientation(orientation);
    }

    /**
     * Verifies the credit card payment, sends the result for every passenger and then
     * finishes with the success or failure URL.
     */
    public void verifyCreditCard(final RequestContext requestContext, final ConnectivityService connectivityService) {
        // With no session or gateway request there is nothing to verify; the method returns
        // without finishing, so the activity stays open.
        if (creditCardSession == null || creditCardSession.getGatewayRequest() == null) {
            return;
        }

        new RequestTask<CreditCardVerifyResponse>(requestContext) {
            @Override
            public void onResponse(CreditCardVerifyResponse response) {
                super.onResponse(response);
                // Card data is stored before the error check, so a failure result still carries
                // the masked PAN and brand from the response.
                setMaskedPan(response.getMaskedPan());
                setCardBrand(response.getBrand());

                if (response.isError()) {
                    finishWithUrl(getFailureUrl());
                    return;
                }

                List<TaskGroup.PassengerTask> passengerRequests = new ArrayList<>();
                // Reset here because the field may still hold false from an earlier run.
                allSucceeded = true;
                for (final Passenger passenger : creditCardSession.getPassengers()) {
                    // Sets the same value on the one shared response on each pass, so every
                    // PassengerInformation is built from that response carrying the gateway
                    // request's ResId.
                    response.setResID(creditCardSession.getGatewayRequest().getResId());
                    final PassengerInformation passengerInformation = new PassengerInformation(passenger, response, false);
                    // Each task sends one CRM update for its passenger when the group runs it.
                    passengerRequests.add(new TaskGroup.PassengerTask<WCIsendCRMResponse>(requestContext) {
                        @Override
                        protected void perform() {
                            connectivityService.getCheckinService().sendCrm(this, passengerInformation, true, null, null);
                        }

                        @Override
                        public void onResponse(WCIsendCRMResponse response) {
                            super.onResponse(response);
                        }

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            super.onErrorResponse(error);
                            // One failing passenger is enough to send the whole result to the
                            // failure URL.
                            allSucceeded = false;
                        }

                    });
                }

                // Finishes once after all passenger tasks complete; with two passengers where one
                // request errors, allSucceeded is false and the failure URL is returned.
                new TaskGroup(passengerRequests, requestContext) {
                    @Override
                    protected void onTasksCompleted() {
                        super.onTasksCompleted();
                        finishWithUrl(allSucceeded ? getSuccessUrl() : getFailureUrl());
                    }
                }.execute();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                // A verification error finishes with the failure URL and no CRM calls are made.
                finishWithUrl(getFailureUrl());
            }

            @Override
            protected boolean submit() {
                // The verify request combines the gateway request's tid, signature and shop id
                // with the session payment's id.
                CreditCardGatewayRequest creditCardGatewayRequest = creditCardSession.getGatewayRequest();
                CreditCardVerifyRequest verifyRequest = new CreditCardVerifyRequest(creditCardGatewayRequest.getTid(),
                        creditCardGatewayRequest.getSignature(),
                        creditCardGatewayRequest.getShopId(),
                        creditCardSession.getPayment().getPaymentID());
                connectivityService.getCreditCardService().verifyCreditCard(verifyRequest, this);
                return true;
            }
        }.start();
    }

    /**
     * Sets the result with the given URL and the card data, then finishes the activity.
     */
    public void finishWithUrl(String url) {
        // The result carries whatever the card fields hold at this moment, null if no response set
        // them.
        Intent intent = new Intent();
        intent.putExtra(IntentExtras.FINALIZED_URL, url);
        intent.putExtra(IntentExtras.MASKED_PAN, maskedPan);
        intent.putExtra(IntentExtras.CARD_BRAND, cardBrand);
        intent.putExtra(IntentExtras.APP_RATING, appRating);
        // Uses the result code taken from the intent, so the caller receives the code it passed
        // in.
        setResult(resultCode, intent);
        finish();
    }

    /**
     * Finalizes the on-board card for all passengers of the session in one request and finishes
     * with success only when the reply holds an on-board card; unlike verifyCreditCard, a missing
     * session finishes with the failure URL instead of returning silently.
     */
    public void finalizeOnBoardCard(final RequestContext requestContext, final ConnectivityService connectivityService) {
        if (creditCardSession == null) {
            finishWithUrl(getFailureUrl());
            return;
        }

        // Passenger ids are collected up front and captured by submit; an empty passenger list
        // still sends the request, with no ids.
        List<String> ids = new ArrayList<>();
        
        for (Passenger p : creditCardSession.getPassengers()) {
            ids.add(p.getPassengerId());
        }

        new RequestTask<BillingCompact>(requestContext) {
            @Override
            public void onResponse(BillingCompact response) {
                super.onResponse(response);
                // A null body or one without an on-board card counts as failure; appRating is set
                // only on the success path.
                if (response != null && response.getOnBoardCreditCard() != null) {
                    setMaskedPan(response.getOnBoardCreditCard().getSerialN());
                    setCardBrand(response.getOnBoardCreditCard().getType());
                    setAppRating(response.isAppRating());
                    finishWithUrl(getSuccessUrl());
                } else {
                    finishWithUrl(getFailureUrl());
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                finishWithUrl(getFailureUrl());
            }

            @Override
            protected boolean submit() {
                // Uses the payment token rather than the payment id used in verification, with the
                // FINALIZE stage.
                CreditCardOnBoardFinalizeRequest verifyRequest = new CreditCardOnBoardFinalizeRequest(
                        ids, creditCardSession.getPayment().getPaymentToken(), CreditCardOnBoardFinalizeRequest.CCOnBoardStage.FINALIZE);
                connectivityService.getCreditCardService().finalizeOnBoardCreditCard(verifyRequest, this);
                return true;
            }
        }.start();
    }

}
