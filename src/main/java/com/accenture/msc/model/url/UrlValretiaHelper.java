/*
 * The constructor reads three key-to-URL maps from the bundled assets: mobile base URLs, language
 * path segments and base URLs. Each public getter fetches a named template from configuration and
 * passes it through relativizeValretiaUrl. That method replaces each placeholder using the private
 * resolvers, prefixes paths that do not start with "http", then fills in the ship code. The
 * resolvers also read the logged-in account, the bootstrap language and the test flag, so results
 * depend on the current session.
 */
package com.accenture.msc.model.url;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.accenture.base.util.Logger2;
import com.accenture.msc.MscApplication;
import com.accenture.msc.model.language.Language;
import com.accenture.msc.model.passenger.Passenger;
import com.accenture.msc.model.security.LoggedAccount;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Locale;

import app.common.BaseApplication;
import app.locale.LanguageManager;

/**
 * Expands the valretia URL templates from configuration into absolute URLs. It uses three key-to-URL
 * maps loaded from bundled assets.
 */
public class UrlValretiaHelper {

    /**
     * Keyed by the passenger's upper-cased office; it is left null if its asset cannot be read.
     */
    private UrlValretiaMap baseUrlMobile;

    /**
     * Keyed by a lower-cased locale string such as "it_it"; it is left null if its asset cannot be
     * read.
     */
    private UrlValretiaMap languageUrl;

    /**
     * Keyed by a lower-cased locale or country code; it is left null if its asset cannot be read.
     */
    private UrlValretiaMap baseUrl;

    public UrlValretiaHelper() {

        // try-with-resources closes each reader, and one failed asset is logged without stopping
        // the other two loads.
        try (InputStreamReader isr = new InputStreamReader(MscApplication.getInstance().getAssets().open("environments/urlValretia/base_url_mobile.json"))) {
            baseUrlMobile = BaseApplication.getGsonHelper().fromReader(isr, UrlValretiaMap.class);
        } catch (IOException e) {
            Logger2.errorWithTag("UrlValretiaHelper", "Error", e);
        }

        try (InputStreamReader isr = new InputStreamReader(MscApplication.getInstance().getAssets().open("environments/urlValretia/language_url.json"))) {
            languageUrl = BaseApplication.getGsonHelper().fromReader(isr, UrlValretiaMap.class);
        } catch (IOException e) {
            Logger2.errorWithTag("UrlValretiaHelper", "Error", e);
        }

        try (InputStreamReader isr = new InputStreamReader(MscApplication.getInstance().getAssets().open("environments/urlValretia/base_url.json"))) {
            baseUrl = BaseApplication.getGsonHelper().fromReader(isr, UrlValretiaMap.class);
        } catch (IOException e) {
            Logger2.errorWithTag("UrlValretiaHelper", "Error", e);
        }

    }

    /**
     * Sources are tried in order: the bootstrap language's base URL, then the test-environment
     * setting, then the map. For example, a Locale of it_IT gives key "it_it", and an unmatched
     * key falls back to the map's "default" entry.
     */
    private String baseUrl(@Nullable Locale locale) {
        Language language = MscApplication.getConfiguration().getBootstrap().getLanguage(locale==null?MscApplication.getCountryCode():locale.toString());
        if(language != null){
        	String url = language.getBaseUrlContent();
        	if(url!=null){
        		return url;
        	}
        }
        if(MscApplication.getConfiguration().isTest()){
            return MscApplication.getEnvironmentConfig().get("valretiaTestJsonBaseUrl");
        }else if(locale==null){
            return baseUrl.getUrlByKey(MscApplication.getCountryCode().toLowerCase());
        }else{
            return baseUrl.getUrlByKey(locale.toString().toLowerCase());
        }
    }

    /**
     * Ignores locale entirely, giving either the test setting or the map's "default" entry.
     */
    private String baseUrlDefault() {
        if(MscApplication.getConfiguration().isTest()){
            return MscApplication.getEnvironmentConfig().get("valretiaTestJsonBaseUrl");
        }else{
            return baseUrl.getUrlByKey(null);
        }
    }

    /**
     * Without an account, an identity or an office, the "default" mobile URL is returned.
     */
    private String baseUrlMobile() {
        LoggedAccount loggedAccount = MscApplication.getLoggedAccount();
        if(loggedAccount != null) {
            Passenger identity = loggedAccount.identity;
            if(identity!=null && identity.getOffice()!=null) {
                return baseUrlMobile.getUrlByKey(loggedAccount.identity.getOffice().toUpperCase());
            }
        }
        return baseUrlMobile.getUrlByKey(null);
    }

