/*
 * Serializable holder of what the gateway returns for a web view form post. The payment token is
 * fixed at construction; the redirect URL, post data, success, error and shadow URLs and the
 * isAdyen flag are filled in through setters.
 */
package com.accenture.msc.model.creditCard;

import android.text.TextUtils;

import com.accenture.msc.model.personalinfo.billing.PaymentMethod;

import java.io.Serializable;

/**
 * Class to encapsulate all the info sent by the api to make a post form payload inside a webview
 */

public class CreditCardGatewayResponse implements Serializable {

    private String errorUrl;
    /**
     * The only final field, so paymentToken cannot be changed after the constructor.
     */
    private final String paymentToken;
    private String postData;
    private String redirectURL;
    private String shadowUrl;
    private String successUrl;
    private boolean isAdyen;

    public CreditCardGatewayResponse(String redirectURL, String paymentToken)
    {
        this.redirectURL = redirectURL;
        this.paymentToken = paymentToken;
    }

    public String getErrorUrl() {
        return errorUrl;
    }

    public String getPaymentToken() {
        return paymentToken;
    }

    public String getPostData() {
        return postData;
    }

    public String getRedirectURL() {
        return redirectURL;
    }

    public String getShadowUrl() {
        return shadowUrl;
    }

    public String getSuccessUrl() {
        return successUrl;
    }

    public boolean isAdyen() {
        return isAdyen;
    }

    public void setAdyen(boolean adyen) {
        isAdyen = adyen;
    }

    public void setErrorUrl(String errorUrl) {
        this.errorUrl = errorUrl;
    }

    /**
     * Adds the params to the redirect URL
     */
    public void setPaymentMethod(PaymentMethod method){
        // Appends the method's code and amount as query parameters, and does nothing when the
        // redirect URL is null or empty or method is null. Example: URL R with code "CC" and
        // amount "10.00" becomes "R?paymentMethod=CC&amount=10.00". Each call appends again, and a
        // later setRedirectURL discards the parameters.
        if(!TextUtils.isEmpty(redirectURL) && method != null){
            redirectURL +=  "?paymentMethod={paymentMethod}&amount={amount}"
                    .replace("{paymentMethod}", method.getCode())
                    .replace("{amount}", method.getAmountValue());
        }
    }

    public void setPostData(String postData) {
        this.postData = postData;
    }

    public void setRedirectURL(String redirectURL) {
        this.redirectURL = redirectURL;
    }

    public void setShadowUrl(String shadowUrl) {
        this.shadowUrl = shadowUrl;
    }

    public void setSuccessUrl(String successUrl) {
        this.successUrl = successUrl;
    }
}
