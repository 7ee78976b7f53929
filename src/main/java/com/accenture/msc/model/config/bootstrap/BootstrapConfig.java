/*
 * Holds the settings loaded at bootstrap and answers the app's feature, layout and timing
 * questions from them. Almost every value is fixed by the constructor; only the on-board flag and
 * the home background id and bitmap change later, through setters. Most getters pass through to
 * nested configs such as Functions, WebCheckIn, UiLayoutConfig and ChatConfig, and several return
 * a built-in value when a nested config is null. Interval getters turn stored seconds, or minutes
 * for bootstrap polling, into milliseconds. Market behaviour comes from the market MarketConfig
 * selects from the stored map, while the informational links come from MarketConfig's generic
 * configuration.
 */
package com.accenture.msc.model.config.bootstrap;

import android.graphics.Bitmap;

import app.tracking.PiwikTracker;

import com.accenture.msc.MscApplication;
import com.accenture.msc.model.Currency;
import com.accenture.msc.model.GraphicContext;
import com.accenture.msc.model.config.AppVersionInfo;
import com.accenture.msc.model.config.AuthenticationConfig;
import com.accenture.msc.model.config.BrinovoConfig;
import com.accenture.msc.model.config.UiLayoutConfig;
import com.accenture.msc.model.config.bootstrap.b2c.MarketConfig;
import com.accenture.msc.model.language.Language;
import com.accenture.msc.model.language.LanguageList;
import com.accenture.msc.model.location.Location;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class BootstrapConfig {

    /**
     * Stored and returned unchanged with no unit conversion, unlike the int interval fields below.
     */
    private final long timeOut;

    private final String shipName;
    private final String shipCode;

    /**
     * May be null; getSiteId then returns site 1 and getPiwikBaseUrl returns null.
     */
    private final PiwikTracker.PiwikConfig piwikConfig;
    /**
     * May be null; getMapMaxContactsDisplay then uses its built-in value.
     */
    private final BrinovoConfig brinovoConfig;

    /**
     * The only flag the constructor does not set: it starts false and changes only through
     * setOnboard.
     */
    private boolean isOnboard;
    private final boolean temperatureCelsius;
    private final boolean mapEnabled;
    private final boolean enabledDorderia;

    private final AppVersionInfo appVersion;
    private final GraphicContext backgroundValretia;
    private final GraphicContext backgroundValretiaTiad;
    private final AuthenticationConfig authenticationConfig;

    private final LanguageList languageList;

    private final Date loadingDate;
    /**
     * Minutes between bootstrap refreshes; getIntervalTime converts it to milliseconds.
     */
    private final int bootstrapPolling;
    /**
     * This and the next two fields are in seconds; their getters multiply by 1000 to give
     * milliseconds.
     */
    private final int onBoardStatusPolling;
    private final int shipRealtimePositionPolling;
    private final int crewTabletInactivity;

    /**
     * Seconds of kiosk user inactivity, returned in milliseconds by
     * getVelbeliaKioskUserInactivity.
     */
    private final int velbeliaKioskUserInactivity;
    /**
     * webCheckIn, functions and uiLayoutConfig are read by their pass-through getters without null
     * checks, so they must be non-null for those getters to work.
     */
    private final WebCheckIn webCheckIn;
    private final Functions functions;
    private final UiLayoutConfig uiLayoutConfig;
    private final AppRatingConfig appRatingConfig;

    private final IngenicoConfig ingenicoConfig;

    private final Location kidsClub;
    private final Location medicalCenter;

    private final String mobileAppDownloadUrl;
    private final String wifiHotspotName;

    private final String captivePortalUrl;

    private final DigitalSafetyDrillConfig safetyDrillConfig;

    /**
     * Scanned in list order by checkWhiteList; when several entries share a URL, the first one
     * wins.
     */
    private final List<WhiteUrl> whiteList;

    private final NotificationConfig notificationConfig;
    /**
     * A null value makes isChatAbilitate report chat as off, and getMaxPageHistory falls back to
     * 1.
     */
    private final ChatConfig chatConfig;

    /**
     * Passed to MarketConfig.getMarketConfig, which picks the market used by openB2CWebView and
     * isMyCruiseActivitiesEnabled; it may be null.
     */
    private final HashMap<String, MarketConfig> marketConfigs;

    /**
     * Mutable cache for the home background, set after construction rather than loaded by this
     * class.
     */
    private Bitmap homeBackgroundBitmap;
    /**
     * -1 is the value before any id has been stored through setHomeBackgroundId.
     */
    private int homeBackgroundId = -1;
    
    /**
     * Delegates to the full constructor, so isOnboard still starts false and the home background
     * id still starts at -1.
     */
    @Deprecated
    public BootstrapConfig() {
        // Fallback values are timeOut 60000, velbelia kiosk and crew tablet inactivity 20 s,
        // on-board status and ship position polling 10 s, safety drill schedule 600 and bootstrap
        // polling 0. Ship, Piwik, Brinovo, chat, notification, Ingenico, app rating, kids club,
        // medical center and market settings are null, so the getters below return their built-in
        // defaults and chat reports as unavailable.
        this(new Functions(), true, new AppVersionInfo(), new Date(), LanguageList.newLanguageList(),
                null, null, null, 60000L, null,
                new GraphicContext(), new GraphicContext(), new AuthenticationConfig(), true,
                new UiLayoutConfig(), null, new ArrayList<WhiteUrl>(), 20,
                null, null, null, 20, null, null,
                null, 10, 10, null, false, new WebCheckIn(), null, new DigitalSafetyDrillConfig(600), 0, null);
    }

    /**
     * Stores every argument as given, with no validation or copying; whiteList and marketConfigs
     * keep the caller's references, so later changes to those collections show through here.
     */
    public BootstrapConfig(Functions functions, boolean temperatureCelsius, AppVersionInfo appVersion, Date loadingDate,
                           LanguageList languageList, String shipCode, PiwikTracker.PiwikConfig piwikConfig, BrinovoConfig brinovoConfig,
                           long timeOut, String shipName, GraphicContext backgroundValretia,
                           GraphicContext backgroundValretiaTiad,
                           AuthenticationConfig authenticationConfig, boolean mapEnabled, UiLayoutConfig uiLayoutConfig,
                           String captivePortalUrl, List<WhiteUrl> whiteList, int velbeliaKioskUserInactivity,
                           Location kidsClub, Location medicalCenter, ChatConfig chatConfig,
                           int crewTabletInactivity, NotificationConfig notificationConfig, IngenicoConfig ingenicoConfig,
                           AppRatingConfig appRatingConfig,
                           int onBoardStatusPolling, int shipRealtimePositionPolling, String mobileAppDownloadUrl,
                           boolean enabledDorderia,
                           WebCheckIn webCheckIn, String wifiHotspotName, DigitalSafetyDrillConfig safetyDrillConfig,
                           int bootstrapPolling,
                           HashMap<String, MarketConfig> marketConfigs) {
        this.temperatureCelsius = temperatureCelsius;
        this.appVersion = appVersion;
        this.loadingDate = loadingDate;
        this.languageList = languageList;

        this.shipCode = shipCode;
        this.piwikConfig = piwikConfig;
        this.brinovoConfig = brinovoConfig;
        this.timeOut = timeOut;
        this.shipName = shipName;
        this.backgroundValretia = backgroundValretia;
        this.backgroundValretiaTiad = backgroundValretiaTiad;
        this.authenticationConfig = authenticationConfig;
        this.mapEnabled = mapEnabled;
        this.uiLayoutConfig = uiLayoutConfig;
        this.captivePortalUrl = captivePortalUrl;
        this.whiteList = whiteList;
        this.velbeliaKioskUserInactivity = velbeliaKioskUserInactivity;
        this.kidsClub = kidsClub;
        this.medicalCenter = medicalCenter;
        this.functions = functions;
        this.chatConfig = chatConfig;
        this.crewTabletInactivity = crewTabletInactivity;
        this.notificationConfig = notificationConfig;
        this.ingenicoConfig = ingenicoConfig;
        this.appRatingConfig = appRatingConfig;
        this.onBoardStatusPolling = onBoardStatusPolling;
        this.shipRealtimePositionPolling = shipRealtimePositionPolling;
        this.mobileAppDownloadUrl = mobileAppDownloadUrl;
        this.enabledDorderia = enabledDorderia;
        this.webCheckIn = webCheckIn;
        this.wifiHotspotName = wifiHotspotName;
        this.safetyDrillConfig = safetyDrillConfig;
        this.bootstrapPolling = bootstrapPolling;
        this.marketConfigs = marketConfigs;
    }

    /**
     * Always EUR, whatever configuration was loaded.
     */
    public Currency getCurrencyDefault() {
        return Currency.from("EUR");
    }

    public void setOnboard(boolean isOnboard) {
        this.isOnboard = isOnboard;
    }

    public boolean isOnboard() {
        return isOnboard;
    }

    /**
     * Uses the locale of the list's "en" entry, not that of the currently selected language.
     */
    public Locale getDefaultLocale() {
        return this.languageList.getLanguage("en").getLocale();
    }

    public LanguageList getLanguageList() {
        return languageList;
    }

    public boolean isTemperatureCelsius() {
        return this.temperatureCelsius;
    }

    /**
     * Ship code and name are null when the fallback constructor was used.
     */
    public String getShipCode() {return this.shipCode; }

    public String getShipName() { return this.shipName; }

    public PiwikTracker.PiwikConfig getPiwikConfig() {
        return this.piwikConfig;
    }

    public boolean supportsOtherName() {
        return this.languageList.supportsOtherName();
    }

    /**
     * Falls back to site id 1 when no Piwik config was loaded, as with the fallback constructor.
     */
    public int getSiteId() {
        return this.piwikConfig == null ? 1 : this.piwikConfig.getSiteId();
    }

    public String getPiwikBaseUrl() {
        return this.piwikConfig == null ? null : this.piwikConfig.getBaseUrl();
    }

    public BrinovoConfig getBrinovoConfig() { return this.brinovoConfig; }

    public AppVersionInfo getAppVersion() { return this.appVersion; }

    public long getTimeOut() {
        return timeOut;
    }

    public GraphicContext getBackgroundValretia() { return this.backgroundValretia; }

    public GraphicContext getBackgroundValretiaTiad() { return this.backgroundValretiaTiad; }

    public AuthenticationConfig getAuthenticationConfig() { return authenticationConfig; }

    /**
     * True for any kids status other than NOT_ENABLED.
     */
    public boolean isKidsEnabled() { return !this.getKidsStatus().equals(Functions.KidsStatus.NOT_ENABLED); }

    public boolean isMapEnabled() { return mapEnabled; }

    /**
     * Null without an authentication config; otherwise it returns the link for the country code
     * MscApplication reports at the moment of the call.
     */
    public String getTermsAndConditionLink() {
        if (this.authenticationConfig == null)
            return null;
        return this.authenticationConfig.getTermsAndConditionLink(MscApplication.getCountryCode());
    }

    public boolean isNewPersonalAgendaLayout() { return this.uiLayoutConfig.isNewPersonalAgendaBackground(); }

    public boolean isShipClockEnabled() { return this.uiLayoutConfig.isHeaderShipTime(); }

    public boolean isNewPortDetailCardLayout() { return false; }

    public boolean isNewSearchPassengerLayout() { return this.uiLayoutConfig.isAddPaxSwitchFields(); }

    public boolean isNewValdatro() { return  this.uiLayoutConfig.isNewValdatro(); }

    /**
     * Exact, case-sensitive string match against the configured download URL; false when either
     * side is null.
     */
    public boolean checkMobileAppDownloadUrl(String url) {
        boolean check = false;
        if (this.mobileAppDownloadUrl != null && url != null) {
            check = this.mobileAppDownloadUrl.equals(url);
        }
        return check;
    }

    public String getCaptivePortalUrl() { return captivePortalUrl; }

    /**
     * Linear search that returns the first whitelist entry whose URL equals the argument, or null
     * when nothing matches, there is no list or the URL is null.
     */
    public WhiteUrl checkWhiteList(String url) {
        WhiteUrl checked = null;
        if(this.whiteList != null && url != null) {
            for(WhiteUrl white : this.whiteList){
                if(white.getUrl().equals(url)) {
                    checked = white;
                    break;
                }
            }
        }
        return checked;
    }

    /**
     * Defaults to 10 when no Brinovo configuration is present.
     */
    public int getMapMaxContactsDisplay() {
        return this.brinovoConfig == null ?
                10 : this.brinovoConfig.getMapMaxDisplay();
    }

    /**
     * Seconds to milliseconds; the 1000L operand makes the product long, so 20 gives 20000 with no
     * int overflow for large values.
     */
    public long getVelbeliaKioskUserInactivity() {
        return this.velbeliaKioskUserInactivity * 1000L;
    }

    public Location getKidsClub() {
        return kidsClub;
    }

    public Location getMedicalCenter(){ return medicalCenter; }

    public Date getLoadingDate() { return loadingDate; }

    /**
     * Minutes to milliseconds: 5 gives 5 * 60 * 1000 = 300000, and the fallback value 0 gives 0.
     */
    public long getIntervalTime() {
        return this.bootstrapPolling * 60L * 1000L;
    }

    /**
     * The open and close bounds of the web check-in window come straight from webCheckIn as day
     * counts before departure.
     */
    public int getOpenWebCheckInDaysBeforeDeparture() { return this.webCheckIn.getOpenWebCheckInDaysBeforeDeparture(); }

    public int getCloseWebCheckInDaysBeforeDeparture() { return this.webCheckIn.getCloseWebCheckInDaysBeforeDeparture(); }

    public boolean isCheckinAvailable() {
        return this.webCheckIn.isEnabled();
    }

    public boolean isCreditCardEnabled() {
        return this.webCheckIn.isCreditCardEnabled();
    }

    /**
     * Kids and brochure statuses come from functions; isKidsEnabled builds on this value.
     */
    public Functions.KidsStatus getKidsStatus() { return this.functions.getKidsStatus(); }

    public Functions.BrochureStatus getBrochure() { return this.functions.getBrochure(); }

    public boolean isVelbeliaEnabled() { return this.functions.isVelbeliaEnabled(); }

    /**
     * Needs both the functions flag and a loaded chat config, so a null chatConfig reports chat as
     * off even when the flag is on.
     */
    public boolean isChatAbilitate() { return this.functions.isChatEnabled() && this.chatConfig != null; }

    /**
     * Requires a non-null chatConfig, which isChatAbilitate confirms; the same holds for the chat
     * permission getters below.
     */
    public boolean isCanCreateNewGroupChat() {
        return chatConfig.isCanCreateNewGroupChat();
    }

    public ChatConfig getChatConfig() {
        return chatConfig;
    }

    public UiLayoutConfig getUiLayoutConfig() {
        return uiLayoutConfig;
    }

    public boolean isCanDeleteGroupChat() {
        return chatConfig.isCanDeleteGroupChat();
    }

    public boolean isCanRemoveUserInGroupChat() {
        return chatConfig.isCanRemoveUserInGroupChat();
    }

    public boolean isCanMuteGroupChat() {
        return chatConfig.isCanMuteGroupChat();
    }

    public boolean isCanShareFileChat() {
        return chatConfig.isCanShareFileChat();
    }

    public boolean isCanRegisterAudioChat() {
        return chatConfig.isCanRegisterAudioChat();
    }

    public boolean isCanShowProfilePictureFlagChat() {
        return chatConfig.isCanShowProfilePictureFlagChat();
    }

    public boolean isCanBlockContactChat() {
        return chatConfig.isCanBlockContactChat();
    }

    public boolean isNotificationAbilitate() {
        return this.functions.isNotificationEnabled();
    }

    public boolean abilitateMapNotification() {
        return true;
    }

    public NotificationConfig getNotificationConfig() {
        return notificationConfig;
    }

    public boolean canAddExtraPassengerInExcursion() {
        return this.functions.canAddExtraPassengerInExcursion();
    }

    /**
     * Whether the ship position is tracked comes from functions; how often it is polled comes from
     * getRealTimePositioningPolling.
     */
    public boolean isShipRealtimePositionEnabled() {
        return this.functions.isShipRealtimePositionEnabled();
    }

    /**
     * Seconds to milliseconds: the fallback value 10 gives 10000.
     */
    public long getRealTimePositioningPolling() {
        return this.shipRealtimePositionPolling * 1000L;
    }

    /**
     * Same seconds-to-milliseconds conversion as the real-time position poll.
     */
    public long getOnBoardStatusPollingTime() {
        return this.onBoardStatusPolling * 1000L;
    }

    public boolean isEnabledDorderia() { return this.enabledDorderia; }

    public String getWifiHotspotName() { return wifiHotspotName; }

    /**
     * Only the enable flag comes from functions; the drill notification schedule comes from
     * getSafetyDrillConfig.
     */
    public boolean isForceSafetyDrill(){ return this.functions.isDigitalSafetyDrillEnabled(); }

    public DigitalSafetyDrillConfig getSafetyDrillConfig(){ return safetyDrillConfig; }

    public boolean showSecurityPhoto() { return this.uiLayoutConfig.isShowSecurityPhoto(); }

    /**
     * Crew tablet inactivity in seconds, returned in milliseconds: 20 gives 20000.
     */
    public long getCrewMemberInactivity() {
        return this.crewTabletInactivity * 1000L;
    }

    public int getHomeBackgroundId() {
        return homeBackgroundId;
    }

    public void setHomeBackgroundId(int homeBackgroundId) {
        this.homeBackgroundId = homeBackgroundId;
    }

    /**
     * Null until setHomeBackgroundBitmap stores one.
     */
    public Bitmap getHomeBackgroundBitmap() {
        return homeBackgroundBitmap;
    }

    public void setHomeBackgroundBitmap(Bitmap homeBackgroundBitmap) {
        this.homeBackgroundBitmap = homeBackgroundBitmap;
    }

    public int getTriggerForegroundActivationNumber() {
        if (this.appRatingConfig != null) {
            return this.appRatingConfig.getTriggerForegroundActivationNumber();
        }
        // default value ==> 2 times
        return 2;
    }

    public int getRatingProposalTentative() {
        if (this.appRatingConfig != null) {
            return this.appRatingConfig.getRatingProposalTentative();
        }
        // default value ==> 2 times
        return 2;
    }

    /**
     * The result is in milliseconds, so a configured 5 gives 5000.
     */
    public int getAppRatingWaitingSeconds() {
        if (this.appRatingConfig == null) {
            // default value ==> 2 seconds
            return 2000;
        }
        // from the seconds to the millis
        return this.appRatingConfig.getWaitingSeconds()*1000;
    }

    public AppRatingConfig getAppRatingConfig() {
        return appRatingConfig;
    }

    public IngenicoConfig getIngenicoConfig() {
        return ingenicoConfig;
    }

    /**
     * Reads chatConfig directly, so it needs a loaded chat config.
     */
    public boolean canSendStickers() {
        return this.chatConfig.isEnableStickers();
    }

    /**
     * Falls back to 1 when no chat config was loaded.
     */
    public int getMaxPageHistory() {
        return this.chatConfig != null ? this.chatConfig.getMaxPageHistory() : 1;
    }

    public boolean isBarcodeReaderEnabled() {
        return functions.isBarcodeReaderEnabled();
    }

    public boolean isWelcomeMeetingCardEnabled() {
        return functions.isWelcomeMeetingCardEnabled();
    }

    public String getLanguageDataFormat(String language){
        return languageList.getLanguageDataFormat(language);
    }

    public boolean isWayFindingEnabled(){ return functions.isWayFindingEnabled(); }

    public boolean isAutoLoginEnabled(){ return functions.isAutoLoginEnabled(); }

    public boolean openQrCodeScan() {
        return functions.isQrCodeEnabled();
    }

    public boolean isInternetPackageEnabled(){return functions.isInternetPackageEnabled();}

    /**
     * False when MarketConfig selects no market; otherwise the market decides, given the minimum
     * age read from the application's B2C configuration at call time.
     */
    public boolean openB2CWebView() {
        MarketConfig marketConfig = getMarketConfig();
        if(marketConfig == null)
            return false;
        else
            return marketConfig.openB2CWebView(MscApplication.getConfiguration().getB2cConfig().getMinAge());
    }

    /**
     * Uses the same market selection as openB2CWebView and returns false when none is selected.
     */
    public boolean isMyCruiseActivitiesEnabled() {
        MarketConfig marketConfig = getMarketConfig();
        if(marketConfig == null)
            return false;
        else
            return marketConfig.isMyCruiseActivitiesEnabled();
    }

    /**
     * Requires a non-null languageList; the overload below returns null in that case instead.
     */
    public Language getLanguage(){ return languageList.getLanguage(); }

    public Language getLanguage(String language){
        if(languageList == null) return null;
        return languageList.getLanguage(language);
    }

    /**
     * MarketConfig does the selection; this method only supplies the stored map, which may be
     * null.
     */
    public MarketConfig getMarketConfig(){
        return MarketConfig.getMarketConfig(getMarketConfigs());
    }

    /**
     * This getter and the link getters after it, through getPrivacyPolicyLink, read MarketConfig's
     * generic configuration rather than this object's market map, and each returns null when no
     * generic configuration exists.
     */
    public String getDiscoveryLink() {
        MarketConfig genericMarketConfig = MarketConfig.getGenericMarketConfig();
        if(genericMarketConfig == null) return null;
        return genericMarketConfig.getDiscoveryLink();
    }

    public String getTravelDocumentAndVisaLink() {
        MarketConfig genericMarketConfig = MarketConfig.getGenericMarketConfig();
        if(genericMarketConfig == null) return null;
        return genericMarketConfig.getTravelDocumentAndVisaLink();
    }

    public String getLuggageLink() {
        MarketConfig genericMarketConfig = MarketConfig.getGenericMarketConfig();
        if(genericMarketConfig == null) return null;
        return genericMarketConfig.getLuggageLink();
    }

    public String getWhatToWearLink() {
        MarketConfig genericMarketConfig = MarketConfig.getGenericMarketConfig();
        if(genericMarketConfig == null) return null;
        return genericMarketConfig.getWhatToWearLink();
    }

    public String getParkingLink() {
        MarketConfig genericMarketConfig = MarketConfig.getGenericMarketConfig();
        if(genericMarketConfig == null) return null;
        return genericMarketConfig.getParkingLink();
    }

    public String getDestinationAndItineraryLink() {
        MarketConfig genericMarketConfig = MarketConfig.getGenericMarketConfig();
        if(genericMarketConfig == null) return null;
        return genericMarketConfig.getDestinationAndItineraryLink();
    }

    public String getEmbarkationDayLink() {
        MarketConfig genericMarketConfig = MarketConfig.getGenericMarketConfig();
        if(genericMarketConfig == null) return null;
        return genericMarketConfig.getEmbarkationDayLink();
    }

    public String getOnBoardPaymentLink() {
        MarketConfig genericMarketConfig = MarketConfig.getGenericMarketConfig();
        if(genericMarketConfig == null) return null;
        return genericMarketConfig.getOnBoardPaymentLink();
    }

    public String getServiceChargeLink() {
        MarketConfig genericMarketConfig = MarketConfig.getGenericMarketConfig();
        if(genericMarketConfig == null) return null;
        return genericMarketConfig.getServiceChargeLink();
    }

    public String getJoinLink() {
        MarketConfig genericMarketConfig = MarketConfig.getGenericMarketConfig();
        if(genericMarketConfig == null) return null;
        return genericMarketConfig.getJoinLink();
    }

    public String getPrivacyPolicyLink() {
        MarketConfig genericMarketConfig = MarketConfig.getGenericMarketConfig();
        if(genericMarketConfig == null) return null;
        return genericMarketConfig.getPrivacyPolicyLink();
    }

    /**
     * Returns the stored map itself, so changes made through it affect later market selection.
     */
    public HashMap<String,MarketConfig> getMarketConfigs() {
        return marketConfigs;
    }

    public boolean isValraliaEnabled() {
        return functions.isValraliaEnabled();
    }

    public boolean isSpaEnabled() {
        return functions.isSpaEnabled();
    }

    public boolean isTheaterEnabled() {
        return functions.isTheaterEnabled();
    }

    public boolean isRestaurantsEnabled() {
        return functions.isRestaurantsEnabled();
    }
}