    /**
     * The configured itinerary map URL takes precedence and uses the {itineraryCode} placeholder.
     * The valretia fallback uses {ItineraryCode} with a capital I. Without a code, the placeholder
     * is returned unreplaced.
     */
    public static String getUrlItineraryImage(){
        LoggedAccount loggedAccount = MscApplication.getLoggedAccount();
        String code = null;
        if(loggedAccount != null && loggedAccount.identity != null){
            code = loggedAccount.identity.getItineraryCode();
        }
        String url = MscApplication.getConfiguration().getItineraryMapUrl();
        // For example, "…/map/{itineraryCode}.png" with code "X1" becomes "…/map/X1.png".
        if(!TextUtils.isEmpty(url)){
            if(!TextUtils.isEmpty(code)) {
            	return url.replace("{itineraryCode}",code);
            }
            return url;
        }
        // Only reached when no itinerary map URL is configured.
        url = MscApplication.getConfiguration().getValretiaUrl("itineraryImage");
        if(!TextUtils.isEmpty(code)) {
        	return url.replace("{ItineraryCode}",code);
        }
        return url;
    }

    private String languageUrl(@Nullable Locale locale) {
    	if(locale==null){
    		String code = MscApplication.getCountryCode();
    		// A bare code such as "it" is expanded through LanguageManager.parseLocale to a full
    		// locale string before lookup, so it can match keys of the "xx_yy" form.
    		if(!code.contains("_")){
    			code = LanguageManager.parseLocale(code).toString();
    		}
    		return languageUrl.getUrlByKey(code.toLowerCase());
    	}else {
    		return languageUrl.getUrlByKey(locale.toString().toLowerCase());
    	}
    }

    private String relativizeValretiaUrl(String url){
    	return relativizeValretiaUrl(url, null);
    }

    private String relativizeValretiaUrl(String url, @Nullable Locale locale){


        // Returns a marker string instead of null when the configuration has no template for the
        // key.
        if(url == null){
            Logger2.debugWithTag("URLASHORE", "Error, url not found");
            return "ERROR_URL_NOT_FOUND";
        }

        // Every resolver runs on each call, whether or not its placeholder appears, so all three
        // maps and the session are read each time.
        String absoluteUrl = url.replace("{baseUrl}", baseUrl(locale));
        absoluteUrl = absoluteUrl.replace("{mobileBaseUrl}", baseUrlMobile());
        absoluteUrl = absoluteUrl.replace("{baseUrlDefault}", baseUrlDefault());
        absoluteUrl = absoluteUrl.replace("{languageCode}", languageUrl(locale));
        absoluteUrl = absoluteUrl.replace("{B2CBaseUrl}", getMarketBaseUrl());

        // A result without an "http" prefix is treated as a relative path. For example, "faq.html"
        // becomes the base URL followed by the language segment and then "faq.html".
        if(!absoluteUrl.startsWith("http")){
            absoluteUrl = baseUrl(locale).concat(languageUrl(locale)).concat(absoluteUrl);
        }
        LoggedAccount loggedAccount = MscApplication.getLoggedAccount();
        // Runs after prefixing, and {ShipCode} is left in place when there is no ship code.
        if(loggedAccount!=null && loggedAccount.identity!=null && loggedAccount.identity.getShipCode()!=null){
            absoluteUrl = absoluteUrl.replace("{ShipCode}",loggedAccount.identity.getShipCode());
        }

        return absoluteUrl;
    }

    /**
     * A null locale makes the lookup use the app's country code.
     */
    public String getBaseUrl() {
        return baseUrl(null);
    }

    public String getValraliaUrl() {
        return relativizeValretiaUrl(MscApplication.getConfiguration().getValretiaUrl("valralia"));
    }

    public String getFaqs()                    {
        return relativizeValretiaUrl(MscApplication.getConfiguration().getValretiaUrl("FAQs"));
    }

    public String getFoodAndBeverageUrl(){
        return relativizeValretiaUrl(MscApplication.getConfiguration().getValretiaUrl("foodAndBeverage"));
    }

    public String getGamblingUrl(){
        return relativizeValretiaUrl(MscApplication.getConfiguration().getValretiaUrl("gambling"));
    }

    public String getInformationArchitectureUrl(@Nullable Locale locale){
        return relativizeValretiaUrl(MscApplication.getConfiguration().getValretiaUrl("InformationArchitecture"),locale);
    }

