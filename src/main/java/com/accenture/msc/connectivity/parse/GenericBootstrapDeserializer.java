/*
 * Turns the app's bootstrap configuration response into one GenericBootstrap, reading every
 * section from the object under the top-level data key. A single deserialize pass fills the result
 * one section at a time: ship codes, account login and account-creation settings, app version, web
 * check-in spinner lists, security-photo thresholds, scan limits, languages, markets, B2C web
 * settings, contact numbers and itinerary links. Each section reads its own sub-object and goes
 * straight to a setter, so no section depends on another's result. Absent optional blocks leave a
 * null, a fallback value or an unset field.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.accenture.msc.model.checkin.SpinnerBoxElement;
import com.accenture.msc.model.checkin.SpinnerElement;
import com.accenture.msc.model.config.AppVersionInfo;
import com.accenture.msc.model.config.ThresholdList;
import com.accenture.msc.model.config.bootstrap.GenericBootstrap;
import com.accenture.msc.model.config.bootstrap.ItineraryConfig;
import com.accenture.msc.model.config.bootstrap.MscAccountCreationConfig;
import com.accenture.msc.model.config.bootstrap.b2c.B2CConfig;
import com.accenture.msc.model.config.bootstrap.b2c.MarketConfig;
import com.accenture.msc.model.language.Language;
import com.accenture.msc.model.language.LanguageList;
import com.accenture.msc.model.login.AccountCountrySpinnerElement;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no state: each deserialize call builds a fresh GenericBootstrap, and args is not read.
 */
public class GenericBootstrapDeserializer extends JsonDeserializerWithArguments<GenericBootstrap> {

