/*
 * Builds a card verification request from a tid, shop id and payment id. The constructor derives a
 * signature from the three ids and reads the verify method from the application's bootstrap
 * configuration. Afterwards every field is final and only getters are offered.
 */
package com.accenture.msc.model.creditCard;

import com.accenture.msc.MscApplication;
import com.accenture.msc.utils.crypto.IntentExtras;

public class CreditCardVerifyRequest {
    private final String tid;
    private final String shopId;
    private final String paymentID;
    private final String signature;
    private final String method;

    public CreditCardVerifyRequest(String tid, String key, String shopId, String paymentID) {
        this.tid = tid;
        this.shopId = shopId;
        this.paymentID = paymentID;
        // The signature is computed here, once, from the same three values stored above, so it
        // always matches them.
        this.signature = getKey(tid, shopId, paymentID);
        // Read at construction, so the application configuration must already be loaded when this
        // request is built.
        this.method = MscApplication.getConfiguration().getBootstrap().getIngenicoConfig().getVerifyMethod();
    }

    public String getKey(String tid, String shopId, String paymentID) {
        // Joined in a fixed order with no separator: tid "T1", shop "S2" and payment "P3" give
        // "T1S2P3". Changing the order changes the signature.
        final String queueStr = tid + shopId + paymentID;
        return IntentExtras.hash(queueStr);
    }

    public String getMethod() {
        return this.method;
    }

    public String getPaymentID() {
        return paymentID;
    }

    public String getShopId() {
        return shopId;
    }

    public String getSignature() {
        return signature;
    }

    public String getTid() {
        return tid;
    }
}
