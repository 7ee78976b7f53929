/*
 * Picks and exposes the market-level B2C settings: per-market feature flags, office codes, a
 * blacklist of nationalities, and language-specific base URLs and links. Static helpers look up a
 * market's config in the map held by the generic bootstrap, using either an explicit id or the
 * logged account's market. parse builds one instance from JSON. The link getters first pick a
 * language config and then join its base URL with a relative link. merge folds another config's
 * language data into this one and changes shared objects in place.
 */
package com.accenture.msc.model.config.bootstrap.b2c;

import android.text.TextUtils;

import com.accenture.base.util.JsonUtils;
import com.accenture.msc.MscApplication;
import com.accenture.msc.model.config.ShipConfiguration;
import com.accenture.msc.model.config.bootstrap.GenericBootstrap;
import com.accenture.msc.model.security.LoggedAccount;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.navigation.TextViewUtils;

import app.onboard2.OnboardRequests;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Represent the base config for Market.
 * This class contains:
 * <ul>
 * <li>The feature flags of the market</li>
 * <li>The list of offices</li>
 * <li>The different localizations of the B2C base URL</li>
 * </ul>
 */
public class MarketConfig {

    public static final String DEFAULT_BASEURL = "https://www.shipline.example";

    /**
     * Key of the fallback entry used by getMarketConfig(HashMap) when the account's market has no
     * entry; it is already upper case, like the keys that lookups use.
     */
    public static final String DEFAULT_MARKET = "DEFAULT";

    /**
     * Returns null when the application configuration has no generic bootstrap; otherwise it
     * returns what getMarketConfig(HashMap) gives for the logged account, including its DEFAULT
     * fallback.
     */
    public static MarketConfig getGenericMarketConfig(){
        GenericBootstrap genericBootstrap = MscApplication.getConfiguration().getGenericBootstrap();
        if(genericBootstrap == null){
            return null;
        }
        return getMarketConfig(genericBootstrap.getMarketConfigs());

    }

    /**
     * Looks up an explicit market id with no DEFAULT fallback, so an id without an entry gives
     * null, as does a missing generic bootstrap.
     */
    public static MarketConfig getGenericMarketConfig(String id){
        GenericBootstrap genericBootstrap = MscApplication.getConfiguration().getGenericBootstrap();
        if(genericBootstrap == null){
            return null;
        }
        return getMarketConfig(id, genericBootstrap.getMarketConfigs());

    }

    /**
     * The market is upper-cased before lookup, so "it" and "IT" find the same entry; market must
     * not be null. A null map or an unknown market gives null.
     */
    public static MarketConfig getMarketConfig(String market, HashMap<String, MarketConfig> marketConfigs){
        if(marketConfigs == null){
            return null;
        }
        return marketConfigs.get(market.toUpperCase());
    }

    /**
     * Uses the account from OnboardRequests; a missing account, identity or market, or a null map,
     * gives null. Example: market "fr" looks up "FR", and if that key is absent the "DEFAULT"
     * entry is returned, which may itself be null.
     */
    public static MarketConfig getMarketConfig(HashMap<String, MarketConfig> marketConfigs){
        LoggedAccount account = OnboardRequests.getLoggedAccount();
        if (account == null || account.identity == null || account.identity.getMarket() == null) {
            return null;
        }
        if(marketConfigs == null){
            return null;
        }
        MarketConfig config =  marketConfigs.get(account.identity.getMarket().toUpperCase());
        if(config == null){
            config = marketConfigs.get(DEFAULT_MARKET);
        }
        return config;
    }