    @Override
    public GenericBootstrap deserialize(JsonElement json, Object[] args) {
        GenericBootstrap genericBootstrap = new GenericBootstrap();

        // Every section below reads from this data object or from blocks nested in it, never from
        // the outer element.
        JsonObject root = JsonUtils.getObjectFromElement(json, "data");

        //smartship list
        List<String> smartshipCodes = new ArrayList<>();
        // Each smartshipCodes entry is an object whose name field gives the code; the list keeps
        // the array order and any duplicates.
        for (JsonElement shipCode : JsonUtils.getArray(root, "smartshipCodes")) {
            smartshipCodes.add(JsonUtils.getStringIfPrimitive(shipCode, "name"));
        }
        genericBootstrap.setShipList(smartshipCodes);


        //
        //Authentication
        //
        JsonElement authentication = JsonUtils.getElement(root, "authentication", null);
        // With no authentication block, account login is turned off and
        // setMscAccountCreationConfig is never called, so the bootstrap keeps whatever creation
        // config it already holds.
        if (authentication == null) {

            genericBootstrap.setLoginWithAccount(false);

        } else {

            // mscAccountEnabled falls back to false, so a block without the flag turns login off
            // but still builds a creation config below.
            genericBootstrap.setLoginWithAccount(JsonUtils.getBooleanOrDefault(authentication, "mscAccountEnabled", false));

            MscAccountCreationConfig mscAccountCreationConfig;

            JsonElement mscAccountCreationConfigElement = JsonUtils.getElement(authentication, "mscAccountCreationConfig", null);

            // userAgent is read from the authentication block, not from the creation config block,
            // so both branches below can pass it on.
            String userAgent = JsonUtils.getStringIfPrimitive(authentication, "userAgent");

            // With a creation config block, every URL, regex list and country comes from it;
            // without one, only the user agent is kept and the other nine constructor arguments
            // are null.
            if (mscAccountCreationConfigElement != null) {

                String[] openInChromeRegex = JsonUtils.getStringArray(mscAccountCreationConfigElement, "openLinksRegex");

                String[] mscAccountCreationCompletedRegex = JsonUtils.getStringArray(mscAccountCreationConfigElement, "mscAccountCreationCompletedRegex");

                String mscAccountCreationURL = JsonUtils.getStringIfPrimitive(mscAccountCreationConfigElement, "mscAccountCreationURL");

                String mscAccountCompleteCreationURL = JsonUtils.getStringIfPrimitive(mscAccountCreationConfigElement, "mscAccountCompleteCreationURL");

                String mscAccountCompleteReturnURL = JsonUtils.getStringIfPrimitive(mscAccountCreationConfigElement, "mscAccountCompleteReturnURL");

                String mscAccountCompleteCancelURL = JsonUtils.getStringIfPrimitive(mscAccountCreationConfigElement, "mscAccountCompleteCancelURL");

                String mscAccountVerifyEmailURL = JsonUtils.getStringIfPrimitive(mscAccountCreationConfigElement, "mscAccountVerifyEmailURL");

                JsonElement myCruisesElement = JsonUtils.getElement(mscAccountCreationConfigElement, "myCruises", null);

                String myCruisesDefaultBrowserAllCruisesLink = null;

                // myCruises is an optional nested object; when it is absent the default
                // all-cruises link stays null.
                if (myCruisesElement != null) {
                    myCruisesDefaultBrowserAllCruisesLink = JsonUtils.getStringOrDefault(myCruisesElement, "defaultBrowserAllCruisesLink", null);
                }

                String privacyPolicyLink = JsonUtils.getStringIfPrimitive(mscAccountCreationConfigElement, "privacyPolicyLink");

                // The config is built before the country loop because each country is added to it
                // afterwards through addCountry.
                mscAccountCreationConfig = new MscAccountCreationConfig(mscAccountCreationURL, userAgent, openInChromeRegex, mscAccountCreationCompletedRegex, mscAccountCompleteCreationURL, mscAccountCompleteReturnURL, mscAccountCompleteCancelURL, mscAccountVerifyEmailURL, myCruisesDefaultBrowserAllCruisesLink, privacyPolicyLink);

                // Countries keep their array order, and each office value goes in as the corporate
                // argument.
                for (JsonElement jsonAccountCountry : JsonUtils.getArray(mscAccountCreationConfigElement, "countriesOfResidence")) {
                    String market = JsonUtils.getStringIfPrimitive(jsonAccountCountry, "market");
                    String corporate = JsonUtils.getStringIfPrimitive(jsonAccountCountry, "office");
                    String language = JsonUtils.getStringIfPrimitive(jsonAccountCountry, "language");
                    String desiredCulture = JsonUtils.getStringIfPrimitive(jsonAccountCountry, "cultureInfo");
                    String browserAllCruisesLink = JsonUtils.getStringIfPrimitive(jsonAccountCountry, "browserAllCruisesLink");
                    int flagX = JsonUtils.getInt(jsonAccountCountry, "flagX");
                    int flagY = JsonUtils.getInt(jsonAccountCountry, "flagY");

                    // The constructor takes flagY before flagX, so swapping these two arguments
                    // would move the flag position.
                    mscAccountCreationConfig.addCountry(new AccountCountrySpinnerElement(market, corporate, flagY, flagX, language, desiredCulture, browserAllCruisesLink));
                }

            } else {

                mscAccountCreationConfig = new MscAccountCreationConfig(null, userAgent, null, null, null, null, null, null, null, null);

            }

            genericBootstrap.setMscAccountCreationConfig(mscAccountCreationConfig);

        }

        //App Version Data
        genericBootstrap.setAppVersionInfo(AppVersionInfo.parseAppVersionManagement(JsonUtils.getElement(root, "appVersion", null)));

        //Spinner Data
        JsonElement webCheckin = JsonUtils.getElement(root, "webCheckin", null);
        // All four spinner lists come from the webCheckin block; Arrays.asList wraps the parsed
        // arrays in fixed-size lists, so later code that adds or removes entries would get
        // UnsupportedOperationException.
        genericBootstrap.setNationalities(Arrays.asList(JsonUtils.getStringArray(webCheckin, "nationalities")));
        genericBootstrap.setGender(Arrays.asList(JsonUtils.getStringArray(webCheckin, "gender")));
        genericBootstrap.setDocumentType(Arrays.asList(JsonUtils.getStringArray(webCheckin, "documentType")));
        genericBootstrap.setLanguages(Arrays.asList(JsonUtils.getStringArray(webCheckin, "languages")));
        List<SpinnerElement> prefixList = new ArrayList<>();
        // Each prefix string becomes a spinner element whose two constructor arguments are the
        // same string, e.g. "X" gives SpinnerBoxElement("X", "X").
        for (String prefix : JsonUtils.getStringArray(webCheckin, "prefix")) {
            prefixList.add(new SpinnerBoxElement(prefix, prefix));
        }
        genericBootstrap.setPrefix(prefixList);


        //Security picture config
        JsonElement securityPictureConfig = JsonUtils.getElement(webCheckin, "securityPictureConfig", null);

        // Security-photo settings come from three sub-blocks of securityPictureConfig:
        // warningThresholds, warningFilters and genericConfig; each read carries its own fallback
        // as its last argument.
        JsonElement warningThresholdsJson = JsonUtils.getElement(securityPictureConfig, "warningThresholds", null);

        // Fallbacks differ per threshold, from 0 for sharpness, backgroundUniformity and
        // resolution up to 100 for redEye, skinReflection and several others, so a copied read for
        // a new threshold needs its own fallback.
        int saturation = JsonUtils.getIntOrDefault(warningThresholdsJson, "saturation", 50);
        int sharpness = JsonUtils.getIntOrDefault(warningThresholdsJson, "sharpness", 0);
        int backgroundUniformity = JsonUtils.getIntOrDefault(warningThresholdsJson, "backgroundUniformity", 0);
        int grayscaleDensity = JsonUtils.getIntOrDefault(warningThresholdsJson, "grayscaleDensity", 50);
        int lookingAway = JsonUtils.getIntOrDefault(warningThresholdsJson, "lookingAway", 6);
        int redEye = JsonUtils.getIntOrDefault(warningThresholdsJson, "redEye", 100);
        int faceDarkness = JsonUtils.getIntOrDefault(warningThresholdsJson, "faceDarkness", 50);
        int unnaturalSkinTone = JsonUtils.getIntOrDefault(warningThresholdsJson, "unnaturalSkinTone", 30);
        int washedOut = JsonUtils.getIntOrDefault(warningThresholdsJson, "washedOut", 50);
        int pixelation = JsonUtils.getIntOrDefault(warningThresholdsJson, "pixelation", 50);
        int skinReflection = JsonUtils.getIntOrDefault(warningThresholdsJson, "skinReflection", 100);
        int glassesReflection = JsonUtils.getIntOrDefault(warningThresholdsJson, "glassesReflection", 90);
        int expression = JsonUtils.getIntOrDefault(warningThresholdsJson, "expression", 20);
        int darkGlasses = JsonUtils.getIntOrDefault(warningThresholdsJson, "darkGlasses", 80);
        int blink = JsonUtils.getIntOrDefault(warningThresholdsJson, "blink", 10);
        int mouthOpen = JsonUtils.getIntOrDefault(warningThresholdsJson, "mouthOpen", 4);
        int heavyFrame = JsonUtils.getIntOrDefault(warningThresholdsJson, "heavyFrame", 100);
        int occlusion = JsonUtils.getIntOrDefault(warningThresholdsJson, "occlusion", 7);
        int resolution = JsonUtils.getIntOrDefault(warningThresholdsJson, "resolution", 0);
        int motionBlur = JsonUtils.getIntOrDefault(warningThresholdsJson, "motionBlur", 100);
        int compressionArtifacts = JsonUtils.getIntOrDefault(warningThresholdsJson, "compressionArtifacts", 100);
        int overexposure = JsonUtils.getIntOrDefault(warningThresholdsJson, "overexposure", 100);
        int underexposure = JsonUtils.getIntOrDefault(warningThresholdsJson, "underexposure", 100);
        int glasses = JsonUtils.getIntOrDefault(warningThresholdsJson, "glasses", 40);
        int hat = JsonUtils.getIntOrDefault(warningThresholdsJson, "hat", 2);

        JsonElement warningFiltersJson = JsonUtils.getElement(securityPictureConfig, "warningFilters", null);
        // Every filter falls back to false except tooEast and tooWest, which fall back to true.
        boolean rollLeft = JsonUtils.getBooleanOrDefault(warningFiltersJson, "rollLeft", false);
        boolean rollRight = JsonUtils.getBooleanOrDefault(warningFiltersJson, "rollRight", false);
        boolean yawLeft = JsonUtils.getBooleanOrDefault(warningFiltersJson, "yawLeft", false);
        boolean yawRight = JsonUtils.getBooleanOrDefault(warningFiltersJson, "yawRight", false);
        boolean pitchUp = JsonUtils.getBooleanOrDefault(warningFiltersJson, "pitchUp", false);
        boolean pitchDown = JsonUtils.getBooleanOrDefault(warningFiltersJson, "pitchDown", false);
        boolean tooNear = JsonUtils.getBooleanOrDefault(warningFiltersJson, "tooNear", false);
        boolean tooFar = JsonUtils.getBooleanOrDefault(warningFiltersJson, "tooFar", false);
        boolean tooNorth = JsonUtils.getBooleanOrDefault(warningFiltersJson, "tooNorth", false);
        boolean tooSouth = JsonUtils.getBooleanOrDefault(warningFiltersJson, "tooSouth", false);
        boolean tooEast = JsonUtils.getBooleanOrDefault(warningFiltersJson, "tooEast", true);
        boolean tooWest = JsonUtils.getBooleanOrDefault(warningFiltersJson, "tooWest", true);


        JsonElement genericConfigJson = JsonUtils.getElement(securityPictureConfig, "genericConfig", null);

        // genericConfig holds the quality, liveness and matching thresholds, a liveness mode that
        // falls back to "ACTIVE", an ICAO check that falls back to true, and the upload size limit
        // read further down.
        int qualityThreshold = JsonUtils.getIntOrDefault(genericConfigJson, "qualityThreshold", 50);
        int livenessThreshold = JsonUtils.getIntOrDefault(genericConfigJson, "livenessThreshold", 50);
        int passiveLivenessQualityThreshold = JsonUtils.getIntOrDefault(genericConfigJson, "passiveLivenessQualityThreshold", 40);
        int passiveLivenessSensitivityThreshold = JsonUtils.getIntOrDefault(genericConfigJson, "passiveLivenessSensitivityThreshold", 30);
        int matching = JsonUtils.getIntOrDefault(genericConfigJson, "matching", 48);
        int livenessBlinkTimeout = JsonUtils.getIntOrDefault(genericConfigJson, "livenessBlinkTimeout", 2);
        boolean checkIcao = JsonUtils.getBooleanOrDefault(genericConfigJson, "checkIcao", true);
        String livenessMode = JsonUtils.getStringOrDefault(genericConfigJson, "livenessMode", "ACTIVE");
        int takePhotoTimeout = JsonUtils.getIntOrDefault(genericConfigJson, "takePhotoTimeout", 30);
        int detectionConfidenceThreshold = JsonUtils.getIntOrDefault(genericConfigJson, "detectionConfidenceThreshold", 80);


        // ThresholdList takes its 47 values by position, and many neighbours share a type, so the
        // compiler cannot catch two swapped ints or booleans; adding or moving a setting means
        // keeping this list in the constructor's exact order.
        genericBootstrap.setThresholdList(new ThresholdList(saturation, sharpness, backgroundUniformity, grayscaleDensity, lookingAway,
                redEye, faceDarkness, unnaturalSkinTone, washedOut, pixelation, skinReflection, glassesReflection, expression,
                darkGlasses, blink, mouthOpen, heavyFrame, occlusion, resolution, motionBlur, compressionArtifacts,
                overexposure, underexposure, glasses, hat, rollLeft, rollRight, yawLeft, yawRight, pitchUp, pitchDown,
                tooNear, tooFar, tooNorth, tooSouth, tooEast, tooWest, qualityThreshold, livenessThreshold,
                passiveLivenessQualityThreshold, passiveLivenessSensitivityThreshold, matching, livenessBlinkTimeout,
                checkIcao, livenessMode, takePhotoTimeout, detectionConfidenceThreshold));


        // The fallback is 300 * 1024L = 307200 bytes, and the L suffix makes the product a long.
        // The limit comes from the security picture genericConfig, not from the scan document
        // block.
        genericBootstrap.setMaxUploadSecurityPhotoByte(JsonUtils.getLong(genericConfigJson, "maxUploadSecurityPhotoByte", 300 * 1024L));


        //scanDocument


        JsonElement scanDocument = JsonUtils.getElement(webCheckin, "scanDocumentConfig", null);

        JsonElement scanDocumentConfigGenericConfig = JsonUtils.getElement(scanDocument, "genericConfig", null);

        // This limit sits two levels down, under scanDocumentConfig.genericConfig, and falls back
        // to 3.
        genericBootstrap.setMaxScanPassportErrorNumber(JsonUtils.getIntOrDefault(scanDocumentConfigGenericConfig, "maxScanPassportErrorNumber", 3));

        int mrzReadTimeout = JsonUtils.getIntOrDefault(scanDocumentConfigGenericConfig, "mrzReadTimeout", 60);

        int rfidReadTimeout = JsonUtils.getIntOrDefault(scanDocumentConfigGenericConfig, "rfidReadTimeout", 60);


        //Language list

        LanguageList languageList = new LanguageList();
        for (JsonElement language : JsonUtils.getArray(root, "languages")) {
            // Entries for which parseLanguage returns null are dropped, so the list can be shorter
            // than the JSON array.
            Language toAdd = LanguageList.parseLanguage(language);
            if (toAdd != null) {
                languageList.add(toAdd);
            }
        }
        genericBootstrap.setLanguageList(languageList);

        //Markets
        HashMap<String, MarketConfig> allMarkets = new HashMap<>();
        for (JsonElement marketElement : JsonUtils.getArray(root, "marketsConfig")) {
            MarketConfig marketConfig = MarketConfig.parse(marketElement);
            // Markets are indexed by office rather than by market: one MarketConfig is stored
            // under each of its offices, upper-cased. E.g. a market with offices "ab" and "Cd" is
            // stored under "AB" and "CD"; if two markets list the same office, the later one in
            // the array wins.
            for (String office : marketConfig.getOffices()) {
                allMarkets.put(office.toUpperCase(), marketConfig);
            }
        }
        genericBootstrap.setMarketConfigs(allMarkets);


        //B2C
        JsonElement b2cConfigJson = JsonUtils.getElement(root, "b2cConfig", null);

        // b2CConfig stays null when the b2cConfig block is absent, and setB2cConfig below receives
        // that null.
        B2CConfig b2CConfig = null;
        if (b2cConfigJson != null) {

            // services and login are optional sub-blocks: each stays null inside the B2CConfig
            // when its block is absent, while the lists, user agent and purchase URL are still
            // read.
            B2CConfig.Services servicesObj = null;

            JsonElement serviceJson = JsonUtils.getElement(b2cConfigJson, "services", null);
            if (serviceJson != null) {
                String prepaidVelbeliaUrl = JsonUtils.getStringIfPrimitive(serviceJson, "prepaidVelbeliaUrl");
                String prepaidWellnessUrl = JsonUtils.getStringIfPrimitive(serviceJson, "prepaidWellnessUrl");
                String prepaidBeverageUrl = JsonUtils.getStringIfPrimitive(serviceJson, "prepaidBeverageUrl");
                String prepaidRestaurantsUrl = JsonUtils.getStringIfPrimitive(serviceJson, "prepaidRestaurantsUrl");
                String prepaidOtherServicesUrl = JsonUtils.getStringIfPrimitive(serviceJson, "prepaidOtherServicesUrl");
                String velbeliaParam = JsonUtils.getStringIfPrimitive(serviceJson, "velbeliaParam");
                String wellnessParam = JsonUtils.getStringIfPrimitive(serviceJson, "wellnessParam");
                String beverageParam = JsonUtils.getStringIfPrimitive(serviceJson, "beverageParam");
                String restaurantsParam = JsonUtils.getStringIfPrimitive(serviceJson, "restaurantsParam");
                String otherServicesParam = JsonUtils.getStringIfPrimitive(serviceJson, "otherServicesParam");

                servicesObj = new B2CConfig.Services(prepaidVelbeliaUrl, prepaidWellnessUrl, prepaidBeverageUrl, prepaidRestaurantsUrl, prepaidOtherServicesUrl, velbeliaParam, wellnessParam, beverageParam, restaurantsParam, otherServicesParam);
            }

            List<String> whitelist = Arrays.asList(JsonUtils.getStringArray(b2cConfigJson, "whitelist"));

            String userAgent = JsonUtils.getStringIfPrimitive(b2cConfigJson, "userAgent");
            String purchaseCompletedUrl = JsonUtils.getStringIfPrimitive(b2cConfigJson, "purchaseCompletedUrl");
            // minAgeForPrepaid falls back to 18 when the block gives no int.
            int minAgeForPrepaid = JsonUtils.getIntOrDefault(b2cConfigJson, "minAgeForPrepaid", 18);

            JsonElement loginJson = JsonUtils.getElement(b2cConfigJson, "login", null);
            B2CConfig.Login loginObj = null;
            if (loginJson != null) {
                String loginUrl = JsonUtils.getStringIfPrimitive(loginJson, "url");
                String loginSuccessUrl = JsonUtils.getStringIfPrimitive(loginJson, "successUrl");
                // The login timeout falls back to 30 when the login block gives none.
                int timeout = JsonUtils.getIntOrDefault(loginJson, "timeout", 30);

                loginObj = new B2CConfig.Login(loginUrl, loginSuccessUrl, timeout);
            }

            // whitelist, blacklist and externalUrList are fixed-size lists from Arrays.asList,
            // like the spinner lists above.
            List<String> blackList = Arrays.asList(JsonUtils.getStringArray(b2cConfigJson, "blacklist"));

            List<String> externalUrList = Arrays.asList(JsonUtils.getStringArray(b2cConfigJson, "externalUrList"));

            b2CConfig = new B2CConfig(servicesObj, whitelist, userAgent, purchaseCompletedUrl, loginObj, minAgeForPrepaid, blackList, externalUrList);

        }

        genericBootstrap.setB2cConfig(b2CConfig);


        //ContactCenter
        JsonElement contactCenterJson = JsonUtils.getElement(root, "contactCenter", null);

        HashMap<String, String> contactNumber = new HashMap<>();
        if (contactCenterJson != null) {
            // The presence check uses the element found under contactCenter, and the loop reads
            // that same key from root as an array.
            for (JsonElement contactNumberElement : JsonUtils.getArray(root, "contactCenter")) {
                String officeCode = JsonUtils.getStringIfPrimitive(contactNumberElement, "officeCode");
                String phoneNumber = JsonUtils.getStringIfPrimitive(contactNumberElement, "phoneNumber");
                // Entries without an officeCode are skipped. Keys are upper-cased, e.g. "gb"
                // becomes "GB", and a repeated office keeps the phone number of its last entry.
                if (officeCode != null) {
                    contactNumber.put(officeCode.toUpperCase(), phoneNumber);
                }

            }
        }

        // The map is set even when it is empty, so the bootstrap gets an empty map rather than
        // null.
        genericBootstrap.setContactNumber(contactNumber);

        //Itinerary
        JsonElement itineraryConfigJson = JsonUtils.getElement(root, "itineraryConfig", null);
        String mapImageURL, defaultBaseURL, pathSuffix;

        ItineraryConfig itineraryConfig = null;
        // The itinerary config is null when its block is absent; when the block is there, each of
        // its three URL parts falls back to null on its own.
        if (itineraryConfigJson != null) {
            mapImageURL = JsonUtils.getStringOrDefault(itineraryConfigJson, "mapImageURL", null);
            defaultBaseURL = JsonUtils.getStringOrDefault(itineraryConfigJson, "defaultBaseURL", null);
            pathSuffix = JsonUtils.getStringOrDefault(itineraryConfigJson, "pathSuffix", null);
            itineraryConfig = new ItineraryConfig(mapImageURL, defaultBaseURL, pathSuffix);

        }
        genericBootstrap.setItineraryConfig(itineraryConfig);

        return genericBootstrap;
    }
}
