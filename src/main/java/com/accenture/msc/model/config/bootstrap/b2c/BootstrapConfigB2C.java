/*
 * Holds web-view configuration: market configs keyed by office code, login paths, prepaid service
 * paths, a user agent, a minimum age and three URL pattern lists. Most URL getters find the market
 * for the logged-in account's office through SessionManager and append a relative path to that
 * market's base URL. They therefore need a logged-in account whose office has a market; when
 * getMarketConfig returns null, the concat call throws NullPointerException. getLoginBody builds a
 * form-encoded string from the account's booking and identity. The white, black and external lists
 * decide, by regular expression, how a URL is treated.
 */
package com.accenture.msc.model.config.bootstrap.b2c;

import com.accenture.base.util.Logger2;
import com.accenture.msc.connectivity.session.SessionManager;
import com.accenture.msc.model.security.LoggedAccount;
import com.accenture.msc.utils.DateUtils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BootstrapConfigB2C {

    /**
     * Login page path and success path, which the outer getters append to the market base URL,
     * plus a timeout.
     */
    public static class Login {
        private final String url;
        private final String successUrl;
        private final int timeout;

        public Login(String url, String successUrl, int timeout) {
            this.url = url;
            this.successUrl = successUrl;
            this.timeout = timeout;
        }

        public String getSuccessUrl() {
            return successUrl;
        }

        public int getTimeout() {
            return timeout;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * Relative paths of the prepaid service pages. Only the other-services getter replaces a null
     * path, so the other URL getters throw in concat when their path is null.
     */
    public static class Services {
        private final String prepaidVelbeliaUrl;
        private final String prepaidWellnessUrl;
        private final String prepaidBeverageUrl;
        private final String prepaidRestaurantsUrl;
        private final String prepaidOtherServicesUrl;

        public Services(String prepaidVelbeliaUrl, String prepaidWellnessUrl, String prepaidBeverageUrl, String prepaidRestaurantsUrl, String prepaidOtherServicesUrl) {
            this.prepaidVelbeliaUrl = prepaidVelbeliaUrl;
            this.prepaidWellnessUrl = prepaidWellnessUrl;
            this.prepaidBeverageUrl = prepaidBeverageUrl;
            this.prepaidRestaurantsUrl = prepaidRestaurantsUrl;
            this.prepaidOtherServicesUrl = prepaidOtherServicesUrl;
        }

        public String getPrepaidBeverageUrl() {
            return prepaidBeverageUrl;
        }

        public String getPrepaidOtherServicesUrl() {
            // Null becomes "", so getOtherServices then yields just the market base URL.
            return prepaidOtherServicesUrl != null ? prepaidOtherServicesUrl : "";
        }

        public String getPrepaidRestaurantsUrl() {
            return prepaidRestaurantsUrl;
        }

        public String getPrepaidVelbeliaUrl() {
            return prepaidVelbeliaUrl;
        }

        public String getPrepaidWellnessUrl() {
            return prepaidWellnessUrl;
        }
    }

    private final HashMap<String, MarketConfig> marketConfigs;
    private final List<String> whiteList;
    private final List<String> blackList;
    private final List<String> externalUrls;
    private final String purchaseCompletedUrl;
    private final Services services;
    private final Login login;
    private final String userAgent;
    private final int minAge;

    /**
     * Shared fields that every isUrlValid call overwrites, so concurrent calls of that method use
     * the same pair.
     */
    private Matcher m;
    private Pattern p;

    public BootstrapConfigB2C(HashMap<String, MarketConfig> marketConfigs, Services services, List<String> whiteList,
                              String userAgent, String purchaseCompletedUrl, Login login, int minAge, List<String> blackList, List<String> externalUrls) {
        this.marketConfigs = marketConfigs;
        this.services = services;
        this.whiteList = whiteList;
        this.userAgent = userAgent;
        this.blackList = blackList;
        this.purchaseCompletedUrl = purchaseCompletedUrl;
        this.login = login;
        this.externalUrls = externalUrls;
        this.minAge = minAge;
    }

    public String getBeverageUrl() {
        return getMarketConfig().getB2cBaseURL().concat(services.getPrepaidBeverageUrl());
    }

    public Login getLogin() {
        return login;
    }

    /**
     * Joins the non-null booking and identity values as key=value pairs separated by "&"; null
     * values are skipped. For example, first name "Ann Lee" becomes "Ann+Lee" in urlParam,
     * "Ann%2BLee" after URLEncoder, and "Ann+Lee" again after the final replace. If the booking
     * number is null, the string starts with "&". Any exception, including one from a null account
     * or booking, is logged and gives null.
     */
    public String getLoginBody() {
        LoggedAccount account = SessionManager.getLoggedAccount();
        String header = "";
        try {
            if (account.getBooking().getNumber() != null) {
                header = header.concat("booking-number=" + URLEncoder.encode(urlParam(account.getBooking().getNumber()), "UTF-8"));
            }
            if (account.identity.getFirstName() != null) {
                header = header.concat("&booking-firstName=" + URLEncoder.encode(urlParam(account.identity.getFirstName()), "UTF-8"));
            }
            if (account.identity.getLastName() != null) {
                header = header.concat("&booking-lastName=" + URLEncoder.encode(urlParam(account.identity.getLastName()), "UTF-8"));
            }
            // Added unconditionally, so a body built without an exception is never empty.
            header = header.concat("&booking-login=" + "true");
            if (account.identity.getPassengerId() != null) {
                header = header.concat("&booking-paxid=" + URLEncoder.encode(urlParam(account.identity.getPassengerId()), "UTF-8"));
            }
            if (account.identity.getBirthDate() != null) {
                // The birth date is formatted with DateUtils' date format before being encoded.
                header = header.concat("&booking-dob=" + URLEncoder.encode(urlParam(DateUtils.getDateFormat().format(account.identity.getBirthDate())), "UTF-8"));
            }
            if (account.getBooking().getCruiseId() != null) {
                header = header.concat("&booking-cruiseid=" + URLEncoder.encode(urlParam(account.getBooking().getCruiseId()), "UTF-8"));
            }
            // spaces were turned into '+' by urlParam and then encoded; restore them
            header = header.replaceAll("%2B", "+");
        } catch (Exception e) {
            Logger2.errorWithTag("B2C", "Exception", e);
            return null;
        }
        return header;
    }

    public String getLoginSuccessUrl() {
        return getMarketConfig().getB2cBaseURL().concat(login.getSuccessUrl());
    }

    public int getLoginTimeOut() {
        return login.timeout;
    }

    public String getLoginUrl() {
        return getMarketConfig().getB2cBaseURL().concat(login.getUrl());
    }

    /**
     * The map key is the logged-in office in upper case, so office "it" looks up "IT". An unknown
     * office gives null from the map. A null account, identity or office throws, which is logged
     * and also returns null.
     */
    public MarketConfig getMarketConfig() {
        LoggedAccount account = SessionManager.getLoggedAccount();
        try {
            return getMarketConfigs().get(account.identity.getOffice().toUpperCase());
        } catch (Exception e) {
            Logger2.errorWithTag("B2CConfig", "Exception: ", e);
            return null;
        }
    }

    public HashMap<String, MarketConfig> getMarketConfigs() {
        return marketConfigs;
    }

    public String getOtherServices() {
        return getMarketConfig().getB2cBaseURL().concat(services.getPrepaidOtherServicesUrl());
    }

    public String getPurchaseCompletedUrl() {
        return getMarketConfig().getB2cBaseURL().concat(purchaseCompletedUrl);
    }

    public String getRestaurantUrl() {
        return getMarketConfig().getB2cBaseURL().concat(services.getPrepaidRestaurantsUrl());
    }

    public Services getServices() {
        return services;
    }

    public String getVelbeliaUrl() {
        return getMarketConfig().getB2cBaseURL().concat(services.getPrepaidVelbeliaUrl());
    }

    public String getUserAgent() {
        return userAgent;
    }

    public String getWellnessUrl() {
        return getMarketConfig().getB2cBaseURL().concat(services.getPrepaidWellnessUrl());
    }

    public List<String> getWhiteList() {
        return whiteList;
    }

    public boolean isBlackListed(String url) {
        for (String regex : blackList) {
            if (url.matches(regex)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same whole-string matching as isBlackListed, against the external list.
     */
    public boolean isUrlExternal(String url) {
        for (String regex : externalUrls) {
            if (url.matches(regex)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The URL must start with an entry, as a pattern or as plain text. An entry that is not a
     * valid pattern throws before the plain-text check. An empty whitelist gives false.
     */
    public boolean isUrlValid(String url) {
        for (String regex : whiteList) {
            p = Pattern.compile(regex);
            m = p.matcher(url);
            if (m.lookingAt()) {
                return true;
            }
            if (url.startsWith(regex)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Gives false when no market exists for the current office; otherwise MarketConfig decides
     * using minAge.
     */
    public boolean openB2CWebView() {
        MarketConfig marketConfig = getMarketConfig();
        if (marketConfig == null) {
            return false;
        }

        return marketConfig.openB2CWebView(minAge);
    }

    /**
     * Turns each space into "+" ahead of URL encoding. getLoginBody relies on this step to restore
     * spaces as "+" after encoding.
     */
    public String urlParam(String param) {
        return param.replaceAll(" ", "+");
    }
}
