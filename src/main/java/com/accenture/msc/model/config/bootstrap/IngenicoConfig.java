/*
 * Holds a service configuration: an endpoint URL, names for an init method and a verify method, a
 * nested group of request parameters and a credit-card switch, all fixed at construction. The URL
 * is never returned as stored. getUrl passes it through the application configuration's
 * relativizeUrl on every call, so the result depends on that configuration at call time. The
 * nested parameters class is an immutable group of strings returned unchanged.
 */
package com.accenture.msc.model.config.bootstrap;

import com.accenture.msc.MscApplication;

public class IngenicoConfig {

    /**
     * Stored as given; callers see it only after relativizeUrl.
     */
    private final String url;
    private final String initMethod;
    private final String verifyMethod;
    private final IngenicoParameters parameters;
    private final boolean creditCardEnabled;

    public IngenicoConfig(String url, String initMethod, String verifyMethod, IngenicoParameters parameters, boolean creditCardEnabled) {
        this.url = url;
        this.initMethod = initMethod;
        this.verifyMethod = verifyMethod;
        this.parameters = parameters;
        this.creditCardEnabled = creditCardEnabled;
    }

    public String getInitMethod() {
        return initMethod;
    }

    public IngenicoParameters getParameters() {
        return parameters;
    }

    /**
     * Computed on each call rather than cached, so it reflects whatever configuration
     * MscApplication holds at that moment.
     */
    public String getUrl() {
        return MscApplication.getConfiguration().relativizeUrl(url);
    }

    public String getVerifyMethod() {
        return verifyMethod;
    }

    public boolean isCreditCardEnabled() {
        return creditCardEnabled;
    }

    /**
     * Every value is kept as a String, amount included, so any parsing or formatting is left to
     * the caller.
     */
    public static class IngenicoParameters {
        private final String tid;
        private final String shopId;
        private final String trType;
        private final String amount;
        private final String notifyUrl;
        private final String errorUrl;
        private final String regenPayInstrToken;
        private final String keepOnRegenPayInstrToken;
        private final String payInstrTokenAlg;

        /**
         * Nine positional String parameters of the same type, so a swapped pair compiles without
         * error.
         */
        public IngenicoParameters(String tid, String shopId, String trType, String amount, String notifyUrl, String errorUrl, String regenPayInstrToken, String keepOnRegenPayInstrToken, String payInstrTokenAlg) {
            this.tid = tid;
            this.shopId = shopId;
            this.trType = trType;
            this.amount = amount;
            this.notifyUrl = notifyUrl;
            this.errorUrl = errorUrl;
            this.regenPayInstrToken = regenPayInstrToken;
            this.keepOnRegenPayInstrToken = keepOnRegenPayInstrToken;
            this.payInstrTokenAlg = payInstrTokenAlg;
        }

        public String getAmount() {
            return amount;
        }

        public String getErrorUrl() {
            return errorUrl;
        }

        public String getKeepOnRegenPayInstrToken() {
            return keepOnRegenPayInstrToken;
        }

        public String getNotifyUrl() {
            return notifyUrl;
        }

        public String getPayInstrTokenAlg() {
            return payInstrTokenAlg;
        }

        public String getRegenPayInstrToken() {
            return regenPayInstrToken;
        }

        public String getShopId() {
            return shopId;
        }

        public String getTid() {
            return tid;
        }

        public String getTrType() {
            return trType;
        }
    }
}
