/*
 * Holds bootstrap configuration that is filled field by field through setters and then read back,
 * mostly as stored but sometimes turned into UI-ready values. Code lists for gender, document
 * type, nationality and language become SpinnerBoxElement lists that pair each code with a label
 * from a localization or locale lookup, and some of these lists are sorted. The URL getters choose
 * a MarketConfig from the stored market map and fall back to itinerary defaults. The contact
 * number is looked up by the logged account's office. Unset fields read back as null, zero, false
 * or empty lists, so getters can run before every setter has.
 */
package com.accenture.msc.model.config.bootstrap;

import android.text.TextUtils;

import com.accenture.base.util.Logger2;
import com.accenture.msc.model.checkin.SpinnerBoxElement;
import com.accenture.msc.model.checkin.SpinnerElement;
import com.accenture.msc.model.config.AppVersionInfo;
import com.accenture.msc.model.config.ThresholdList;
import com.accenture.msc.model.config.bootstrap.b2c.B2CConfig;
import com.accenture.msc.model.config.bootstrap.b2c.MarketConfig;
import com.accenture.msc.model.language.LanguageList;
import com.accenture.msc.model.security.LoggedAccount;

import app.navigation.TextViewUtils;

import app.onboard2.OnboardRequests;

import app.locale.LocaleLookup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class GenericBootstrap {
    /**
     * Final and created empty, so getShipList never returns null. setShipList appends to this list
     * instead of replacing it, so repeated calls add up.
     */
    private final List<String> shipList = new ArrayList<>();
    private AppVersionInfo appVersionInfo;
    private HashMap<String, String> contactNumber;
    private List<String> gender;
    private List<String> documentType;
    private List<String> nationalities;
    private List<String> languages;
    private B2CConfig b2cConfig;
    private ItineraryConfig itineraryConfig;
    private HashMap<String, MarketConfig> marketConfigs;
    private MscAccountCreationConfig mscAccountCreationConfig;
    private LanguageList languageList;
    private ThresholdList thresholdList;
    private List<SpinnerElement> prefix;
    private long maxUploadSecurityPhotoByte;
    private int maxScanPassportErrorNumber;

    /**
     * Stays false until setLoginWithAccount runs.
     */
    private boolean loginWithAccount;

    /**
     * Picks one MarketConfig from the stored map through MarketConfig.getMarketConfig and returns
     * its base URL, or null when that lookup yields none.
     */
    public String getMarketBaseUrl() {
        MarketConfig marketConfig = MarketConfig.getMarketConfig(getMarketConfigs());
        return (marketConfig != null) ? marketConfig.getB2cBaseURL() : null;
    }

    public AppVersionInfo getAppVersionInfo() {
        return appVersionInfo;
    }

    public B2CConfig getB2cConfig() {
        return b2cConfig;
    }

    /**
     * Finds the number keyed by the upper-cased office of the logged account, so an office of
     * "abc" is looked up as "ABC". Any exception on the way, for example from a missing account,
     * identity, office or map, is logged and becomes null. An office with no entry also returns
     * null.
     */
    public String getContactNumber() {
        LoggedAccount account = OnboardRequests.getLoggedAccount();
        try {
            String shipOffice = account.identity.getOffice();
            // Only the office is upper-cased, so the map keys must already be upper-case to match.
            return contactNumber.get(shipOffice.toUpperCase());
        } catch (Exception ex) {
            Logger2.errorWithTag("Bootstrap Contact Number", "Exception: ", ex);
            return null;
        }
    }

    /**
     * Each code becomes a SpinnerBoxElement. Its label comes from
     * TextViewUtils.getLocalizedString, given the code and a key made of the lower-cased code plus
     * a fixed suffix; for example, "PASSPORT" uses "passport_document_mobile_label". The order
     * follows the stored list, and a null list gives an empty result.
     */
    public List<SpinnerElement> getDocumentsValues() {
        List<SpinnerElement> documentTypeList = new ArrayList<>();
        if (documentType != null) {
            for (String documentTypeElement : documentType) {
                documentTypeList.add(new SpinnerBoxElement(documentTypeElement, TextViewUtils.getLocalizedString(documentTypeElement,
                        documentTypeElement.toLowerCase() + "_document_mobile_label")));
            }
        }
        return documentTypeList;
    }

    /**
     * Works like getNationalitiesValues but drops codes listed on the generic market config's
     * black list. Without that config nothing is dropped. contains uses exact equality, so a code
     * in different case is kept.
     */
    public List<SpinnerElement> getFilteredNationalitiesValues() {
        List<SpinnerElement> natList = new ArrayList<>();
        MarketConfig marketConfig = MarketConfig.getGenericMarketConfig();

        List<String> blackList;
        if (marketConfig != null) {
            blackList = marketConfig.getBlackListNationalities();
        } else {
            blackList = new ArrayList<>();
        }

        if (nationalities != null) {
            for (String nat : nationalities) {
                if (!blackList.contains(nat)) {
                    natList.add(new SpinnerBoxElement(nat, LocaleLookup.getCountryDisplayName(nat)));
                }
            }
            // Sorts case-insensitively on each element's getValue(), not on the stored code order.
            Collections.sort(natList, (lhs, rhs) -> lhs.getValue().compareToIgnoreCase(rhs.getValue()));
        }
        return natList;
    }

    public List<SpinnerElement> getGenderValues() {
        List<SpinnerElement> genderList = new ArrayList<>();
        if (gender != null) {
            // The loop variable shadows the field, which is why the list is read through
            // this.gender.
            for (String gender : this.gender) {
                // For example, "MALE" uses the key "male_gender_mobile_label".
                genderList.add(new SpinnerBoxElement(gender, TextViewUtils.getLocalizedString(gender, gender.toLowerCase() + "_gender_mobile_label")));
            }
        }
        return genderList;
    }

    public ItineraryConfig getItineraryConfig() {
        return itineraryConfig;
    }

    /**
     * Null-safe: returns null when no itinerary config has been set.
     */
    public String getItineraryMapUrl() {
        return itineraryConfig == null ? null : itineraryConfig.getMapImageURL();
    }

    /**
     * Builds the itinerary URL as a base plus a suffix. The base comes from the chosen market
     * config, or from the itinerary config's default when that is null or empty. Returns null when
     * no itinerary config is set or when either part ends up empty. For example, an empty market
     * base, a default of "B" and a suffix of "/s" give "B/s".
     */
    public String getItineraryUrl() {
        MarketConfig marketConfig = MarketConfig.getMarketConfig(getMarketConfigs());
        String baseUrl = (marketConfig == null) ? null : marketConfig.getItineraryBaseURL();
        String itineraryUrl = null;
        if (itineraryConfig != null) {
            if (TextUtils.isEmpty(baseUrl)) {
                baseUrl = itineraryConfig.getDefaultBaseURL();
            }
            String suffix = itineraryConfig.getPathSuffix();

            // Plain concatenation with no separator added, so the slash between base and suffix
            // must come from one of them.
            if (!TextUtils.isEmpty(baseUrl) && !TextUtils.isEmpty(suffix)) {
                itineraryUrl = baseUrl + suffix;
            }
        }

        return itineraryUrl;
    }

    /**
     * Delegates to the language list and returns null when no list has been set.
     */
    public String getLanguageDataFormat(String languageCode) {
        if (languageList != null) {
            return languageList.getLanguageDataFormat(languageCode);
        }
        return null;
    }

    public LanguageList getLanguageList() {
        return languageList;
    }

    public List<String> getLanguages() {
        return languages;
    }

    /**
     * Pairs each code with its LocaleLookup display name and sorts the result case-insensitively
     * on getValue(); a null list gives an empty result.
     */
    public List<SpinnerElement> getLanguagesValues() {
        List<SpinnerElement> languagesList = new ArrayList<>();
        if (languages != null) {
            for (String lang : languages) {
                languagesList.add(new SpinnerBoxElement(lang, LocaleLookup.getLanguageDisplayName(lang)));
            }
            Collections.sort(languagesList, (lhs, rhs) -> lhs.getValue().compareToIgnoreCase(rhs.getValue()));
        }
        return languagesList;
    }

    public HashMap<String, MarketConfig> getMarketConfigs() {
        return marketConfigs;
    }

    public int getMaxScanPassportErrorNumber() {
        return maxScanPassportErrorNumber;
    }

    public long getMaxUploadSecurityPhotoByte() {
        return maxUploadSecurityPhotoByte;
    }

    public MscAccountCreationConfig getMscAccountCreationConfig() {
        return mscAccountCreationConfig;
    }

    /**
     * Same conversion and sort as getFilteredNationalitiesValues, but with no black-list
     * filtering.
     */
    public List<SpinnerElement> getNationalitiesValues() {
        List<SpinnerElement> nationalitiesList = new ArrayList<>();
        if (nationalities != null) {
            for (String nat : nationalities) {
                nationalitiesList.add(new SpinnerBoxElement(nat, LocaleLookup.getCountryDisplayName(nat)));
            }
            Collections.sort(nationalitiesList, (lhs, rhs) -> lhs.getValue().compareToIgnoreCase(rhs.getValue()));
        }
        return nationalitiesList;
    }

    public List<SpinnerElement> getPrefix() {
        return prefix;
    }

    /**
     * Returns the live internal list, so changes a caller makes appear here.
     */
    public List<String> getShipList() {
        return shipList;
    }

    public void setShipList(List<String> shipList) {
        this.shipList.addAll(shipList);
    }

    public ThresholdList getThresholdList() {
        return thresholdList;
    }

    public boolean isLoginWithAccountEnabled() {
        return loginWithAccount;
    }

    public void setAppVersionInfo(AppVersionInfo appVersionInfo) {
        this.appVersionInfo = appVersionInfo;
    }

    public void setB2cConfig(B2CConfig b2cConfig) {
        this.b2cConfig = b2cConfig;
    }

    public void setContactNumber(HashMap<String, String> contactNumber) {
        this.contactNumber = contactNumber;
    }

    public void setDocumentType(List<String> documentType) {
        this.documentType = documentType;
    }

    public void setGender(List<String> gender) {
        this.gender = gender;
    }

    public void setItineraryConfig(ItineraryConfig itineraryConfig) {
        this.itineraryConfig = itineraryConfig;
    }

    public void setLanguageList(LanguageList languageList) {
        this.languageList = languageList;
    }

    public void setLanguages(List<String> languages) {
        this.languages = languages;
    }

    public void setLoginWithAccount(boolean loginWithAccount) {
        this.loginWithAccount = loginWithAccount;
    }

    public void setMarketConfigs(HashMap<String, MarketConfig> marketConfigs) {
        this.marketConfigs = marketConfigs;
    }

    public void setMaxScanPassportErrorNumber(int maxScanPassportErrorNumber) {
        this.maxScanPassportErrorNumber = maxScanPassportErrorNumber;
    }

    public void setMaxUploadSecurityPhotoByte(long maxUploadSecurityPhotoByte) {
        this.maxUploadSecurityPhotoByte = maxUploadSecurityPhotoByte;
    }

    public void setMscAccountCreationConfig(MscAccountCreationConfig mscAccountCreationConfig) {
        this.mscAccountCreationConfig = mscAccountCreationConfig;
    }

    public void setNationalities(List<String> nationalities) {
        this.nationalities = nationalities;
    }

    public void setPrefix(List<SpinnerElement> prefix) {
        this.prefix = prefix;
    }

    public void setThresholdList(ThresholdList thresholdList) {
        this.thresholdList = thresholdList;
    }
}