    /**
     * A configured itinerary URL takes precedence and only has {cruiseId} replaced. It never goes
     * through relativizeValretiaUrl.
     */
    public String getItinerary(String cruiseId){
        String valretiaItinerary = MscApplication.getConfiguration().getItineraryValretiaUrl();
        if(!TextUtils.isEmpty(valretiaItinerary)){
            // The configured itinerary URL is returned with only {cruiseId} filled in, so none of
            // its other placeholders are replaced.
            return valretiaItinerary.replace("{cruiseId}",cruiseId);
        }
        return relativizeValretiaUrl(MscApplication.getConfiguration().getValretiaUrl("itinerary").replace("{cruiseId}",cruiseId));
    }

    public String getItineraryPorts(){
        return relativizeValretiaUrl(MscApplication.getConfiguration().getValretiaUrl("itineraryPorts"));
    }

    public String getMarketBaseUrl(){
    	String url = MscApplication.getConfiguration().getMarketBaseUrl();
        // A null or empty configured value falls back to the fixed portal address.
        return TextUtils.isEmpty(url)?"https://www.booking-portal.example":url;
    }

    public String getPointOfInterest(String poidCode){
        return relativizeValretiaUrl(MscApplication.getConfiguration().getValretiaUrl("pointOfInterest").replace("{poiCode}",poidCode));
    }

    public String getRestaurants(String restaurantsName){
        // The configuration key is built from the name, so "main" looks up "restaurants_MAIN".
        return relativizeValretiaUrl(MscApplication.getConfiguration().getValretiaUrl("restaurants_" + restaurantsName.toUpperCase()));
    }

    public String getSpaUrl(){
        return relativizeValretiaUrl(MscApplication.getConfiguration().getValretiaUrl("SPA"));
    }

    public String getTheatreUrl(){
        return relativizeValretiaUrl(MscApplication.getConfiguration().getValretiaUrl("theatre"));
    }

    public String getTutorial(Locale locale) {
        return relativizeValretiaUrl(MscApplication.getConfiguration().getValretiaUrl("tutorial"),locale);
    }

    public String getUrlBootstrap() {
        return relativizeValretiaUrl(MscApplication.getConfiguration().getValretiaUrl("bootstrap"));
    }

    public String getUrlGenericBootstrap() {
        return relativizeValretiaUrl(MscApplication.getConfiguration().getValretiaUrl("genericBootstrap"));
    }

    public String getUrlGettingOnboard(){
        return relativizeValretiaUrl(MscApplication.getConfiguration().getValretiaUrl("gettingOnboard"));
    }

    public String getUrlKidsClubActivity(){
        return relativizeValretiaUrl(MscApplication.getConfiguration().getValretiaUrl("familyActivity"));
    }

    public String getUrlKidsClubDetail(){
        return relativizeValretiaUrl(MscApplication.getConfiguration().getValretiaUrl("kidsClubDetail"));
    }

    public String getUrlKidsClubFaq(){
        return relativizeValretiaUrl(MscApplication.getConfiguration().getValretiaUrl("kidsClubFaq"));
    }

    public String getUrlKidsClubMenu(){
        return relativizeValretiaUrl(MscApplication.getConfiguration().getValretiaUrl("kidsClub"));
    }

    public String getUrlLuggageInfo(){
        return relativizeValretiaUrl(MscApplication.getConfiguration().getValretiaUrl("luggageInfo"));
    }

    public String getUrlPaymentMethods(){
        return relativizeValretiaUrl(MscApplication.getConfiguration().getValretiaUrl("paymentMethods"));
    }

    public String getUrlPersonalSecurity(){
        return relativizeValretiaUrl(MscApplication.getConfiguration().getValretiaUrl("personalSecurity"));
    }

    public String getUrlTravelDocAndVisa(){
        return relativizeValretiaUrl(MscApplication.getConfiguration().getValretiaUrl("travelDocAndVisa"));
    }

    public static class UrlValretiaMap{
        private final HashMap<String, String> urlByKey = new HashMap<>();

        /**
         * A null key and a missing key both fall back to the "default" entry, and every result
         * passes through setting.
         */
        public String getUrlByKey(String key){
            if(key==null){
                return setting(urlByKey.get("default"));
            }
            String ret = urlByKey.get(key);
            return setting(ret!=null?ret:urlByKey.get("default"));
        }

        /** A "${name}" URL is the environment setting of that name (${shipServerBaseUrl}: the selected base URL). */
        private static String setting(String url){
            // For "${x}", the length is 4 and substring(2, 3) gives the setting name "x". Any
            // other value, including null, is returned unchanged.
            return url!=null && url.startsWith("${") && url.endsWith("}") ? MscApplication.getEnvironmentConfig().get(url.substring(2, url.length()-1)) : url;
        }

        /**
         * Putting an existing key replaces its earlier URL.
         */
        public void putUrl(String key, String url){
            urlByKey.put(key,url);
        }
    }
}