    /**
     * The root object is parsed twice over: once for the flags and lists, and once as the default
     * language config, whose fields serve as the fallback for every language. Each entry under
     * "confByLang" is stored under its key upper-cased, e.g. "en" as "EN", which is the form
     * getLanguageConfig looks up. Two keys that differ only in case collapse into one entry.
     */
    public static MarketConfig parse(JsonElement root) {
        String[] offices = JsonUtils.getStringArray(root, "markets");
        //The default base URL for language configs
        LanguageB2CConfig defaultLanguageB2CConfig = LanguageB2CConfig.parse(root);
        boolean prepaidEnabled = JsonUtils.getBoolean(root, "prepaidEnabled");
        boolean myCruiseActivitiesEnabled = JsonUtils.getBoolean(root, "myCruiseActivitiesEnabled");
        boolean B2BTicketingActive =  JsonUtils.getBoolean(root, "B2BTicketingActive");
        boolean showB2BTicket =  JsonUtils.getBoolean(root, "showB2BTicket");
        HashMap<String, LanguageB2CConfig> languageB2CConfigHashMap = new HashMap<>();
        JsonObject languageObject = JsonUtils.getObjectOrDefaultElement(root, "confByLang", null);
        if(languageObject != null){
            for (String lang : languageObject.keySet()) {
                JsonElement languageEntry = JsonUtils.getElementFromObject(languageObject, lang, null);
                LanguageB2CConfig languageConfig = LanguageB2CConfig.parse(languageEntry);
                languageB2CConfigHashMap.put(lang.toUpperCase(), languageConfig);
            }
        }
        // Arrays.asList wraps the arrays in fixed-size lists, so the offices and blacklist cannot
        // later grow or shrink.
        List<String> blacklist = Arrays.asList(JsonUtils.getStringArray(root, "blackListNationalities"));
        return new MarketConfig(Arrays.asList(offices), prepaidEnabled, myCruiseActivitiesEnabled, B2BTicketingActive, showB2BTicket, languageB2CConfigHashMap, defaultLanguageB2CConfig, blacklist);
    }

    private final LanguageB2CConfig defaultLanguageConfig;
    private final List<String> markets;
    /**
     * Not final because merge may replace it with another config's map.
     */
    private HashMap<String, LanguageB2CConfig> languageB2CConfigHashMap;
    private final boolean prepaidEnabled;
    private final boolean myCruiseActivitiesEnabled;
    private final boolean b2BTicketingActive;
    private final boolean showB2BTicket;
    private final List<String> blackListNationalities;
    public MarketConfig(List<String> markets, boolean prepaidEnabled, boolean myCruiseActivitiesEnabled, boolean b2BTicketingActive, boolean showB2BTicket,HashMap<String, LanguageB2CConfig>languageB2CConfigHashMap, LanguageB2CConfig defaultLanguageB2CConfig, List<String> blackListNationalities) {
        this.markets = markets;
        this.prepaidEnabled = prepaidEnabled;
        this.myCruiseActivitiesEnabled = myCruiseActivitiesEnabled;
        this.b2BTicketingActive = b2BTicketingActive;
        this.showB2BTicket = showB2BTicket;
        this.languageB2CConfigHashMap = languageB2CConfigHashMap;
        this.defaultLanguageConfig = defaultLanguageB2CConfig;
        this.blackListNationalities = blackListNationalities;
    }

    public String getB2cBaseURL(){
        return getLanguageConfig().getBaseURL();
    }

    /**
     * @return The list of blacklisted nationalities
     */
    public List<String> getBlackListNationalities() {
        return blackListNationalities;
    }

    /**
     * Like the other link getters, it resolves the language config once, so the base URL and the
     * relative link both come from the same language entry.
     */
    public String getDestinationAndItineraryLink(){
        LanguageB2CConfig config = getLanguageConfig();
        return TextViewUtils.joinUrl(config.getBaseURL(), config.getDestinationAndItineraryLink());
    }

    public String getDiscoveryLink(){
        LanguageB2CConfig config = getLanguageConfig();
        return TextViewUtils.joinUrl(config.getBaseURL(), config.getDiscoveryLink());
    }

    public String getEmbarkationDayLink(){
        LanguageB2CConfig config = getLanguageConfig();
        return TextViewUtils.joinUrl(config.getBaseURL(), config.getEmbarkationDayLink());
    }

    public String getItineraryBaseURL(){
        return getLanguageConfig().getItineraryBaseURL();
    }

    public String getJoinLink()
        {
        LanguageB2CConfig config = getLanguageConfig();
        return TextViewUtils.joinUrl(config.getBaseURL(), config.getJoinLink());
    }

    /**
     * @return The currently selected language config or the default config in case of any problem
     */
    public LanguageB2CConfig getLanguageConfig(){
        // The language map is consulted only when the application has a logged account with an
        // identity. Otherwise, or when the language code is empty or has no entry, the default
        // config parsed from the root is returned. Example: code "de" returns the "DE" entry if
        // one exists, else the default.
        LoggedAccount loggedAccount = MscApplication.getLoggedAccount();
        if(loggedAccount != null && loggedAccount.identity != null) {
            String lang = MscApplication.getLanguageCode();
            if(!TextUtils.isEmpty(lang)){
                LanguageB2CConfig languageB2CConfig= languageB2CConfigHashMap.get(lang.toUpperCase());
                if(languageB2CConfig != null){
                    return languageB2CConfig;
                }
            }
        }
        return  defaultLanguageConfig;
    }

