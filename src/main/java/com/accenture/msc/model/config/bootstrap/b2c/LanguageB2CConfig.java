/*
 * Holds per-language web links read from a JSON config object: two base URLs, a privacy policy
 * link, eight menu links and two drawer links. parse fills a new instance, and merge fills gaps
 * from another instance. The two base-URL getters fall back to the generic market configuration
 * and pass their result through the environment rewrite in ShipConfiguration. All other getters
 * return the stored values as they are.
 */
package com.accenture.msc.model.config.bootstrap.b2c;

import android.text.TextUtils;

import com.accenture.base.util.JsonUtils;
import com.accenture.msc.model.config.ShipConfiguration;
import com.google.gson.JsonElement;

/**
 * This class contains the Configuration related to a specific Language.
 */
public class LanguageB2CConfig {

    /**
     * Raw values as parsed; getBaseURL and getItineraryBaseURL may also write fallback values into
     * the first two.
     */
    private String baseURL;
    private String itineraryBaseURL;
    private String destinationAndItineraryLink;
    private String embarkationDayLink;
    private String luggageLink;
    private String whatToWearLink;
    private String travelDocumentAndVisaLink;
    private String onBoardPaymentLink;
    private String serviceChargeLink;
    private String parkingLink;
    private String privacyPolicyLink;
    private String discoveryLink;
    private String joinLink;

    /**
     * Returns null for a null element. Top-level keys supply the two base URLs and the privacy
     * link, which comes from the "webCheckinPrivacyPolicyLink" key. The menuLinks and drawerLinks
     * groups are optional, and a missing group leaves its fields null.
     */
    public static LanguageB2CConfig parse(JsonElement jsa) {
        if (jsa == null) return null;
        LanguageB2CConfig instance = new LanguageB2CConfig();

        instance.setBaseURL(JsonUtils.getStringIfPrimitive(jsa, "baseURL"));
        instance.setItineraryBaseURL(JsonUtils.getStringIfPrimitive(jsa, "itineraryBaseURL"));
        instance.setPrivacyPolicyLink(JsonUtils.getStringIfPrimitive(jsa, "webCheckinPrivacyPolicyLink"));

        // With a null default, an absent key yields null, which skips the whole group.
        final JsonElement jMenuLinks = JsonUtils.getElement(jsa, "menuLinks", null);
        if (jMenuLinks != null) {
            instance.setDestinationAndItineraryLink(JsonUtils.getStringIfPrimitive(jMenuLinks, "destinationAndItineraryLink"));
            instance.setEmbarkationDayLink(JsonUtils.getStringIfPrimitive(jMenuLinks, "embarkationDayLink"));
            instance.setLuggageLink(JsonUtils.getStringIfPrimitive(jMenuLinks, "luggageLink"));
            instance.setWhatToWearLink(JsonUtils.getStringIfPrimitive(jMenuLinks, "whatToWearLink"));
            instance.setTravelDocumentAndVisaLink(JsonUtils.getStringIfPrimitive(jMenuLinks, "travelDocumentAndVisaLink"));
            instance.setOnBoardPaymentLink(JsonUtils.getStringIfPrimitive(jMenuLinks, "onBoardPaymentLink"));
            instance.setServiceChargeLink(JsonUtils.getStringIfPrimitive(jMenuLinks, "serviceChargeLink"));
            instance.setParkingLink(JsonUtils.getStringIfPrimitive(jMenuLinks, "parkingLink"));
        }

        final JsonElement jDrawerLinks = JsonUtils.getElement(jsa, "drawerLinks", null);
        if (jDrawerLinks != null) {
            instance.setDiscoveryLink(JsonUtils.getStringIfPrimitive(jDrawerLinks, "discoveryLink"));
            instance.setJoinLink(JsonUtils.getStringIfPrimitive(jDrawerLinks, "joinLink"));
        }

        return instance;
    }

    /**
     * Looks up its own value first, then the generic market config's language baseURL, then a
     * fixed default URL. A value found in the generic config is stored in this.baseURL, so later
     * calls skip that lookup. The fixed default is not stored, so that lookup repeats on each
     * call. Every branch goes through updateUrlWithB2CEnvironment.
     */
    public String getBaseURL() {
        if (baseURL != null) return ShipConfiguration.updateUrlWithB2CEnvironment(baseURL);
        MarketConfig marketConfig = MarketConfig.getGenericMarketConfig();
        if (marketConfig != null) {
            // This stays null when the generic language config has no base URL, and then the fixed
            // default below is used.
            baseURL = marketConfig.getLanguageConfig().baseURL;
            if (baseURL != null) return ShipConfiguration.updateUrlWithB2CEnvironment(baseURL);
        }
        return ShipConfiguration.updateUrlWithB2CEnvironment("https://www.travel.example");
    }

    public String getDestinationAndItineraryLink() {
        return destinationAndItineraryLink;
    }

