/*
 * Holds the configuration for the web booking pages and turns it into request URLs and a login
 * form body. URLs start from the market base URL in the application configuration. That base is
 * joined to a per-section path from Services or to the Login path, and checkBaseUrl keeps a
 * doubled slash out of the join. The login body is built from the currently logged account. Three
 * URL lists decide how an address is treated: the whitelist matches by prefix, while the blacklist
 * and external list match the whole URL as a regex.
 */
package com.accenture.msc.model.config.bootstrap.b2c;

import android.text.TextUtils;

import com.accenture.base.util.Logger2;
import com.accenture.msc.MscApplication;
import com.accenture.msc.model.security.LoggedAccount;
import com.msccruises.mscforme.R;

import app.navigation.DateUtils;

import app.onboard2.OnboardRequests;

import java.net.URLEncoder;
import java.util.List;
import java.util.regex.Pattern;

public class B2CConfig {

    private final Services services;
    private final Login login;

    private final String userAgent;
    private final String purchaseCompletedUrl;
    /**
     * Regex patterns that isWhiteListed matches against the start of a URL; the list must be
     * non-null when that method runs.
     */
    private final List<String> whiteList;
    /**
     * Whole-string regex patterns; a null list means nothing is blacklisted.
     */
    private final List<String> blackList;
    /**
     * Whole-string regex patterns; isUrlExternal loops over this list without a null check, so it
     * must be set.
     */
    private final List<String> externalUrls;

    private final int minAge;

    public B2CConfig(Services services, List<String> whiteList, String userAgent, String purchaseCompletedUrl, Login login, int minAge, List<String> blackList, List<String> externalUrls) {
        this.services = services;
        this.whiteList = whiteList;
        this.userAgent = userAgent;
        this.blackList = blackList;
        this.purchaseCompletedUrl = purchaseCompletedUrl;
        this.login = login;
        this.externalUrls = externalUrls;
        this.minAge = minAge;
    }

    private String checkBaseUrl(String url, String urlEnding) {
        if (url.endsWith("/") && urlEnding.startsWith("/")) {
            return url.substring(0, url.lastIndexOf("/"));
        }
        return url;
    }

    public Login getLogin() {
        return login;
    }

    /**
     * Based on the current "Logged Account" it return the body to use for the login request.
     *
     * @param email email used by the user
     * @return the body for the login request, or null on error
     */
    public String getLoginBody(String email) {
        // The account is fetched outside the try but first dereferenced inside it, so a null
        // account, booking or identity lands in the catch.
        LoggedAccount account = OnboardRequests.getLoggedAccount();
        String loginBody = "";
        try {
            // Each field is added only when its value is non-null, and each value is URL-encoded
            // as UTF-8.
            if (account.getBooking().getNumber() != null) {
                loginBody = loginBody + "booking-number=" + URLEncoder.encode(account.getBooking().getNumber(), "UTF-8");
            }
            if (account.identity.getFirstNameOrOtherName() != null) {
                loginBody = loginBody + "&booking-firstName=" + URLEncoder.encode(account.identity.getFirstNameOrOtherName(), "UTF-8");
            }
            if (account.identity.getLastNameOrNull() != null) {
                loginBody = loginBody + "&booking-lastName=" + URLEncoder.encode(account.identity.getLastNameOrNull(), "UTF-8");
            }
            // Always present, whatever other values are missing.
            loginBody = loginBody + "&booking-login=true";
            if (account.identity.getPassengerId() != null) {
                loginBody = loginBody + "&booking-paxid=" + URLEncoder.encode(account.identity.getPassengerId(), "UTF-8");
            }
            if (account.identity.getBirthDate() != null) {
                // The birth date is formatted with the ISO date pattern from DateUtils before it
                // is encoded.
                String dateOfBirth = DateUtils.getIsoDateFormat().format(account.identity.getBirthDate());
                loginBody = loginBody + "&booking-dob=" + URLEncoder.encode(dateOfBirth, "UTF-8");
            }
            if (account.getBooking().getCruiseId() != null) {
                loginBody = loginBody + "&booking-cruiseid=" + URLEncoder.encode(account.getBooking().getCruiseId(), "UTF-8");
            }
            if (email != null) {
                loginBody = loginBody + "&booking-email=" + URLEncoder.encode(email, "UTF-8");
            }
            // URLEncoder turns spaces into "+" and a "+" already present in a value into "%2B".
            // Example: "De Luca" becomes "De+Luca".

        } catch (Exception e) {
            // Any failure, including a NullPointerException from the account chain, is logged
            // under the B2C tag and makes the result null, so callers must handle null.
            Logger2.errorWithTag("B2C", "Exception", e);
            loginBody = null;
        }

        return loginBody;
    }

    public String getLoginSuccessUrl() {
        return login.getSuccessUrl();
    }

    public int getLoginTimeOut() {
        return login.getTimeout();
    }

