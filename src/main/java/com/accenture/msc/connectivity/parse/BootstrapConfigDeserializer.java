/*
 * Turns the bootstrap response into one BootstrapConfig. deserialize unwraps the data object, then
 * reads each optional block in turn: functions, web check-in, languages, brinovo, authentication,
 * UI layout, chat, notification, markets, payment, rating and safety drill. Where a block or key
 * is absent it fills in a default, and at the end it passes everything to one constructor. The
 * language list is built before the authentication and app-rating blocks, because
 * addLocalizedEntries keys their localized links by those language codes. Errors in the brochure
 * value, the brinovo block, the two length limits and the survey URLs are caught and logged, so
 * those parts fall back instead of stopping the parse.
 */
package com.accenture.msc.connectivity.parse;

import com.accenture.base.connectivity.parse.JsonDeserializerWithArguments;
import com.accenture.base.util.JsonUtils;
import com.accenture.base.util.Logger2;
import com.accenture.msc.MscApplication;
import com.accenture.msc.model.GraphicContext;
import com.accenture.msc.model.config.AppVersionInfo;
import com.accenture.msc.model.config.AuthenticationConfig;
import com.accenture.msc.model.config.BrinovoConfig;
import com.accenture.msc.model.config.ShipConfiguration;
import com.accenture.msc.model.config.UiLayoutConfig;
import com.accenture.msc.model.config.bootstrap.AppRatingConfig;
import com.accenture.msc.model.config.bootstrap.BootstrapConfig;
import com.accenture.msc.model.config.bootstrap.ChatConfig;
import com.accenture.msc.model.config.bootstrap.DigitalSafetyDrillConfig;
import com.accenture.msc.model.config.bootstrap.Functions;
import com.accenture.msc.model.config.bootstrap.IngenicoConfig;
import com.accenture.msc.model.config.bootstrap.NotificationCategory;
import com.accenture.msc.model.config.bootstrap.NotificationConfig;
import com.accenture.msc.model.config.bootstrap.WebCheckIn;
import com.accenture.msc.model.config.bootstrap.WhiteUrl;
import com.accenture.msc.model.config.bootstrap.b2c.MarketConfig;
import com.accenture.msc.model.language.Language;
import com.accenture.msc.model.language.LanguageList;
import com.accenture.msc.model.location.Location;
import com.accenture.msc.model.security.LoggedAccount;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The arguments array passed to deserialize is never read.
 */
public class BootstrapConfigDeserializer extends JsonDeserializerWithArguments<BootstrapConfig> {


    /**
     * Puts into the map, keyed by the lower-cased language code, the value found
     * in the JSON object for each language of the list.
     */
    private void addLocalizedEntries(LanguageList languages, HashMap<String, String> map, final JsonObject elements) {
        // One entry is put for every configured language, whether or not the JSON has that code.
        // The lookup uses the code as given, but the map key is lower-cased, so "EN" is read from
        // key "EN" and stored as "en". Two codes that differ only in case overwrite each other.
        for (Language language : languages.getChildren()) {
            final String key = language.getLanguageCode();
            final String value = JsonUtils.getString(elements, key);
            map.put(key.toLowerCase(), value);
        }
    }