    public String getDiscoveryLink() {
        return discoveryLink;
    }

    public String getEmbarkationDayLink() {
        return embarkationDayLink;
    }

    /**
     * Follows the same lookup and caching as getBaseURL but has no fixed default, so when both
     * values are missing, null is passed to updateUrlWithB2CEnvironment.
     */
    public String getItineraryBaseURL() {
        if (itineraryBaseURL != null) return ShipConfiguration.updateUrlWithB2CEnvironment(itineraryBaseURL);
        MarketConfig gmc = MarketConfig.getGenericMarketConfig();
        if (gmc != null) {
            itineraryBaseURL = gmc.getLanguageConfig().itineraryBaseURL;
        }
        return ShipConfiguration.updateUrlWithB2CEnvironment(itineraryBaseURL);
    }

    public String getJoinLink() {
        return joinLink;
    }

    public String getLuggageLink() {
        return luggageLink;
    }

    public String getOnBoardPaymentLink() {
        return onBoardPaymentLink;
    }

    public String getParkingLink() {
        return parkingLink;
    }

    public String getPrivacyPolicyLink() {
        return privacyPolicyLink;
    }

    public String getServiceChargeLink() {
        return serviceChargeLink;
    }

    public String getTravelDocumentAndVisaLink() {
        return travelDocumentAndVisaLink;
    }

    public String getWhatToWearLink() {
        return whatToWearLink;
    }

    /**
     * Each of the eleven fields below is copied from gmc only when this instance's value is null
     * or "", so values already set here win. discoveryLink and joinLink are not touched, and gmc
     * must be non-null. For example, luggageLink "" here and "/bags" in gmc ends as "/bags".
     */
    public void merge(LanguageB2CConfig gmc) {
        if (TextUtils.isEmpty(this.baseURL)) this.baseURL = gmc.baseURL;
        if (TextUtils.isEmpty(this.itineraryBaseURL)) this.itineraryBaseURL = gmc.itineraryBaseURL;
        if (TextUtils.isEmpty(this.destinationAndItineraryLink))
            this.destinationAndItineraryLink = gmc.destinationAndItineraryLink;
        if (TextUtils.isEmpty(this.embarkationDayLink))
            this.embarkationDayLink = gmc.embarkationDayLink;
        if (TextUtils.isEmpty(this.luggageLink)) this.luggageLink = gmc.luggageLink;
        if (TextUtils.isEmpty(this.whatToWearLink)) this.whatToWearLink = gmc.whatToWearLink;
        if (TextUtils.isEmpty(this.travelDocumentAndVisaLink))
            this.travelDocumentAndVisaLink = gmc.travelDocumentAndVisaLink;

        if (TextUtils.isEmpty(this.onBoardPaymentLink))
            this.onBoardPaymentLink = gmc.onBoardPaymentLink;
        if (TextUtils.isEmpty(this.serviceChargeLink))
            this.serviceChargeLink = gmc.serviceChargeLink;
        if (TextUtils.isEmpty(this.parkingLink))
            this.parkingLink = gmc.parkingLink;

        if (TextUtils.isEmpty(this.privacyPolicyLink))
            this.privacyPolicyLink = gmc.privacyPolicyLink;
    }

    /**
     * The setters store values unchanged; parse uses them, and the environment rewrite is left to
     * the getters.
     */
    public void setBaseURL(String baseURL) {
        this.baseURL = baseURL;
    }

    public void setDestinationAndItineraryLink(String destinationAndItineraryLink) {
        this.destinationAndItineraryLink = destinationAndItineraryLink;
    }

    public void setDiscoveryLink(String discoveryLink) {
        this.discoveryLink = discoveryLink;
    }

    public void setEmbarkationDayLink(String embarkationDayLink) {
        this.embarkationDayLink = embarkationDayLink;
    }

    public void setItineraryBaseURL(String itineraryBaseURL) {
        this.itineraryBaseURL = itineraryBaseURL;
    }

    public void setJoinLink(String joinLink) {
        this.joinLink = joinLink;
    }

    public void setLuggageLink(String luggageLink) {
        this.luggageLink = luggageLink;
    }

    public void setOnBoardPaymentLink(String onBoardPaymentLink) {
        this.onBoardPaymentLink = onBoardPaymentLink;
    }

    public void setParkingLink(String parkingLink) {
        this.parkingLink = parkingLink;
    }

    public void setPrivacyPolicyLink(String privacyPolicyLink) {
        this.privacyPolicyLink = privacyPolicyLink;
    }

    public void setServiceChargeLink(String serviceChargeLink) {
        this.serviceChargeLink = serviceChargeLink;
    }

    public void setTravelDocumentAndVisaLink(String travelDocumentAndVisaLink) {
        this.travelDocumentAndVisaLink = travelDocumentAndVisaLink;
    }

    public void setWhatToWearLink(String whatToWearLink) {
        this.whatToWearLink = whatToWearLink;
    }
}