    /**
     * Compose the Login Url to use and return it.
     *
     * @param section section to which add the params
     * @return the Login URL
     */
    public String getLoginUrl(Section section) {
        StringBuilder urlBuilder = new StringBuilder();

        String baseUrl = MscApplication.getConfiguration().getMarketBaseUrl();
        String sectionUrl = login.getUrl();

        Logger2.warn("getLoginUrl: [" + baseUrl + "] [" + sectionUrl + "]");

        urlBuilder.append(checkBaseUrl(baseUrl, sectionUrl));
        urlBuilder.append(sectionUrl);

        String loginParams = services.getSectionParam(section);
        if (loginParams != null) {
            urlBuilder.append("?");
            urlBuilder.append(services.getSectionParam(section));
        }

        Logger2.warn("getLoginUrl: [" + urlBuilder + "]");
        return urlBuilder.toString();
    }

    public int getMinAge() {
        return minAge;
    }

    public String getPurchaseCompletedUrl() {
        // Joined directly, without checkBaseUrl, so a slash on both sides stays doubled; a null
        // base URL throws NullPointerException.
        return MscApplication.getConfiguration().getMarketBaseUrl().concat(purchaseCompletedUrl);
    }

    /**
     * Compose the Url to use and return it.
     *
     * @param section section to generate the url for
     * @return the URL
     */
    public String getSectionUrl(Section section) {
        // Takes the section's resolved URL from Services.getParams, which is the template with its
        // placeholder filled in, not the raw parameter.
        String baseUrl = MscApplication.getConfiguration().getMarketBaseUrl();
        String sectionUrl = services.getParams(section);

        Logger2.warn("getSectionUrl: [" + baseUrl + "] [" + sectionUrl + "]");

        // If either value is missing the result is null rather than a partial URL.
        if (baseUrl == null || sectionUrl == null) {
            return null;
        }
        return checkBaseUrl(baseUrl, sectionUrl).concat(sectionUrl);
    }

    public Services getServices() {
        return services;
    }

    public String getUserAgent() {
        return userAgent;
    }