    @Override
    public BootstrapConfig deserialize(JsonElement json, Object[] arguments) {

        // Every later read goes through this unwrapped object; other members of the envelope are
        // ignored.
        JsonObject data = JsonUtils.getObjectFromElement(json, "data");

        // Both background names default to "default" and are appended to the ship path below.
        final String backgroundValretia = JsonUtils.getStringOrDefault(data, "backgroundValretia", "default");
        final String backgroundValretiaTiad = JsonUtils.getStringOrDefault(data, "backgroundValretiaTiad", "default");

        final LoggedAccount loggedAccount = MscApplication.getLoggedAccount();
        // The ship code comes from the response first, then from the logged account's identity,
        // and becomes "default" only when neither exists. It must be resolved here because the
        // background path is built from it.
        String shipCode = JsonUtils.getStringOrDefault(data, "shipCode", null);
        if(shipCode == null){
            shipCode = loggedAccount != null && loggedAccount.identity != null ? loggedAccount.identity.getShipCode() : "default";
        }

        // Test configurations take their host from the current strategy's base URL; all others use
        // a fixed host.
        final String generalPath = !MscApplication.getConfiguration().isTest() ? "https://www.shipline.example" : MscApplication.getConfiguration().getStrategy().getBaseUrl();

        // For example, ship code ABC fills the {ShipCode} placeholder, giving generalPath followed
        // by /en-gb/smart-ship-app/ABC.
        final String backgroundValretiaPath = generalPath + "/en-gb/smart-ship-app/{ShipCode}".replace("{ShipCode}", shipCode);

        // A separator slash is added only when the name lacks one, so both "bg.jpg" and "/bg.jpg"
        // become .../ABC/bg.jpg, never with a double slash.
        final GraphicContext backgroundValretiaUrl = new GraphicContext(backgroundValretiaPath + (backgroundValretia.startsWith("/") ? "" : "/") + backgroundValretia);
        final GraphicContext backgroundTiadValretiaUrl = new GraphicContext(backgroundValretiaPath + (backgroundValretiaTiad.startsWith("/") ? "" : "/") + backgroundValretiaTiad);

        String shipName = JsonUtils.getStringIfPrimitive(data, "shipName");
        Functions functions;
        JsonElement functionsJson = JsonUtils.getElement(data, "functions", data);
        if (functionsJson != null) {
            // Each flag keeps its own default when its key is missing. Spa, theater, restaurants,
            // wayfinding and auto login default to true, while chat, notifications and the QR code
            // default to false, so a missing key is not the same as false.
            boolean spaEnabled = JsonUtils.getBooleanOrDefault(functionsJson, "spaEnabled", true);
            boolean barcodeReaderEnabled = JsonUtils.getBooleanOrDefault(functionsJson, "barcodeReaderEnabled", false);
            boolean valraliaEnabled = JsonUtils.getBooleanOrDefault(functionsJson, "valraliaEnabled", true);
            boolean theaterEnabled = JsonUtils.getBooleanOrDefault(functionsJson, "theaterEnabled", true);
            boolean restaurantsEnabled = JsonUtils.getBooleanOrDefault(functionsJson, "restaurantsEnabled", true);
            boolean intPackEnabled = JsonUtils.getBooleanOrDefault(functionsJson, "internetPackageEnabled", false);
            boolean velbeliaEnabled = JsonUtils.getBooleanOrDefault(functionsJson, "velbeliaEnabled", true);
            boolean qrCodeEnabled = JsonUtils.getBooleanOrDefault(functionsJson, "qrCodeEnabled", false);
            boolean chatEnabled = JsonUtils.getBooleanOrDefault(functionsJson, "chatEnabled", false);
            boolean notificationEnabled = JsonUtils.getBooleanOrDefault(functionsJson, "notificationEnabled", false);
            boolean shipRealtimePositionEnabled = JsonUtils.getBooleanOrDefault(functionsJson, "shipRealtimePositionEnabled", false);
            boolean isWayFindingEnabled = JsonUtils.getBooleanOrDefault(functionsJson, "isWayFindingEnabled", true);
            boolean canAddExtraPassengerInExcursion  = JsonUtils.getBooleanOrDefault(functionsJson, "canAddExtraPassengerInExcursion", true);
            boolean autoLoginEnabled = JsonUtils.getBooleanOrDefault(functionsJson, "autoLoginEnabled", true);
            boolean digitalSafetyDrillEnabled = JsonUtils.getBooleanOrDefault(functionsJson, "digitalSafetyDrillEnabled", false);
            boolean welcomeMeetingCard = JsonUtils.getBooleanOrDefault(functionsJson, "welcomeMeetingCard", true);
            final String value = JsonUtils.getStringOrDefault(functionsJson, "brochure", "none");
            Functions.BrochureStatus brochureStatus = null;
            // The value is upper-cased with Locale.ROOT so the enum match does not depend on the
            // device locale. The default "none" maps to NONE, and any text with no matching
            // constant makes valueOf throw, which is logged and also falls back to NONE.
            try{
                brochureStatus = Functions.BrochureStatus.valueOf(value.toUpperCase(Locale.ROOT));
            }catch(Exception e){
                brochureStatus = Functions.BrochureStatus.NONE;
                Logger2.logException(e);
            }
            final String locator = JsonUtils.getStringOrDefault(functionsJson, "locator", null);
            // The argument order must match the Functions constructor exactly. All arguments
            // except locator and brochureStatus are booleans, so swapped flags would still
            // compile.
            functions = new Functions(spaEnabled,
                                        valraliaEnabled,
                                        theaterEnabled,
                                        restaurantsEnabled,
                                        velbeliaEnabled,
                                        qrCodeEnabled,
                                        chatEnabled,
                                        notificationEnabled,
                                        locator,
                                        intPackEnabled,
                                        brochureStatus,
                                        shipRealtimePositionEnabled,
                                        barcodeReaderEnabled,
                                        isWayFindingEnabled,
                                        canAddExtraPassengerInExcursion,
                                        autoLoginEnabled,
                                        digitalSafetyDrillEnabled,
                                        welcomeMeetingCard);
        } else {
            // Without a functions block, the no-argument Functions constructor supplies every
            // value.
            functions = new Functions();
        }

        String wifiHotspotName = JsonUtils.getStringIfPrimitive(data, "wifiHotspotName");

        WebCheckIn webCheckIn;
        JsonElement wciJson = JsonUtils.getElement(data, "webCheckIn", data);
        if (wciJson == null) {
            webCheckIn = new WebCheckIn();
        } else {
            final boolean enabled = JsonUtils.getBooleanOrDefault(wciJson, "enabled", false);
            final boolean isCreditCardEnabled = JsonUtils.getBooleanOrDefault(wciJson, "creditCardEnabled", false);
            final boolean isTimeSlotSelectionEnabled = JsonUtils.getBooleanOrDefault(wciJson, "timeSlotSelectionEnabled", false);
            // The day counts default to opening 60 days before departure, closing 1 day before,
            // and showing the ticket from 60 days before.
            final int openWebCheckInDaysBeforeDeparture = JsonUtils.getIntOrDefault(wciJson, "openWebCheckInDaysBeforeDeparture", 60);
            final int closeWebCheckInDaysBeforeDeparture = JsonUtils.getIntOrDefault(wciJson, "closeWebCheckInDaysBeforeDeparture", 1);
            final int fromDaysToShowTicketBeforeDeparture = JsonUtils.getIntOrDefault(wciJson, "fromDaysToShowTicketBeforeDeparture", 60);
            // The constructor takes the time-slot flag last, after the three day counts, which is
            // not the order they are read in.
            webCheckIn = new WebCheckIn(enabled, isCreditCardEnabled, openWebCheckInDaysBeforeDeparture, closeWebCheckInDaysBeforeDeparture, fromDaysToShowTicketBeforeDeparture, isTimeSlotSelectionEnabled);
        }

        // Stays 10 unless a shipRealtimePosition block exists and carries polling.
        int shipRealtimePolling=10;
        if (JsonUtils.getElement(data, "shipRealtimePosition", null) != null) {
            shipRealtimePolling = JsonUtils.getIntOrDefault(JsonUtils.getElement(data, "shipRealtimePosition", null), "polling", 10);
        }

        // Configured in seconds and stored in milliseconds. The multiplication is done in long
        // arithmetic, and the default 60 becomes 60000.
        long requestTimeout = JsonUtils.getIntOrDefault(data, "requestTimeout", 60)*1000L;
        final String temperatureUnit = JsonUtils.getStringOrDefault(data, "temperatureUnit", "C");
        // pollingTime defaults to 0, unlike onBoardStatusPolling, which defaults to 10.
        int polling = JsonUtils.getIntOrDefault(data, "pollingTime", 0);
        final int onBoardStatusPolling = JsonUtils.getIntOrDefault(data, "onBoardStatusPolling", 10);
        JsonElement appVersion = JsonUtils.getElement(data, "appVersion", null);
        // The raw appVersion element, which may be null, is left to AppVersionInfo to interpret.
        AppVersionInfo appVersionManagement = AppVersionInfo.parseAppVersionManagement(appVersion);

        LanguageList languages = new LanguageList();
        // Entries for which parseLanguage returns null are skipped. If none remain, the list is
        // replaced by LanguageList.newLanguageList(), so an absent or unusable languages array
        // does not leave the empty list in place.
        for (JsonElement languageElement : JsonUtils.getArray(data, "languages")) {
            Language language = LanguageList.parseLanguage(languageElement);
            if (language != null) {
                languages.add(language);
            }
        }
        if (languages.isEmpty()) {
            languages = LanguageList.newLanguageList();
        }

        String captivePortalLink = JsonUtils.getStringOrDefault(data, "captivePortalUrl", null);

        // Stays null unless a qrCode block exists.
        String mobileAppUrl = null;

        List<WhiteUrl> whiteUrls = new ArrayList<>();
        JsonElement qrCodeJson = JsonUtils.getElement(data, "qrCode", null);
        if (qrCodeJson != null) {
            mobileAppUrl = JsonUtils.getStringIfPrimitive(qrCodeJson, "mobileAppDownloadUrl");
            // Each whitelist entry keeps its name and url as read, even when one of them is
            // missing.
            for (JsonElement whiteUrlJson : JsonUtils.getArray(qrCodeJson, "whiteList")) {
                final WhiteUrl item = new WhiteUrl(JsonUtils.getStringIfPrimitive(whiteUrlJson, "name"), JsonUtils.getStringIfPrimitive(whiteUrlJson, "url"));
                whiteUrls.add(item);
            }
        }

        // Piwik config
        app.tracking.PiwikTracker.PiwikConfig piwikConfig = null;
        // Tracking is configured only when the piwik block exists; siteId is read with getInt,
        // with no default given here.
        JsonElement piwikJson = JsonUtils.getElement(data, "piwik", null);
        if (piwikJson != null) {
            piwikConfig = new app.tracking.PiwikTracker.PiwikConfig(JsonUtils.getStringIfPrimitive(piwikJson, "phpUrl"),
                    JsonUtils.getInt(piwikJson, "siteId"));
        }

        // Stays true unless brinovo is both present and enabled by the strategy; in that case
        // mapsOnMobileEnabled decides.
        boolean mapsInMobileEnabled = true;

        // Brinovo config
        BrinovoConfig brinovoConfig = null;
        JsonElement brinovoJson = JsonUtils.getElement(data, "brinovo", null);
        if (brinovoJson != null) {
            // The whole block sits inside one try, so an exception is logged and parsing
            // continues. brinovoConfig stays null if the failure comes before construction, and
            // mapsInMobileEnabled keeps any value already set.
            try {
                boolean isEnabled = MscApplication.getConfiguration().getStrategy().isBrinovoEnabled();
                if (isEnabled) {

                    mapsInMobileEnabled = JsonUtils.getBooleanOrDefault(brinovoJson, "mapsOnMobileEnabled", true);

                    final String baseUrl = JsonUtils.getStringIfPrimitive(brinovoJson, "baseUrl");
                    final String rawApiKey = JsonUtils.getStringOrDefault(brinovoJson, "apiKey", null);
                    // A present key becomes a Basic authorization value, so "abc" becomes "Basic
                    // abc"; a missing key stays null rather than becoming "Basic null".
                    final String apiKey = rawApiKey == null ? null : "Basic " + rawApiKey;
                    final Integer scopeId = JsonUtils.getIntOrDefault(brinovoJson, "scopeId", -1);
                    final GraphicContext imageUrl = GraphicContext.parse(JsonUtils.getElement(brinovoJson, "imageUrl", null));
                    boolean kidRequire = JsonUtils.getBooleanOrDefault(brinovoJson, "kidsRequirePinCode", false);
                    long kidTimeout = JsonUtils.getLong(brinovoJson, "kidsPinCodeInactivityPeriod", 0);

                    float navigationTargetProximityDistance = JsonUtils.getFloatOrDefault(brinovoJson, "navigationTargetProximityDistance", 4.0f);

                    // The default of 40 seconds gives 40000 ms. This product is computed in int,
                    // unlike the general timeout above.
                    int brinovoRequestTimeout = JsonUtils.getIntOrDefault(brinovoJson, "requestTimeout", 40) * 1000; // seconds to milliseconds

                    final float initialZoomLevel = JsonUtils.getFloatOrDefault(brinovoJson, "initialZoomLevel", 19.2f);
                    final float initialZoomLevelOnPosition = JsonUtils.getFloatOrDefault(brinovoJson, "initialZoomLevelOnPosition", 19.6f);
                    final float maxZoomLevel = JsonUtils.getFloatOrDefault(brinovoJson, "maxZoomLevel", 20.0f);
                    final float minZoomLevel = JsonUtils.getFloatOrDefault(brinovoJson, "minZoomLevel", 17.5f);

                    int maxContactFllVisibleOnMap = JsonUtils.getIntOrDefault(brinovoJson, "maxContactVisibleOnMapFFL", 10);
                    int fllAddContactTimeout = JsonUtils.getIntOrDefault(brinovoJson, "timeoutIntervalAddContactFFL", 2);

                    final int autoRestoreFollowModeTimeout = JsonUtils.getIntOrDefault(brinovoJson, "autoRestoreFollowModeTimeout", 8);

                    final String fllBraceletCodeRegEx = JsonUtils.getStringOrDefault(brinovoJson, "fflBraceletCodeRegExpr", null);

                    // Without a configuration object no BrinovoConfig is built, even when every
                    // other brinovo key is present. When the object exists, it is kept as its JSON
                    // text.
                    final JsonObject brinovoConfigData = JsonUtils.getObjectFromElement(brinovoJson, "configuration");
                    if (brinovoConfigData == null) {
                        brinovoConfig = null;
                    } else {
                        final String configuration = brinovoConfigData.toString();
                        brinovoConfig = new BrinovoConfig(baseUrl, apiKey, configuration, scopeId, imageUrl, kidRequire, kidTimeout,
                                navigationTargetProximityDistance, brinovoRequestTimeout,
                                initialZoomLevel, initialZoomLevelOnPosition, maxZoomLevel, minZoomLevel,
                                fllBraceletCodeRegEx, maxContactFllVisibleOnMap, fllAddContactTimeout, autoRestoreFollowModeTimeout);
                        // Colors are set after construction, and only when kidColors is present.
                        if(JsonUtils.getElement(brinovoJson, "kidColors", null) != null){
                            brinovoConfig.setColors(JsonUtils.getStringArray(brinovoJson, "kidColors"));
                        }
                    }
                }
            } catch (Exception e) {
                Logger2.errorWithTag("Bootstrap", "Brinovo config:", e);
            }
        }


        //authentication
        AuthenticationConfig authenticationConfig;

        // Without an authentication block, the no-argument AuthenticationConfig constructor
        // supplies every value.
        final JsonObject authenticationData = JsonUtils.getObjectFromElement(data, "authentication");

        if(authenticationData != null){

            int cabinNumberLength = JsonUtils.parseIntOrDefault(authenticationData, "cabinNumberLength", 4);

            Integer passwordMaxLength = null;
            // If requireInt throws, the error is logged and the limit stays null. Both limits are
            // Integer rather than int so that null can be passed on.
            try{
                passwordMaxLength = JsonUtils.requireInt(authenticationData,"passwordMaxLength");
            } catch (Exception e) {
                Logger2.errorWithTag("Bootstrap", "Error", e);
            }

            String passwordRegExpr = JsonUtils.getString(authenticationData, "passwordRegExpr");

            Integer usernameMaxLength = null;
            try{
                usernameMaxLength = JsonUtils.requireInt(authenticationData,"usernameMaxLength");
            } catch (Exception e) {
                Logger2.errorWithTag("Bootstrap", "Error", e);
            }

            String usernameRegExpr = null;
            HashMap<String, String> termsAndConditionLink = new HashMap<>();
            JsonObject termsAndConditionLinkData = JsonUtils.getObject(authenticationData, "termsAndConditionLink");
            if(termsAndConditionLinkData != null){
                // When the strategy is not localized by languages, every key in
                // termsAndConditionLink is copied under its lower-cased form. Otherwise only the
                // configured language codes are looked up through addLocalizedEntries, which needs
                // the language list built above.
                if(!MscApplication.getConfiguration().getStrategy().isLocalizedByLanguages()) {
                    for (Map.Entry<String, JsonElement> entry : termsAndConditionLinkData.entrySet()) {
                        final String key = entry.getKey();
                        final String value = JsonUtils.getString(termsAndConditionLinkData, entry.getKey());
                        termsAndConditionLink.put(key.toLowerCase(), value);
                    }
                } else {
                    addLocalizedEntries(languages, termsAndConditionLink, termsAndConditionLinkData);
                }
            }

            usernameRegExpr = JsonUtils.getString(authenticationData, "usernameRegExpr");

            authenticationConfig = new AuthenticationConfig(cabinNumberLength, passwordMaxLength, passwordRegExpr,
                    usernameMaxLength, usernameRegExpr, termsAndConditionLink);
        } else {
            authenticationConfig = new AuthenticationConfig();
        }

        //uiLayout
        UiLayoutConfig uiLayoutConfig;
        JsonObject uiLayoutData = JsonUtils.getObjectFromElement(data, "uiLayout");

        if(uiLayoutData != null){

            boolean newValdatroPage = JsonUtils.getBooleanWithDefault(uiLayoutData, "newValdatro", false);
            boolean showSecurityPhotoPage = JsonUtils.getBooleanWithDefault(uiLayoutData, "showSecurityPhoto", true);
            boolean addPaxSwitchFieldsPage = JsonUtils.getBooleanWithDefault(uiLayoutData, "addPaxSwitchFields", false);
            boolean headerShipTime = JsonUtils.getBooleanWithDefault(uiLayoutData, "headerShipTime", false);
            boolean filterShoresideEvents = JsonUtils.getBooleanWithDefault(uiLayoutData, "filterShoresideEvents", false);
            boolean newPersonalAgendaBackground = JsonUtils.getBooleanWithDefault(uiLayoutData, "newPersonalAgendaBackground", false);

            // This static setting changes only when uiLayout is present; without the block,
            // ShipConfiguration keeps whatever ship-time setting it already had.
            ShipConfiguration.setShipTimeEnable(headerShipTime);

            // The constructor order differs from the read order: the security photo flag comes
            // before the newValdatro flag.
            uiLayoutConfig = new UiLayoutConfig(showSecurityPhotoPage, newValdatroPage, addPaxSwitchFieldsPage,
                    newPersonalAgendaBackground,
                    headerShipTime, filterShoresideEvents);

        } else {
            uiLayoutConfig = new UiLayoutConfig();
        }

        JsonElement screensData = JsonUtils.getElement(data, "screens", null);

        // Each inactivity value falls back to its default, 20 or 3600, both when screens is absent
        // and when the key is missing from it.
        int velbeliaKioskUserInactivity = screensData == null ? 20 : JsonUtils.getIntOrDefault(screensData, "velbeliaKioskUserInactivity", 20);
        int crewTabletInactivity = screensData == null ? 3600 : JsonUtils.getIntOrDefault(screensData, "crewTabletInactivity", 3600);

        JsonElement locations = JsonUtils.getElement(data, "locations", null);
        Location kidsClubLocation = null;
        Location medicalCenterLocation = null;
        // Both locations stay null without a locations block, and Location.parse receives null for
        // a missing entry.
        if (locations != null) {
            kidsClubLocation = Location.parse(JsonUtils.getElement(locations, "kidsClub", null));
            medicalCenterLocation = Location.parse(JsonUtils.getElement(locations, "medicalCenter", null));
        }

        ChatConfig chatConfig;
        JsonObject chatData = JsonUtils.getObjectFromElement(data, "chat");
        if (chatData == null) {
            chatConfig = null;
        } else {
            String server = JsonUtils.getStringOrDefault(chatData, "server", null);
            // -1 marks a missing port and is checked below.
            int port = JsonUtils.getIntOrDefault(chatData, "port", -1);
            int maxMessageLength = JsonUtils.getIntOrDefault(chatData, "maxTextLength", 250);
            String domain = JsonUtils.getStringOrDefault(chatData, "domain", null);
            boolean isFileSharingEnabled = JsonUtils.getBoolean(chatData, "enableFileSharing");
            boolean isStickerEnabled = JsonUtils.getBoolean(chatData, "enableStickers");
            boolean isAudioRecordingEnabled = JsonUtils.getBoolean(chatData, "enableAudioRecording");
            boolean isGroupChatEnabled = JsonUtils.getBoolean(chatData, "enableGroups");
            boolean isMuteGroupEnabled = JsonUtils.getBoolean(chatData, "allowMuteGroups");
            boolean isDeleteGroupEnabled = JsonUtils.getBoolean(chatData, "allowDeleteGroups");
            boolean isRemoveFromGroupsEnabled = JsonUtils.getBoolean(chatData, "allowRemoveUserFromGroup");
            boolean isProfilePhotoEnabled = JsonUtils.getBoolean(chatData, "showProfilePicture");
            boolean isBlockFromContactEnabled = JsonUtils.getBoolean(chatData, "allowBlockContacts");
            // Each upload size limit defaults to -1 when its key is missing.
            long maxUploadFileSize = JsonUtils.getLong(chatData, "maxUploadFileSize", -1);
            long maxUploadVideoSize = JsonUtils.getLong(chatData, "maxUploadVideoSize", -1);
            long maxUploadAudioSize = JsonUtils.getLong(chatData, "maxUploadAudioSize", -1);
            long maxUploadProfilePhotoSize = JsonUtils.getLong(chatData, "maxUploadProfilePhoto", -1);
            int showMessageTimeout = JsonUtils.getIntOrDefault(chatData,"bannerDuration", 10);

            // A chat config is built only when server, port and domain are all present. Otherwise
            // chatConfig is null even though the block exists, and the other chat keys read above
            // go unused.
            if(server != null && port != -1 && domain != null){
                chatConfig = new ChatConfig(server, port, domain, maxMessageLength, isFileSharingEnabled,
                        isAudioRecordingEnabled, isGroupChatEnabled, isMuteGroupEnabled,
                        isDeleteGroupEnabled, isRemoveFromGroupsEnabled, isProfilePhotoEnabled,
                        isBlockFromContactEnabled, 1000, maxUploadFileSize, maxUploadVideoSize,
                        maxUploadAudioSize, maxUploadProfilePhotoSize, isStickerEnabled, showMessageTimeout);
            } else {
                chatConfig = null;
            }

            // userColors is applied only to a config that was built, and only when the key is
            // present.
            if(chatConfig != null && JsonUtils.getElement(chatData, "userColors", null) != null){
                chatConfig.setColors(JsonUtils.getStringArray(chatData, "userColors"));
            }
        }

        // Notification
        NotificationConfig notificationConfig = null;
        JsonObject notificationData = JsonUtils.getObjectFromElement(data, "notification");
        if (notificationData == null) {
            notificationConfig = null;
        } else {
            boolean isPersonalAgendaEnabled = JsonUtils.getBoolean(notificationData, "personalAgenda");
            String messageSenderVisualizationMode = JsonUtils.getStringIfPrimitive(notificationData, "messageSender");
            // The notice time defaults to -1 when missing.
            int personalAgendaNoticeNumberOfMinute = JsonUtils.getIntOrDefault(notificationData, "personalAgendaNoticeTime", -1);
            HashMap<String, NotificationCategory> categoryMap = new HashMap<>();
            // Categories are keyed by lower-cased code, so a repeated code, or one that differs
            // only in case, keeps the last entry. A category without iconIndex gets the fixed
            // fallback string.
            for (JsonElement category : JsonUtils.getArray(notificationData, "categories")) {
                String code = JsonUtils.getStringIfPrimitive(category, "code");
                String unicodeIcon = JsonUtils.getStringOrDefault(category, "iconIndex","\ue941");
                String color = JsonUtils.getStringIfPrimitive(category, "color");
                categoryMap.put(code.toLowerCase(), new NotificationCategory(code, unicodeIcon, color));
            }
            notificationConfig = new NotificationConfig(isPersonalAgendaEnabled, messageSenderVisualizationMode, personalAgendaNoticeNumberOfMinute, categoryMap);
        }

        // B2C Data
        MarketConfig marketConfig;
        final HashMap<String, MarketConfig> marketsConfig = new HashMap<>();
        // Every office of a market is mapped, under its upper-cased name, to the same MarketConfig
        // instance. merge is called on that shared instance once for each office that has a
        // generic config. For example, offices "it" and "de" give keys "IT" and "DE" pointing to
        // one object. A later market that lists the same office replaces the earlier entry.
        for(JsonElement marketJson : JsonUtils.getArray(data, "marketsConfig")){
            marketConfig = MarketConfig.parse(marketJson);
            for(String office : marketConfig.getOffices()){

                final MarketConfig genericMarketConfig = MarketConfig.getGenericMarketConfig(office);
                if(genericMarketConfig != null){
                    marketConfig.merge(genericMarketConfig);
                }

                marketsConfig.put(office.toUpperCase(), marketConfig);
            }
        }

        IngenicoConfig ingenicoConfig;
        JsonElement ingenicoJson = JsonUtils.getElement(data, "ingenico", null);
        // Without an ingenico block there is no payment config. With the block but without
        // parameters, the config is built with null params.
        if (ingenicoJson == null) {
            ingenicoConfig = null;
        } else {
            String baseUrl = JsonUtils.getStringIfPrimitive(ingenicoJson, "url");
            String initMethod = JsonUtils.getStringIfPrimitive(ingenicoJson, "initMethod");
            String verifyMethod = JsonUtils.getStringIfPrimitive(ingenicoJson, "verifyMethod");
            boolean isCreditCardEnabled = JsonUtils.getBoolean(ingenicoJson, "creditCardEnabled");
            JsonElement paramsJson = JsonUtils.getElement(ingenicoJson, "parameters", null);
            IngenicoConfig.IngenicoParameters params;
            if (paramsJson != null) {
                String tid = JsonUtils.getStringIfPrimitive(paramsJson, "tid");
                String shopId = JsonUtils.getStringIfPrimitive(paramsJson, "shopID");
                String trType = JsonUtils.getStringIfPrimitive(paramsJson, "trType");
                String amount = JsonUtils.getStringIfPrimitive(paramsJson, "amount");
                String notifyUrl = JsonUtils.getStringIfPrimitive(paramsJson, "notifyURL");
                String errorUrl = JsonUtils.getStringIfPrimitive(paramsJson, "errorURL");
                String regenPayInstrToken = JsonUtils.getStringIfPrimitive(paramsJson, "regenPayInstrToken");
                String keepOnRegenPayInstrToken = JsonUtils.getStringIfPrimitive(paramsJson, "keepOnRegenPayInstrToken");
                String payInstrTokenAlg = JsonUtils.getStringIfPrimitive(paramsJson, "payInstrTokenAlg");
                params = new IngenicoConfig.IngenicoParameters(tid, shopId, trType, amount, notifyUrl, errorUrl, regenPayInstrToken, keepOnRegenPayInstrToken, payInstrTokenAlg);
            } else {
                params = null;
            }
            ingenicoConfig = new IngenicoConfig(baseUrl, initMethod, verifyMethod, params, isCreditCardEnabled);
        }

        // App Rating
        AppRatingConfig appRatingConfig;
        JsonElement appRatingJson = JsonUtils.getElement(data, "appRating", null);
        if(appRatingJson != null){
            // All three rating counters default to 2 when missing.
            int waitingSeconds = JsonUtils.getIntOrDefault(appRatingJson, "waitingSeconds", 2);
            int ratingProposalTentative = JsonUtils.getIntOrDefault(appRatingJson, "ratingProposalTentative", 2);
            int triggerForegroundActivationNumber = JsonUtils.getIntOrDefault(appRatingJson, "triggerForegroundActivationNumber", 2);
            HashMap<String, String> surveyUrls = new HashMap<>();
            // Survey URLs are keyed by the configured languages. Any exception while filling them
            // is logged, and the config is still built with whatever entries were added before it.
            try {
                addLocalizedEntries(languages, surveyUrls, JsonUtils.getObjectOrDefaultElement(appRatingJson, "surveyUrls", null));
            } catch (Exception e){
                Logger2.error("Bootstrap deserializer error", e);
            }
            appRatingConfig = new AppRatingConfig(waitingSeconds, ratingProposalTentative, surveyUrls, triggerForegroundActivationNumber);
        } else {
            appRatingConfig = null;
        }

        // Stays false unless a dorderia block exists; in that case its enabled value is used.
        boolean dorderiaEnabled = false;
        JsonElement dorderiaJson = JsonUtils.getElement(data, "dorderia", null);
        if(dorderiaJson != null){
            dorderiaEnabled = JsonUtils.getBoolean(dorderiaJson, "enabled");
        }

        // Starts at 600, equal to the 10*60 default used when the block exists but lacks
        // notificationScheduleTime, so both missing cases give the same value.
        DigitalSafetyDrillConfig digitalSafetyDrillConfig = new DigitalSafetyDrillConfig(600);
        JsonElement digitalSafetyDrillJson = JsonUtils.getElement(data, "digitalSafetyDrill", null);
        if(digitalSafetyDrillJson != null){
            int notificationScheduleTime = JsonUtils.getIntOrDefault(digitalSafetyDrillJson,"notificationScheduleTime", 10*60);
            digitalSafetyDrillConfig = new DigitalSafetyDrillConfig(notificationScheduleTime);
        }

        // temperatureUnit becomes a boolean that is true only for an exact "C", so "F" or a
        // lower-case "c" gives false. new Date() records when this config was parsed. The long
        // positional argument list must match BootstrapConfig's constructor order.
        return new BootstrapConfig(functions, temperatureUnit.equals("C"), appVersionManagement, new Date(),
                languages, shipCode, piwikConfig, brinovoConfig, requestTimeout, shipName, backgroundValretiaUrl, backgroundTiadValretiaUrl,
                authenticationConfig, mapsInMobileEnabled, uiLayoutConfig, captivePortalLink, whiteUrls,
                velbeliaKioskUserInactivity, kidsClubLocation, medicalCenterLocation, chatConfig,
                crewTabletInactivity, notificationConfig, ingenicoConfig, appRatingConfig, onBoardStatusPolling,
                shipRealtimePolling, mobileAppUrl, dorderiaEnabled, webCheckIn, wifiHotspotName, digitalSafetyDrillConfig,
                polling, marketsConfig);
    }

}