    public String getLuggageLink() {
        LanguageB2CConfig config = getLanguageConfig();
        return TextViewUtils.joinUrl(config.getBaseURL(), config.getLuggageLink());
    }

    public List<String> getOffices(){
        return markets;
    }

    public String getOnBoardPaymentLink(){
        LanguageB2CConfig config = getLanguageConfig();
        return TextViewUtils.joinUrl(config.getBaseURL(), config.getOnBoardPaymentLink());
    }

    public String getParkingLink(){
        LanguageB2CConfig config = getLanguageConfig();
        return TextViewUtils.joinUrl(config.getBaseURL(), config.getParkingLink());
    }

    public String getPrivacyPolicyLink(){
        LanguageB2CConfig config = getLanguageConfig();
        return TextViewUtils.joinUrl(config.getBaseURL(), config.getPrivacyPolicyLink());
    }

    public String getServiceChargeLink(){
        LanguageB2CConfig config = getLanguageConfig();
        return TextViewUtils.joinUrl(config.getBaseURL(), config.getServiceChargeLink());
    }

    public String getTravelDocumentAndVisaLink(){
        LanguageB2CConfig config = getLanguageConfig();
        return TextViewUtils.joinUrl(config.getBaseURL(), config.getTravelDocumentAndVisaLink());
    }

    public String getWhatToWearLink(){
        LanguageB2CConfig config = getLanguageConfig();
        return TextViewUtils.joinUrl(config.getBaseURL(), config.getWhatToWearLink());
    }

    public boolean isB2BTicketingActive() {
        return b2BTicketingActive;
    }

    public boolean isMyCruiseActivitiesEnabled() {
        return myCruiseActivitiesEnabled;
    }

    public boolean isPrepaidEnabled() {
        return prepaidEnabled;
    }

    public boolean isShowB2BTicket() {
        return showB2BTicket;
    }

    /**
     * Merges the language configs of the given config into this one
     */
    public void merge(MarketConfig marketConfig){
        // An empty map is replaced by the other config's map object itself, so both configs then
        // share that map.
        if(languageB2CConfigHashMap.isEmpty()){
            languageB2CConfigHashMap = marketConfig.languageB2CConfigHashMap;
        }else{
            // For languages present on both sides, the other config's entry is merged into this
            // config's existing entry object, in place.
            for(String key : languageB2CConfigHashMap.keySet()){
                LanguageB2CConfig languageB2CConfig = languageB2CConfigHashMap.get(key);
                if(languageB2CConfig != null){
                    LanguageB2CConfig toMerge = marketConfig.languageB2CConfigHashMap.get(key);
                    if(toMerge != null){
                        languageB2CConfig.merge(toMerge);
                    }
                }
            }
            // Languages that only the other config has are added as the same objects, which both
            // configs then hold.
            for(String key : marketConfig.languageB2CConfigHashMap.keySet()){
                if(!languageB2CConfigHashMap.containsKey(key)){
                    languageB2CConfigHashMap.put(key, marketConfig.languageB2CConfigHashMap.get(key));
                }
            }

        }
        // The default language config is merged whichever branch ran above; marketConfig and both
        // defaults must be non-null.
        defaultLanguageConfig.merge(marketConfig.defaultLanguageConfig);
    }

    /**
     * @return tells if the B2C web view should be opened for the logged account
     */
    public boolean openB2CWebView(int ageReservation) {

        // forceB2C selects the rule. 1 opens the web view for any logged account with an identity
        // that isUnderAge(ageReservation) rejects. 0 does the same only when prepaid is enabled. 2
        // and any other value return false. Example: with the same adult account and prepaid
        // disabled, forceB2C 0 gives false and forceB2C 1 gives true.
        LoggedAccount loggedAccount = MscApplication.getLoggedAccount();
        int forceB2C = ShipConfiguration.getForceB2C();
        switch (forceB2C) {
            case 1:
                if (loggedAccount != null && loggedAccount.identity != null && !loggedAccount.identity.isUnderAge(ageReservation)) {
                    return true;
                }
                break;
            case 0:
                if (isPrepaidEnabled()) {
                    if (loggedAccount != null && loggedAccount.identity != null && !loggedAccount.identity.isUnderAge(ageReservation)) {
                        return true;
                    }
                }
                break;
            case 2:
                break;
            default:
                break;

        }
        return false;
    }

}