    /**
     * String.matches needs the pattern to match the whole URL, not just its start. A null list or
     * no match gives false, and a null url throws NullPointerException.
     */
    public boolean isBlackListed(String url) {
        if (blackList != null) {
            for (String rootPattern : blackList) {
                if (url.matches(rootPattern)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * @return true if this url matches one of the configured external url patterns
     */
    public boolean isUrlExternal(String url) {
        // Uses the same whole-string matching as isBlackListed.
        for (String rootPattern : externalUrls) {
            if (url.matches(rootPattern)) {
                return true;
            }
        }
        return false;
    }

    /**
     * controls if a url matches the white list filters of the configuration
     *
     * @return whether url is white listed
     */
    public boolean isWhiteListed(String url) {
        // An empty whitelist leaves this false, so no URL is whitelisted; whiteList itself must be
        // non-null.
        boolean whiteListed = false;
        for (String rootPattern : whiteList) {
            // The url must start with a pattern, or with the pattern text as it is. Each pattern
            // is compiled on every call, so an invalid regex throws PatternSyntaxException before
            // the text test runs.
            if (Pattern.compile(rootPattern).matcher(url).lookingAt()
                    || url.startsWith(rootPattern)) {
                whiteListed = true;
                break;
            }
        }
        return whiteListed;
    }

    public String urlParam(String param) {
        // Only spaces change, each to "+". For example, "Santo Domingo" becomes "Santo+Domingo",
        // while "&" and "=" pass through unescaped, unlike the URLEncoder calls in getLoginBody.
        return param.replaceAll(" ", "+");
    }

    /**
     * This class contains the Url to compose for the "B2C" website for every available section.
     */
    public static class Services {

        /**
         * Raw query parameters, one per section. getSectionParam returns them as they are, and the
         * prepaid URL getters also put them into the matching template.
         */
        private final String velbeliaParam;
        private final String wellnessParam;
        private final String beverageParam;
        private final String restaurantsParam;

        private final String otherServicesParam;

        /**
         * URL templates, one per section; the prepaid URL getters replace "{service_param}" in
         * each with that section's parameter.
         */
        private final String prepaidVelbeliaUrl;
        private final String prepaidWellnessUrl;
        private final String prepaidBeverageUrl;
        private final String prepaidRestaurantsUrl;
        private final String prepaidOtherServicesUrl;

        public Services(String prepaidVelbeliaUrl,
                        String prepaidWellnessUrl,
                        String prepaidBeverageUrl,
                        String prepaidRestaurantsUrl,
                        String prepaidOtherServicesUrl,
                        String velbeliaParam,
                        String wellnessParam,
                        String beverageParam,
                        String restaurantsParam,
                        String otherServicesParam) {
            this.prepaidVelbeliaUrl = prepaidVelbeliaUrl;
            this.prepaidWellnessUrl = prepaidWellnessUrl;
            this.prepaidBeverageUrl = prepaidBeverageUrl;
            this.prepaidRestaurantsUrl = prepaidRestaurantsUrl;
            this.prepaidOtherServicesUrl = prepaidOtherServicesUrl;

            this.velbeliaParam = velbeliaParam;
            this.wellnessParam = wellnessParam;
            this.beverageParam = beverageParam;
            this.restaurantsParam = restaurantsParam;

            this.otherServicesParam = otherServicesParam;
        }

        /**
         * Replaces every occurrence of the placeholder. A null param leaves the URL untouched,
         * placeholder included. A null serviceUrl gives null.
         */
        private String replaceParam(String serviceUrl, String param) {
            if (param == null || serviceUrl == null) {
                return serviceUrl;
            } else {
                return serviceUrl.replace("{service_param}", param);
            }
        }

        public String getBeverageParam() {
            return beverageParam;
        }

        public String getOtherServicesParam() {
            return otherServicesParam;
        }

        /**
         * Despite its name, this returns the section's resolved URL, not its parameter. Every
         * Section value has a case, so default runs only if the enum gains a value; a null section
         * throws NullPointerException at the switch.
         */
        public String getParams(Section section) {
            String serviceUrl = null;
            switch (section) {
                case BEVERAGE:
                    serviceUrl = getPrepaidBeverageUrl();
                    break;
                case OTHER:
                    serviceUrl = getPrepaidOtherServicesUrl();
                    break;
                case RESTAURANTS:
                    serviceUrl = getPrepaidRestaurantsUrl();
                    break;
                case VELBELIA:
                    serviceUrl = getPrepaidVelbeliaUrl();
                    break;
                case WELLNESS:
                    serviceUrl = getPrepaidWellnessUrl();
                    break;
                default:
                    break;
            }
            return serviceUrl;
        }

        public String getPrepaidBeverageUrl() {
            return replaceParam(prepaidBeverageUrl, beverageParam);
        }

        public String getPrepaidOtherServicesUrl() {
            return replaceParam(prepaidOtherServicesUrl, otherServicesParam);
        }

        public String getPrepaidRestaurantsUrl() {
            return replaceParam(prepaidRestaurantsUrl, restaurantsParam);
        }

        public String getPrepaidVelbeliaUrl() {
            return replaceParam(prepaidVelbeliaUrl, velbeliaParam);
        }

        public String getPrepaidWellnessUrl() {
            return replaceParam(prepaidWellnessUrl, wellnessParam);
        }

        public String getRestaurantsParam() {
            return restaurantsParam;
        }

        /**
         * Returns the section's raw parameter, which getLoginUrl uses as its query string; null
         * when none is configured for that section.
         */
        public String getSectionParam(Section section) {
            String serviceParam = null;
            switch (section) {
                case BEVERAGE:
                    serviceParam = getBeverageParam();
                    break;
                case OTHER:
                    serviceParam = getOtherServicesParam();
                    break;
                case RESTAURANTS:
                    serviceParam = getRestaurantsParam();
                    break;
                case VELBELIA:
                    serviceParam = getVelbeliaParam();
                    break;
                case WELLNESS:
                    serviceParam = getWellnessParam();
                    break;
                default:
                    break;
            }

            return serviceParam;
        }

        public String getVelbeliaParam() {
            return velbeliaParam;
        }

        public String getWellnessParam() {
            return wellnessParam;
        }
    }

    /**
     * Login page settings: the path appended to the market base URL, the success URL that
     * getLoginSuccessUrl returns unchanged, and a timeout value.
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
     * Shared by the Services lookups and by SectionInfo. A new value needs a case in each switch,
     * or it falls to default and gets a null URL or parameter and no fallback title.
     */
    public enum Section {
        VELBELIA, WELLNESS, BEVERAGE, RESTAURANTS, OTHER
    }

    /**
     * Display data for one section. The URL, login URL and title are resolved once in the
     * constructor from the global configuration and string resources, so later configuration
     * changes do not show up here.
     */
    public static class SectionInfo {

        private final String url;
        private final String loginUrl;
        /**
         * Not final because the constructor replaces an empty title.
         */
        private String title;
        private final String email;

        public SectionInfo(Section section, String title, String email) {

            // The application instance and its configuration must be available when this runs.
            this.url = MscApplication.getConfiguration().getB2CUrl(section);
            this.title = title;
            // TextUtils.isEmpty treats both null and "" as empty, and either one falls back to the
            // localized title for the section. For example, an empty title for WELLNESS becomes
            // the spa string and for VELBELIA the excursions string.
            if (TextUtils.isEmpty(title)) {
                switch (section) {
                    case BEVERAGE:
                        this.title = MscApplication.getInstance().getString(R.string.food_beverage_drinks);
                        break;
                    case OTHER:
                        this.title = MscApplication.getInstance().getString(R.string.other_services);
                        break;
                    case RESTAURANTS:
                        this.title = MscApplication.getInstance().getString(R.string.restaurants);
                        break;
                    case VELBELIA:
                        this.title = MscApplication.getInstance().getString(R.string.excursions);
                        break;
                    case WELLNESS:
                        this.title = MscApplication.getInstance().getString(R.string.spa);
                        break;
                    default:
                        break;
                }
            }
            this.loginUrl = MscApplication.getConfiguration().getB2CLogin(section);
            this.email = email;
        }

        public String getEmail() {
            return email;
        }

        public String getLoginUrl() {
            return loginUrl;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }
}
