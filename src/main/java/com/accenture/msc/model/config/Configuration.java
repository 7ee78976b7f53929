/*
 * Holds the app's runtime configuration and answers feature flags, limits and URLs from it. The
 * ship bootstrap, the generic bootstrap and the menu info are mutable fields filled through
 * setters. Most getters read them and fall back to fixed defaults when a bootstrap or its
 * sub-config is null. Many flags first consult a ShipConfiguration override code: 1 forces the
 * flag on, 2 forces it off, and anything else defers to the bootstrap. URLs come from the
 * PropertySource environment, are made absolute against the strategy's base URL, and then have
 * placeholders filled in. Static helpers load bundled certificate assets and register host to
 * public-key pins on a pinning trust manager and a component builder.
 */
package com.accenture.msc.model.config;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import co.weldania.core.dao.Message;
import co.weldania.core.dao.User;

import com.accenture.base.util.Logger2;
import com.accenture.msc.MscApplication;
import com.accenture.msc.model.GraphicContext;
import com.accenture.msc.model.config.bootstrap.BootstrapConfig;
import com.accenture.msc.model.config.bootstrap.ChatConfig;
import com.accenture.msc.model.config.bootstrap.Functions;
import com.accenture.msc.model.config.bootstrap.GenericBootstrap;
import com.accenture.msc.model.config.bootstrap.IngenicoConfig;
import com.accenture.msc.model.config.bootstrap.MscAccountCreationConfig;
import com.accenture.msc.model.config.bootstrap.NotificationCategory;
import com.accenture.msc.model.config.bootstrap.WhiteUrl;
import com.accenture.msc.model.config.bootstrap.b2c.B2CConfig;
import com.accenture.msc.model.foodAndBeverage.FandBRecapInterface;
import com.accenture.msc.model.location.Location;
import com.accenture.msc.model.qrCode.QrCodeLink;
import com.accenture.msc.model.security.LoggedAccount;
import com.accenture.msc.model.thingstodo.MenuInfoResponse;
import com.accenture.msc.model.url.UrlValretiaHelper;
import com.msccruises.mscforme.R;

import app.navigation.TextViewUtils;

import app.session.ChatManager;

import app.properties.PropertySource;

import com.android.volley.Response;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.List;
import java.util.Properties;

import javax.net.ssl.TrustManager;

import session.AppStrategy;

import app.network.ComponentBuilder;

import app.net2.PinningTrustManager;
import app.net2.TrustAllManager;

/**
 * Built once with a strategy and an environment, then fed bootstraps through setters; until those
 * are set, every bootstrap-driven query returns its fallback value.
 */
public class Configuration {


    /**
     * Static and reads no instance state; each call returns a new TrustAllManager.
     */
    public static TrustManager retrieveTrustManagerForGlide() {
        return new TrustAllManager();
    }

    /**
     * Ship-specific config; null until setBootstrap is called and reset to null by
     * deleteBootstrap. Nearly every getter null-checks it before reading.
     */
    private BootstrapConfig bootstrap;
    /**
     * Read directly by some getters and, by others, only after the dialog helper's ensureBootstrap
     * check passes; the B2C config is taken from here, not from the ship bootstrap.
     */
    private GenericBootstrap genericBootstrap;
    /**
     * Cleared together with the ship bootstrap in deleteBootstrap.
     */
    private MenuInfoResponse menuInfo;
    private final AppStrategy mscStrategy;
    private final PropertySource environment;
    /**
     * Filled once in the constructor from a bundled properties asset; if loading fails it stays
     * empty, so every getValretiaUrl lookup yields null.
     */
    private final Properties valretiaUrl = new Properties();
    private final UrlValretiaHelper valretiaHelper;

    /**
     * The properties asset is loaded before the controller is created, and any IOException is only
     * logged, so construction always completes.
     */
    public Configuration(AppStrategy mscStrategy, PropertySource environment) {
        this.mscStrategy = mscStrategy;
        this.environment = environment;
        this.valretiaHelper = new UrlValretiaHelper();
        // try-with-resources closes the asset stream whether or not load succeeds.
        try (InputStream valretiaInput = MscApplication.getInstance().getAssets().open("environments/urlValretia/urlValretia.properties")) {
            valretiaUrl.load(valretiaInput);
        } catch (IOException e) {
            Logger2.errorWithTag("Configuration", "Error load valretia url", e);
        }
        // The controller is created with the negation of isGuestAccount: true for a non-guest
        // account, false for a guest.
        mscStrategy.setController(MscApplication.getCabinManager().createController(!mscStrategy.isGuestAccount()));
    }

    public boolean addPassengerWithQrCode() {
        return true;
    }

    /**
     * Delegates to the builder's own addPinningKeys; this instance's state plays no part.
     */
    public void addPinningKey(ComponentBuilder builderHttpServer) {
        builderHttpServer.addPinningKeys();
    }

    /**
     * True only when the bootstrap and its Brinovo config both exist and that config asks for a
     * kids pin code; isKidsRequirePinCode builds on it.
     */
    public boolean bootstrapRequirePinCode() {
        return bootstrap != null && bootstrap.getBrinovoConfig() != null && bootstrap.getBrinovoConfig().isKidsRequirePinCode();
    }

    /**
     * Unlike most flags, this one defaults to true when no bootstrap is loaded.
     */
    public boolean canAddExtraPassengerInExcursion() {
        return bootstrap == null || bootstrap.canAddExtraPassengerInExcursion();
    }

    public boolean canBookRestaurantPack(FandBRecapInterface fandBRecap) {
        return true;
    }

    /**
     * Decided only by ShipConfiguration's scan-license check, not by any bootstrap.
     */
    public boolean canScanDocs() {
        return ShipConfiguration.isBlinkScanLicenseValid();
    }

    /**
     * Prefix match against the B2C purchase-completed URL: if that URL is P, then P itself and P
     * followed by a query string both match. It returns false for an empty input, a missing ship
     * bootstrap or a missing B2C config. The ship bootstrap is required here even though the B2C
     * config comes from the generic bootstrap.
     */
    public boolean checkB2CPurchasedUrl(String currentUrl) {
        if (TextUtils.isEmpty(currentUrl)) {
            return false;
        }
        if (bootstrap == null) {
            return false;
        }
        if (getB2cConfig() == null) {
            return false;
        }
        return currentUrl.startsWith(getB2cConfig().getPurchaseCompletedUrl());
    }

    /**
     * Uses the chat config's audio limit, which is -1 when no chat config exists, so no file
     * counts as too large.
     */
    public boolean checkMaxAudioSize(long fileSize) {
        return checkMaxFileSize(fileSize, getMaxUploadAudioSize());
    }

    /**
     * Returns true when the file is strictly larger than the limit. For example, 5000000 against
     * 4000000 gives true, and equal sizes give false. A maxSize of -1 means no limit and gives
     * false. Every call also shows a toast with both values.
     */
    public boolean checkMaxFileSize(long fileSize, long maxSize) {
        TextViewUtils.showToast(MscApplication.getInstance().getApplicationContext(), "check max file size: File [" + fileSize + "] Max Size [" + maxSize + "]");
        if (maxSize == -1)
            return false;
        return fileSize > maxSize;
    }

    public boolean checkMaxVideoSize(long fileSize) {
        return checkMaxFileSize(fileSize, getMaxUploadVideoSize());
    }

    /**
     * Without a bootstrap no URL qualifies.
     */
    public boolean checkMobileAppDownloadUrl(String url) {
        if (bootstrap != null) {
            return bootstrap.checkMobileAppDownloadUrl(url);
        }
        return false;
    }

    /**
     * Returns the bootstrap's matching WhiteUrl, or null when no bootstrap is loaded.
     */
    public WhiteUrl checkWhiteList(String url) {
        if (bootstrap != null)
            return bootstrap.checkWhiteList(url);
        return null;
    }

    /**
     * Clears the ship bootstrap and the menu info; the generic bootstrap is left as it is.
     */
    public void deleteBootstrap() {
        this.setBootstrap(null);
        setMenuInfo(null);
    }

    /**
     * Returns 0 in on-board mode or when there is no B2C config; otherwise the B2C minimum age.
     */
    public int getAdultMinAge() {
        if (getStrategy().isOnBoardMode()) {
            return 0;
        }
        if (getB2cConfig() != null) {
            return getB2cConfig().getMinAge();
        } else {
            return 0;
        }
    }

    public UrlValretiaHelper getValretiaHelper() {
        return valretiaHelper;
    }

    /**
     * Returns null for a key absent from the properties; the cast holds because load stores only
     * strings.
     */
    public String getValretiaUrl(String key) {
        return (String) valretiaUrl.get(key);
    }

    /**
     * Never null: without a bootstrap, callers get a freshly built default AuthenticationConfig.
     */
    public AuthenticationConfig getAuthentucationConfig() {
        if (bootstrap != null) {
            return bootstrap.getAuthenticationConfig();
        }
        return new AuthenticationConfig();
    }

    /**
     * Returns null in on-board mode or without a B2C config; otherwise the section's login URL.
     */
    public String getB2CLogin(B2CConfig.Section section) {
        if (getStrategy().isOnBoardMode()) {
            return null;
        }
        if (getB2cConfig() != null) {
            return getB2cConfig().getLoginUrl(section);
        }
        return null;

    }

    /**
     * Same gating as getB2CLogin, but returns the section URL instead.
     */
    public String getB2CUrl(B2CConfig.Section section) {
        if (getStrategy().isOnBoardMode()) {
            return null;
        }
        if (getB2cConfig() != null) {
            return getB2cConfig().getSectionUrl(section);
        }
        return null;

    }

    public B2CConfig getB2cConfig() {
        return genericBootstrap == null ? null : genericBootstrap.getB2cConfig();
    }

    /**
     * Falls back to a new empty GraphicContext, so callers need not null-check.
     */
    public GraphicContext getBackgroundTiad() {
        if (bootstrap != null) {
            return bootstrap.getBackgroundValretiaTiad();
        }
        return new GraphicContext();
    }

    /**
     * Never null: without a bootstrap it returns a new empty BootstrapConfig that is not stored,
     * so changes made to it are lost. Use getBootstrapReal to test whether a bootstrap is loaded.
     */
    public BootstrapConfig getBootstrap() {
        return bootstrap == null ? new BootstrapConfig() : bootstrap;
    }

    /**
     * The raw field, which may be null.
     */
    public BootstrapConfig getBootstrapReal() {
        return bootstrap;
    }

    /**
     * Returns NONE when no bootstrap is loaded.
     */
    public Functions.BrochureStatus getBrochureStatus() {
        return bootstrap != null ? bootstrap.getBrochure() : Functions.BrochureStatus.NONE;
    }

    public String getCaptivePortalUrl() {
        if (bootstrap != null) {
            return bootstrap.getCaptivePortalUrl();
        }
        return null;
    }

    /**
     * Null when either the bootstrap or its chat config is missing; the chat getters below follow
     * the same two-level check.
     */
    public String[] getChatColors() {
        if (bootstrap != null && bootstrap.getChatConfig() != null) {
            return bootstrap.getChatConfig().getColors();
        }

        return null;
    }

    public ChatConfig getChatConfig() {
        if (bootstrap != null) {
            return bootstrap.getChatConfig();
        }
        return null;
    }

    public String getChatDomain() {
        if (bootstrap != null && bootstrap.getChatConfig() != null) {
            return bootstrap.getChatConfig().getDomain();
        }
        return null;
    }

    /**
     * Defaults to 250 without a chat config.
     */
    public int getChatMaxTextLenght() {
        if (bootstrap != null && bootstrap.getChatConfig() != null) {
            return bootstrap.getChatConfig().getMaxTextLenght();
        }
        return 250;
    }


    /**
     * Returns -1 as the "no port" value when the chat config is absent.
     */
    public int getChatPort() {
        if (bootstrap != null && bootstrap.getChatConfig() != null) {
            return bootstrap.getChatConfig().getPort();
        }
        return -1;
    }

    public String getChatServer() {

        if (bootstrap != null && bootstrap.getChatConfig() != null) {
            return bootstrap.getChatConfig().getServer();
        }
        return null;
    }

    /**
     * Falls back to a string resource when the generic bootstrap is absent or has no contact
     * number.
     */
    public String getContactNumber() {
        String number = genericBootstrap != null ? genericBootstrap.getContactNumber() : null;
        return number == null ? MscApplication.getInstance().getString(R.string.agenda_oops_contact_number) : number;
    }

    /**
     * The ship bootstrap wins whenever it is loaded, even if it has no format for the locale; the
     * generic bootstrap is consulted only when there is no ship bootstrap, and null comes back
     * when neither is loaded.
     */
    public String getDateFormat(String locale) {
        if (bootstrap != null) {
            return bootstrap.getLanguageDataFormat(locale);
        } else if (genericBootstrap != null) {
            return genericBootstrap.getLanguageDataFormat(locale);
        }
        return null;
    }


    /**
     * Goes through getBootstrap, so with no bootstrap the empty default config has no Brinovo
     * config and 2000 is returned.
     */
    public long getFFLPollingTimer() {
        return getBootstrap().getBrinovoConfig() != null ? getBootstrap().getBrinovoConfig().getPollingTimer() : 2000;
    }


    /**
     * 40000 is used when the bootstrap or its Brinovo config is missing.
     */
    public int getBrinovoRequestTimeout() {
        if (bootstrap != null && bootstrap.getBrinovoConfig() != null)
            return bootstrap.getBrinovoConfig().getRequestTimeout();
        return 40000;
    }


    /**
     * Never null: if the dialog helper's ensureBootstrap check fails, a new empty GenericBootstrap
     * is returned instead of the field.
     */
    public GenericBootstrap getGenericBootstrap() {
        return MscApplication.getDialogHelper().ensureBootstrap(genericBootstrap) ? genericBootstrap : new GenericBootstrap();
    }

    /**
     * Asynchronous variant: hands the current field and the callback to the dialog helper, which
     * delivers the result through the callback.
     */
    public void getGenericBootstrap(Response.Listener<GenericBootstrap> callback) {
        MscApplication.getDialogHelper().getBootstrapOrFetch(genericBootstrap, callback);
    }


    /**
     * -1 signals that no bootstrap is loaded.
     */
    public int getHomeBackgroundId() {
        if (bootstrap != null)
            return bootstrap.getHomeBackgroundId();
        return -1;
    }

    public Bitmap getHomePageBackground() {
        if (bootstrap != null)
            return bootstrap.getHomeBackgroundBitmap();
        return null;
    }

    public IngenicoConfig getIngenicoConfig() {
        if (bootstrap == null) {
            return null;
        }
        return bootstrap.getIngenicoConfig();
    }

    /**
     * In on-board mode a fixed marker URL is returned without reading any config; otherwise the
     * Ingenico parameters' error URL, or null when there is no Ingenico config.
     */
    public String getIngenicoErrorUrl() {
        if (getStrategy().isOnBoardMode()) {
            return "http://ccRegistrationError";
        }
        if (getIngenicoConfig() == null) {
            return null;
        }
        return getIngenicoConfig().getParameters().getErrorUrl();
    }

    /**
     * Mirrors getIngenicoErrorUrl, with the success marker and the notify URL.
     */
    public String getIngenicoNotifyUrl() {
        if (getStrategy().isOnBoardMode()) {
            return "http://ccRegistrationSuccess";
        }
        if (getIngenicoConfig() == null) {
            return null;
        }
        return getIngenicoConfig().getParameters().getNotifyUrl();
    }

    /**
     * Map zoom defaults (19.2 here, 19.6, 20 and 17.5 below) apply whenever the Brinovo config is
     * missing.
     */
    public float getInitialZoomLevel() {
        if (bootstrap != null && bootstrap.getBrinovoConfig() != null)
            return bootstrap.getBrinovoConfig().getInitialZoomLevel();
        return 19.2f;
    }


    public float getInitialZoomLevelOnPosition() {
        if (bootstrap != null && bootstrap.getBrinovoConfig() != null)
            return bootstrap.getBrinovoConfig().getInitialZoomLevelOnPosition();
        return 19.6f;
    }

    /**
     * Null when the generic bootstrap is not set; unlike getGenericBootstrap, no ensureBootstrap
     * check is made.
     */
    public String getItineraryValretiaUrl() {
        return genericBootstrap == null ? null : genericBootstrap.getItineraryUrl();
    }

    public String getItineraryMapUrl() {
        return genericBootstrap == null ? null : genericBootstrap.getItineraryMapUrl();
    }

    public Location getKidsClubLocation() {
        if (bootstrap != null) {
            return bootstrap.getKidsClub();
        }
        return null;
    }

    public String[] getKidsColors() {
        if (bootstrap != null && bootstrap.getBrinovoConfig() != null)
            return bootstrap.getBrinovoConfig().getColors();

        return null;
    }

    public long getKidsPinCodeInactivityPeriod() {
        if (bootstrap != null && bootstrap.getBrinovoConfig() != null)
            return bootstrap.getBrinovoConfig().getKidsPinCodeInactivityPeriod();
        return 0;
    }


    /**
     * Override code 1 gives KIDS_ENABLED and 2 gives FFLENABLED. Code 0, or any other value
     * because the switch has no default, falls through to the bootstrap, and NOT_ENABLED comes
     * back when none is loaded.
     */
    public Functions.KidsStatus getKidsStatus() {
        switch (ShipConfiguration.isKidAbilitate()) {
            case 0:
                break;
            case 1:
                return Functions.KidsStatus.KIDS_ENABLED;
            case 2:
                return Functions.KidsStatus.FFLENABLED;
        }
        if (bootstrap == null) {
            return Functions.KidsStatus.NOT_ENABLED;
        }
        return bootstrap.getKidsStatus();
    }


    /**
     * B2C timeout is multiplied by 1000L so the product is computed as long: 45 becomes 45000.
     * Without a B2C config it returns 30000.
     */
    public long getLoginTimeOut(){
        if(getB2cConfig() != null)
            return getB2cConfig().getLoginTimeOut() * 1000L;
        return 30000;
    }

    public String getMapAuthKey() {
        if (bootstrap != null && bootstrap.getBrinovoConfig() != null)
            return bootstrap.getBrinovoConfig().getApiKey();

        return null;
    }

    public String getMapBaseUrl() {
        if (bootstrap != null && bootstrap.getBrinovoConfig() != null)
            return bootstrap.getBrinovoConfig().getBaseUrl();
        return null;
    }

    /**
     * Null in on-board mode or when there is no generic bootstrap.
     */
    public String getMarketBaseUrl() {
        if (getStrategy().isOnBoardMode()) {
            return null;
        }
        if (genericBootstrap != null)
            return genericBootstrap.getMarketBaseUrl();

        return null;
    }


    public int getMaxHourToDiningChoiseInWC() {
        return 72;
    }


    /**
     * One page of history when no bootstrap is loaded.
     */
    public int getMaxPageHistory() {
        return bootstrap == null ? 1 : bootstrap.getMaxPageHistory();
    }

    /**
     * Three attempts are allowed when the generic bootstrap fails the ensureBootstrap check.
     */
    public int getMaxScanPassportErrorNumber() {
        if (MscApplication.getDialogHelper().ensureBootstrap(genericBootstrap))
            return genericBootstrap.getMaxScanPassportErrorNumber();
        return 3;
    }

    /**
     * -1 here and in the file and video limits below tells checkMaxFileSize that there is no
     * limit.
     */
    public long getMaxUploadAudioSize() {
        if (bootstrap != null && bootstrap.getChatConfig() != null)
            return bootstrap.getChatConfig().getMaxUploadAudioSize();
        return -1;
    }

    public long getMaxUploadFileSize() {
        if (bootstrap != null && bootstrap.getChatConfig() != null)
            return bootstrap.getChatConfig().getMaxUploadFileSize();
        return -1;
    }

    public long getMaxUploadProfilePhoto() {
        if (bootstrap != null && bootstrap.getChatConfig() != null)
            return bootstrap.getChatConfig().getMaxUploadProfilePhoto();
        // Default is 1024 * 1024 * 10 = 10485760 bytes, used when the chat config is absent.
        return 1024 * 1024 * 10;
    }

    public long getMaxUploadSecurityPhoto() {
        if (genericBootstrap != null)
            return genericBootstrap.getMaxUploadSecurityPhotoByte();
        // Default is 1024 * 300 = 307200 bytes; this limit comes from the generic bootstrap, not
        // the chat config.
        return 1024 * 300;
    }

    public long getMaxUploadVideoSize() {
        if (bootstrap != null && bootstrap.getChatConfig() != null)
            return bootstrap.getChatConfig().getMaxUploadVideoSize();
        return -1;
    }

    public float getMaxZoomLevel() {
        if (bootstrap != null && bootstrap.getBrinovoConfig() != null)
            return bootstrap.getBrinovoConfig().getMaxZoomLevel();
        return 20f;
    }

    public Location getMedicalCenter() {
        if (bootstrap != null) {
            return bootstrap.getMedicalCenter();
        }
        return null;
    }

    /**
     * May be null, either before setMenuInfo or after deleteBootstrap.
     */
    public MenuInfoResponse getMenuInfo() {
        return menuInfo;
    }

    public float getMinZoomLevel() {
        if (bootstrap != null && bootstrap.getBrinovoConfig() != null)
            return bootstrap.getBrinovoConfig().getMinZoomLevel();
        return 17.5f;

    }


    /**
     * Null when the generic bootstrap fails the dialog helper's check.
     */
    public MscAccountCreationConfig getMscAccountCreationConfig(){

        if (MscApplication.getDialogHelper().ensureBootstrap(genericBootstrap))
            return genericBootstrap.getMscAccountCreationConfig();


        return null;
    }


    public float getNavigationTargetProximityDistance() {
        if (bootstrap != null && bootstrap.getBrinovoConfig() != null)
            return bootstrap.getBrinovoConfig().getNavigationTargetProximityDistance();
        return 4f;
    }

    /**
     * The lookup key is lowercased, so a sender "Alerts" finds the entry stored under "alerts".
     * Returns null for a null sender, a missing bootstrap, notifications disabled in the
     * bootstrap, or a missing notification config.
     */
    public NotificationCategory getNotificationCategory(String from) {
        if (from == null || bootstrap == null || !bootstrap.isNotificationAbilitate() || bootstrap.getNotificationConfig() == null
                ) {
            return null;
        }
        return bootstrap.getNotificationConfig().getNotificationMap().get(from.toLowerCase());
    }


    /**
     * Banner duration is multiplied by 1000L, so 5 becomes 5000; without a chat config it is
     * 10000.
     */
    public long getNotificationTimeOutExpired() {
        if (bootstrap != null && bootstrap.getChatConfig() != null)
            return bootstrap.getChatConfig().getBannerDuration() * 1000L;
        return 1000 * 10;
    }


    /**
     * 10000 without a bootstrap.
     */
    public long getOnBoardStatusPollingTime() {
        if (bootstrap == null)
            return 10000;
        else
            return bootstrap.getOnBoardStatusPollingTime();
    }

    /**
     * The bootstrap's notice time wins. Without it, 30 is returned when ShipConfiguration forces
     * personal agenda notifications, otherwise 0.
     */
    public int getPersonalAgendaNotificationDelay() {
        if (bootstrap != null && bootstrap.getNotificationConfig() != null)
            return bootstrap.getNotificationConfig().getNoticeTime();
        if (ShipConfiguration.isForcePersonalAgendaNotifications()) {
            return 30;
        }
        return 0;
    }

    public GraphicContext getZalreRiaBackground() {
        if (bootstrap != null) {

            return bootstrap.getBackgroundValretia();
        }
        return new GraphicContext();
    }

    public GenericBootstrap getRealGenericBootstrap() {
        return genericBootstrap;
    }

    public long getRealTimePositioningPollingTime() {
        if (bootstrap == null)
            return 10000;
        else
            return bootstrap.getRealTimePositioningPolling();

    }


    public int getRootVenue() {
        if (bootstrap != null && bootstrap.getBrinovoConfig() != null)
            return bootstrap.getBrinovoConfig().getScopeId();
        return 0;
    }

    /**
     * The safety drill config wins. Otherwise 600 is returned when the digital drill is enabled
     * (which may itself be forced by override), else 0.
     */
    public int getSafetyDrillNotificationDelay() {
        if (bootstrap != null && bootstrap.getSafetyDrillConfig() != null)
            return bootstrap.getSafetyDrillConfig().getNotificationScheduleTime();
        if (isDigitalSafetyDrillEnabled()) {
            return 600;
        }
        return 0;
    }

    /**
     * The fixed code "MR" is used when there is no bootstrap or it has no ship code.
     */
    public String getShipCode() {
        if (bootstrap != null && bootstrap.getShipCode() != null)
            return bootstrap.getShipCode();
        return "MR";
    }

    /**
     * An absent or empty bootstrap name falls back to the strategy's ship config; both branches
     * log which source was used.
     */
    public String getShipName() {
        if (bootstrap == null || TextUtils.isEmpty(bootstrap.getShipName())) {
            Logger2.warn("Ship name from shipConfiguration: " + getStrategy().getShipConfig().getShipName());
            return getStrategy().getShipConfig().getShipName();
        } else {
            Logger2.warn("Ship name from Bootstrap: " + bootstrap.getShipName());
            return bootstrap.getShipName();
        }
    }


    public String getSideMapConfiguration() {
        if (bootstrap != null && bootstrap.getBrinovoConfig() != null)
            return bootstrap.getBrinovoConfig().getConfiguration();
        return null;
    }

    public GraphicContext getSideMapGraphicContext() {
        if (bootstrap != null && bootstrap.getBrinovoConfig() != null)
            return bootstrap.getBrinovoConfig().getSideMap();
        return null;
    }

    /**
     * Returns the side map thumbnail URL only when the Brinovo config and side map exist and the
     * URL is non-null.
     */
    public String getSideMapUrl() {
        if (bootstrap != null && bootstrap.getBrinovoConfig() != null) {
            GraphicContext sideMap = bootstrap.getBrinovoConfig().getSideMap();
            if (sideMap != null && sideMap.getThumbnail().getUrl() != null) {
                return sideMap.getThumbnail().getUrl();
            }
        }
        return null;
    }

    public AppStrategy getStrategy() {
        return mscStrategy;
    }

    public String getTermsAndConditionLink() {
        return bootstrap == null ? null : bootstrap.getTermsAndConditionLink();
    }


    /**
     * 60000 without a bootstrap.
     */
    public long getTimeOut() {
        if (bootstrap != null)
            return bootstrap.getTimeOut();
        return 60000;
    }

    /**
     * Non-image lookup, resolved against the strategy's base URL rather than its image base URL.
     */
    @Nullable
    public String getUrl(String key) {
        return getUrl(key, false);
    }


    /**
     * Looks the key up in the environment, makes it absolute against the image or API base URL,
     * then expands placeholders; a missing key flows through as null.
     */
    @Nullable
    public String getUrl(String key, boolean isImage) {
        return expandDefaultPlaceholders(relativizeUrl(environment.get(key), isImage));
    }

    /**
     * Order matters: relativize the pattern, fill it with String.format, then expand placeholders.
     * Each String argument is URI-encoded first, so "a b" is inserted as "a%20b", while other
     * types are passed unchanged. The caller's args array is overwritten in place with the encoded
     * values. A null pattern skips formatting.
     */
    public String getUrl(String key, Object... args) {
        String result = relativizeUrl(environment.get(key));
        if (result != null) {
            for (int i = 0; i < args.length; i++) {
                Object o = args[i];
                if (o instanceof String) {
                    o = Uri.encode((String) o);
                }
                args[i] = o;
            }
            result = String.format(result, args);
            result = expandDefaultPlaceholders(result);
        }
        return result;
    }

    /**
     * Returns "" rather than null; getBootstrap keeps this working with no bootstrap loaded.
     */
    public String getWifiName() {
        String wifiHotspotName = getBootstrap().getWifiHotspotName();
        return wifiHotspotName != null ? wifiHotspotName : "";
    }

    public boolean isAbilitateMapNotification() {
        return bootstrap != null && bootstrap.abilitateMapNotification();
    }


    /**
     * Override 1 or 2 decides outright. Otherwise the result is true only when the bootstrap and
     * its app rating config exist and the strategy's session is valid.
     */
    public boolean isAppRatingAbilitate() {
        switch (ShipConfiguration.isAppRatingAblitate()) {
            case 1:
                return true;
            case 2:
                return false;
            default:
                return !(bootstrap == null || bootstrap.getAppRatingConfig() == null || !getStrategy().isSessionValid());
        }
    }

    /**
     * Override 1 or 2 decides outright. Otherwise auto-login is on when no bootstrap is loaded, or
     * when the bootstrap enables it.
     */
    public boolean isAutoLoginEnabled() {
        switch (ShipConfiguration.getForceAutoLogin()) {
            case 1:
                return true;
            case 2:
                return false;
        }
        return bootstrap == null || bootstrap.isAutoLoginEnabled();
    }

    public boolean isBarcodeReaderEnabled() {
        return bootstrap != null && bootstrap.isBarcodeReaderEnabled();
    }

    /**
     * The chat config only gates these chat flags; the value itself is read from the bootstrap.
     */
    public boolean isCanBlockContactChat() {
        if (bootstrap == null || bootstrap.getChatConfig() == null) {
            return false;
        }
        return bootstrap.isCanBlockContactChat();
    }

    /**
     * A forced group chat skips the bootstrap and chat config checks entirely.
     */
    public boolean isCanCreateNewGroupChat() {
        if (ShipConfiguration.isForceGroupChat()) {
            return true;
        } else {
            if (bootstrap == null || bootstrap.getChatConfig() == null) {
                return false;
            }
            return bootstrap.isCanCreateNewGroupChat();
        }
    }

    public boolean isCanDeleteGroupChat() {
        return false;
    }

    public boolean isCanMuteGroupChat() {
        if (bootstrap == null || bootstrap.getChatConfig() == null) {
            return false;
        }
        return bootstrap.isCanMuteGroupChat();
    }

    public boolean isCanRegisterAudioChat() {
        if (bootstrap == null || bootstrap.getChatConfig() == null) {
            return false;
        }
        return bootstrap.isCanRegisterAudioChat();
    }

    public boolean isCanRemoveUserInGroupChat() {
        if (bootstrap == null || bootstrap.getChatConfig() == null) {
            return false;
        }
        return bootstrap.isCanRemoveUserInGroupChat();
    }

    public boolean isCanShareFileChat() {
        if (bootstrap == null || bootstrap.getChatConfig() == null) {
            return false;
        }
        return bootstrap.isCanShareFileChat();
    }

    public boolean isCanShowProfilePictureFlagChat() {
        if (bootstrap == null || bootstrap.getChatConfig() == null) {
            return false;
        }
        return bootstrap.isCanShowProfilePictureFlagChat();
    }

    /**
     * Unless forced, chat needs the bootstrap flag and an active booking in the strategy.
     */
    public boolean isChatAbilitate() {
        if (ShipConfiguration.isForceChat()) {
            return true;
        }
        return bootstrap != null && bootstrap.isChatAbilitate() && getStrategy().hasActiveBooking();
    }

    /**
     * Adds the ChatManager's open check on top of isChatAbilitate.
     */
    public boolean isChatActive() {
        return isChatAbilitate() && ChatManager.canOpenChat();
    }

    /**
     * isEmojiEnabled returns false, so this currently equals isChatStickerEnabled.
     */
    public boolean isChatImageImputEnabled() {
        return isEmojiEnabled() || isChatStickerEnabled();
    }

    public boolean isChatStickerEnabled() {
        return bootstrap != null && bootstrap.getChatConfig() != null
                && bootstrap.canSendStickers();
    }


    /**
     * A logged account with an identity is required before the override is consulted, so even a
     * forced check-in gives false without one.
     */
    public boolean isCheckinAvailable() {

        if (MscApplication.getLoggedAccount() == null ||
                MscApplication.getLoggedAccount().identity == null)
            return false;
        switch (ShipConfiguration.getForceCheckin()) {
            case 1:
                return true;
            case 2:
                return false;
        }
        return bootstrap != null && bootstrap.isCheckinAvailable();
    }


    /**
     * Always true in on-board mode; otherwise it takes the bootstrap's credit card flag, and false
     * with no bootstrap.
     */
    public boolean isCreditCardRegistrationEnabled() {
        if (getStrategy().isOnBoardMode()) {
            return true;
        }
        return !(bootstrap == null || !bootstrap.isCreditCardEnabled());
    }

    public boolean isDeveloperApp() {
        return MscApplication.getInstance().getResources().getBoolean(R.bool.developer_version);
    }


    /**
     * Override 1 or 2 decides outright; otherwise the bootstrap's force flag, and false with no
     * bootstrap.
     */
    public boolean isDigitalSafetyDrillEnabled() {
        switch (ShipConfiguration.getForceSafetyDrill()) {
            case 1:
                return true;
            case 2:
                return false;
        }
        return bootstrap != null && bootstrap.isForceSafetyDrill();
    }

    /**
     * Only override code 1 counts as test mode; 2 and every other code give false. The test-mode
     * checks below follow the same pattern.
     */
    public boolean isDigitalSafetyDrillTestMode() {
        switch (ShipConfiguration.getForceSafetyDrill()) {
            case 1:
                return true;
        }
        return false;
    }

    public boolean isDigitalWalletTestMode() {
        switch (ShipConfiguration.getForceDigitalWallet()) {
            case 1:
                return true;
        }
        return false;
    }

    public boolean isDrawerTestMode() {
        switch (ShipConfiguration.getForceDrawer()) {
            case 1:
                return true;
        }
        return false;
    }

    public boolean isEmojiEnabled() {
        return false;
    }

    public boolean isFilterShoresideEvents() {
        if (bootstrap == null) {
            return false;
        }
        if (bootstrap.getUiLayoutConfig() == null) {
            return false;
        }
        return bootstrap.getUiLayoutConfig().isFilterShoresideEvents();
    }

    public boolean isFinancialStatementTestMode() {
        switch (ShipConfiguration.getForceFinancialStatement()) {
            case 1:
                return true;
        }
        return false;
    }

    /**
     * Sync being disabled in the strategy short-circuits before the override, so even code 1
     * yields false then.
     */
    public boolean isInternetPackageEnabled() {
        if (!getStrategy().isSyncEnabled()) {
            return false;
        }
        switch (ShipConfiguration.isInternetPackAblitate()) {
            case 1:
                return true;
            case 2:
                return false;
            default:
                return bootstrap != null && bootstrap.isInternetPackageEnabled();
        }
    }

    /**
     * Needs a bootstrap with a Brinovo config even when overridden. Code 0 defers to the
     * bootstrap's kids flag; any other code enables only when it is below 3. So code 2 enables,
     * and code 3 disables. The result is then ANDed with the strategy's app-ready flag.
     */
    public boolean isAldaTroEnabled() {
        if (bootstrap == null || bootstrap.getBrinovoConfig() == null) {
            return false;
        }
        int kidAbilitate = ShipConfiguration.isKidAbilitate();
        boolean appReady = getStrategy().isAppReady();
        boolean enabled;
        switch (kidAbilitate) {
            case 0:
                enabled = bootstrap.isKidsEnabled();
                break;
            default:
                enabled = kidAbilitate < 3;
        }
        return appReady && enabled;
    }

    /**
     * A pin is asked for only when the bootstrap requires one and the session manager reports the
     * pin as expired.
     */
    public boolean isKidsRequirePinCode() {
        if (bootstrapRequirePinCode()) {
            return MscApplication.getSessionManager().isPinCodeExpired();
        }
        return false;
    }

    public boolean isMapAvailable() {
        return bootstrap != null && bootstrap.getBrinovoConfig() != null && bootstrap.isMapEnabled();
    }

    public boolean isDorderiaEnabled() {
        switch (ShipConfiguration.getForceDorderia()) {
            case 1:
                return true;
            case 2:
                return false;
        }
        if (bootstrap == null) {
            return false;
        }
        Logger2.warn("Dorderia is enabled? " + bootstrap.isEnabledDorderia());
        return bootstrap.isEnabledDorderia();
    }

    /**
     * False when the QR link or its enum is missing; otherwise the strategy decides by access
     * type.
     */
    public boolean isMenuInfoValid(MenuInfoResponse.AccessType accessType, QrCodeLink qrCodeLink) {
        if (qrCodeLink == null || qrCodeLink.getQrCodeEnum() == null) {
            return false;
        }
        return getStrategy().canAccessMenu(accessType);
    }

    /**
     * Override 1 or 2 decides outright; otherwise the generic bootstrap's account-login flag, once
     * it passes the ensureBootstrap check.
     */
    public boolean isMscAccountEnabled() {

        switch (ShipConfiguration.getForceMscAccount()) {
            case 1:
                return true;
            case 2:
                return false;
        }
        if (MscApplication.getDialogHelper().ensureBootstrap(genericBootstrap))
            return genericBootstrap.isLoginWithAccountEnabled();
        return false;
    }

    public boolean isNewValdatro() {
        return bootstrap != null && bootstrap.isNewValdatro();
    }

    /**
     * Tied only to the strategy's push flag.
     */
    public boolean isNewHomePage() {
        return getStrategy().isPushEnabled();
    }

    /**
     * Requires both the bootstrap's layout flag and the portal config's matching flag.
     */
    public boolean isNewPersonalAgendaLayout() {
        return bootstrap != null && bootstrap.isNewPersonalAgendaLayout() && getStrategy().getPortalConfig().isPersonalAgendaLayoutEnabled();
    }

    public boolean isNewPortDetailCardLayout() {
        return bootstrap != null && bootstrap.isNewPortDetailCardLayout();
    }

    public boolean isNewSearchPassengerLayout() {
        return bootstrap != null && bootstrap.isNewSearchPassengerLayout() && getStrategy().getPortalConfig().isSearchPassengerLayoutEnabled();
    }

    /**
     * Unless forced, needs the bootstrap flag and a verified user in the strategy.
     */
    public boolean isNotificationAbilitate() {
        if (ShipConfiguration.isFOrcenotifications()) {
            return true;
        }
        return bootstrap != null && bootstrap.isNotificationAbilitate() && getStrategy().isUserVerified();
    }

    /**
     * The thread creator is checked before the message sender. Any exception, for example from a
     * null message, is logged and treated as not a notification sender.
     */
    public boolean isNotificationSender(Message message) {
        try {
            if (message.getThread() != null &&
                    isNotificationSender(message.getThread().getCreatorEntityId())) {
                return true;
            }
            return isNotificationSender(message.getSender());
        } catch (Exception e) {
            Logger2.errorWithTag("NotificationError", "Exception: ", e);
            return false;
        }
    }

    /**
     * Checks the creator entity id first, then the thread's other user; exceptions give false.
     */
    public boolean isNotificationSender(co.weldania.core.dao.Thread thread) {
        try {
            if (isNotificationSender(thread.getCreatorEntityId())) {
                return true;
            }
            return isNotificationSender(thread.otherUser());
        } catch (Exception e) {
            Logger2.errorWithTag("NotificationError", "Exception: ", e);
            return false;
        }
    }

    /**
     * Prefers the user's name and uses the entity id only when the name is null.
     */
    public boolean isNotificationSender(User user) {
        if (user == null) {
            return false;
        }
        return isNotificationSender(user.getName() == null ? user.getEntityID() : user.getName());
    }

    /**
     * The configured sender is tried first as a substring, then as a regular expression. For
     * example, "news" matches "dailynews" via contains, and "news.*" matches "newsroom" via
     * matches. Because contains runs first, a substring hit returns true before the regex is
     * compiled. An invalid pattern's exception is logged and yields false.
     */
    public boolean isNotificationSender(String fromUser) {
        if (fromUser == null || bootstrap == null || !bootstrap.isNotificationAbilitate() || bootstrap.getNotificationConfig() == null ||
                bootstrap.getNotificationConfig().getMessageSender() == null) {
            return false;
        }
        try {
            return fromUser.contains(bootstrap.getNotificationConfig().getMessageSender()) || fromUser.matches(bootstrap.getNotificationConfig().getMessageSender());
        } catch (Exception e) {
            Logger2.errorWithTag("Notification", "Exception: ", e);
            return false;
        }
    }

    /**
     * Unless forced, requires a notification config and a verified user before reading the
     * personal agenda flag.
     */
    public boolean isPersonalAgendaNotificationAbilitate() {
        if (ShipConfiguration.isForcePersonalAgendaNotifications()) {
            return true;
        }
        if (!(bootstrap == null || bootstrap.getNotificationConfig() == null) && getStrategy().isUserVerified()) {
            return bootstrap.getNotificationConfig().isPersonalAgenda();
        }
        return false;
    }

    /**
     * The bootstrap's clock flag is used when loaded, otherwise ShipConfiguration's ship-time
     * flag; either way it is ANDed with the strategy's fully-configured state.
     */
    public boolean isShipClockEnabled() {
        boolean localEnabled;
        boolean strategyEnabled = getStrategy().isFullyConfigured();

        if (bootstrap != null) {
            localEnabled = bootstrap.isShipClockEnabled();
        } else localEnabled = ShipConfiguration.isShipTimeEnable();

        return localEnabled & strategyEnabled;
    }

    /**
     * Needs both the bootstrap flag and the strategy's real-time position flag.
     */
    public boolean isShipRealTimePositionEnabled() {
        return bootstrap != null && bootstrap.isShipRealtimePositionEnabled() && getStrategy().isRealTimePositionEnabled();
    }

    /**
     * Returns the strategy's internet-availability flag.
     */
    public boolean isTest() {
        return getStrategy().isInternetAvailable();
    }

    public boolean isTestApp() {
        return MscApplication.getInstance().getResources().getBoolean(R.bool.config_app);
    }

    public boolean isTheatreEnabled() {

        return bootstrap != null && bootstrap.isTheaterEnabled();
    }

    public boolean isWayFindingEnabled() {

        // Defaults to true when no bootstrap is loaded.
        return bootstrap == null || bootstrap.isWayFindingEnabled();
    }

    public boolean isWelcomeMeetingCardEnabled() {
        return bootstrap != null && bootstrap.isWelcomeMeetingCardEnabled();
    }

    /**
     * Also requires onboarding to be done in the strategy.
     */
    public boolean opeQrCodeScan() {
        return bootstrap != null && bootstrap.openQrCodeScan() && getStrategy().isOnboardingDone();
    }

    /**
     * False in on-board mode; otherwise both the B2C config and the ship bootstrap must exist
     * before the bootstrap flag is read.
     */
    public boolean openB2CWebView() {
        if (getStrategy().isOnBoardMode()) {
            return false;
        }
        if (getB2cConfig() != null && bootstrap != null) {
            return bootstrap.openB2CWebView();
        }
        return false;
    }

    public String relativizeUrl(String url) {
        return relativizeUrl(url, false);
    }

    /**
     * Null stays null, and anything starting with "http" is returned untouched, without space
     * encoding. Otherwise one trailing slash is dropped from the base and one leading slash from
     * the path, and they are joined with "/". For example, base "host/" and path "/a b" give
     * "host/a%20b". A path starting with "//" keeps one slash, giving "host//x". Spaces anywhere
     * in the joined result, base included, become %20.
     */
    public String relativizeUrl(String url, boolean isImage) {
        if (url == null) {
            return null;
        }
        if (url.startsWith("http")) {
            return url;
        }
        String baseUrl = isImage ? this.mscStrategy.getImageBaseUrl() : this.mscStrategy.getBaseUrl();
        int baseUrlLength = baseUrl.length();
        if (baseUrl.endsWith("/")) {
            baseUrlLength--;
        }
        return (baseUrl.substring(0, baseUrlLength) + "/" + (url.startsWith("/") ? url.substring(1) : url)).replaceAll(" ", "%20");
    }

    /**
     * No validation: passing null makes every bootstrap-driven getter return its fallback.
     */
    public void setBootstrap(BootstrapConfig bootstrap) {
        this.bootstrap = bootstrap;
    }

    public void setGenericBootstrap(GenericBootstrap genericBootstrap) {
        this.genericBootstrap = genericBootstrap;
    }

    /**
     * Silently ignored when no bootstrap is loaded; setHomePageBackground behaves the same way.
     */
    public void setHomeBackgroundId(int homeBackgroundId) {
        if (bootstrap != null)
            this.bootstrap.setHomeBackgroundId(homeBackgroundId);
    }

    public void setHomePageBackground(Bitmap homePageBackground) {
        if (bootstrap != null)
            this.bootstrap.setHomeBackgroundBitmap(homePageBackground);
    }

    public void setMenuInfo(MenuInfoResponse menuInfo) {

        this.menuInfo = menuInfo;
    }

    public boolean showCruiseActivitiesValretia() {
        if (getStrategy().isOnBoardMode()) {
            return false;
        }
        if(getB2cConfig() != null && bootstrap != null)
            return bootstrap.isMyCruiseActivitiesEnabled();
        return false;
    }

    public boolean showEmojiCategories() {
        return false;
    }

    public boolean showSecurityPhoto() {
        return bootstrap != null && bootstrap.showSecurityPhoto();
    }

    public boolean useOtherName() {
        return bootstrap != null && bootstrap.supportsOtherName();
    }

    /**
     * "<locale>" is always replaced with the fixed "en_US". Off on-board mode, "<token>" gets the
     * fixed default token. In on-board mode it takes the logged account's token instead. If the
     * account, its inner account or its token is null, the string is returned with "<token>" left
     * in place.
     */
    private String expandDefaultPlaceholders(String s) {
        if (s == null) {
            return s;
        }
        String result = s.replace("<locale>", "en_US");
        String token = "h725";
        LoggedAccount loggedAccount = MscApplication.getLoggedAccount();
        if (getStrategy().isOnBoardMode()) {
            if (loggedAccount == null) {
                return result;
            }
            if (loggedAccount.mscAccount == null) {
                return result;
            }
            token = loggedAccount.mscAccount.token;
            if (token == null) {
                return result;
            }
        }

        return result.replace("<token>", token);
    }


    /**
     * Parses a bundled asset as an X.509 certificate. Any failure, such as a missing asset, a
     * parse error or a wrong type, is logged and leaves the result null. The stream is closed in
     * finally once opened.
     */
    private static X509Certificate getCertificate(String assetName) {
        X509Certificate ca = null;
        InputStream caInput;
        try {

            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            caInput = new BufferedInputStream(MscApplication.getInstance().getAssets().open(assetName));
            try {
                Certificate cert = cf.generateCertificate(caInput);
                ca = (X509Certificate) cert;
                Logger2.warn("ca=" + ca.getSubjectDN());
            } finally {
                caInput.close();
            }
        } catch (Exception e) {
            Logger2.errorWithTag("CertificateError", "Error", e);

        }
        return ca;

    }

    /**
     * Loads the two bundled certificate assets in order and pins each on whichever targets are
     * non-null.
     */
    public static void populatePinning(PinningTrustManager pinningManager, ComponentBuilder builder) {
        String valretiaCertEncoded = "certificate/valretia_certificate.cer";
        String cms_mscCertEncoded = "certificate/cms_mscsmartship_com.crt";
        populatePinningManager(valretiaCertEncoded, pinningManager, builder);
        populatePinningManager(cms_mscCertEncoded, pinningManager, builder);

    }

    /**
     * Nothing is added when the certificate failed to load.
     */
    private static void populatePinningManager(String certificate, PinningTrustManager pinningManager, ComponentBuilder builder) {
        X509Certificate ca = getCertificate(certificate);

        if (ca != null) {
            try {
                // The encoded public key is read as an unsigned number and printed in lowercase
                // hex, so leading zero digits disappear: bytes 0x0A 0xFF become 2815, printed as
                // "aff".
                BigInteger publicKeyHex = new BigInteger(1, ca.getPublicKey().getEncoded());
                String panValretia = publicKeyHex.toString(16);

                // Each subject alternative name entry is a list whose item 1 is the name value.
                // That value becomes the host, and every host gets the same key pin. A certificate
                // without this extension yields null here, and the resulting exception is logged,
                // so no pins are added.
                Collection<?> list = ca.getSubjectAlternativeNames();
                for (Object elem : list.toArray()) {
                    if (!(elem instanceof List)) {
                        continue;
                    }
                    // Entries with fewer than two items carry no name value and are skipped.
                    if (((List) elem).size() > 1) {
                        String host = ((List) elem).get(1).toString();
                        if (pinningManager != null) {
                            pinningManager.addPin(host, panValretia);
                        }
                        if (builder != null)
                            builder.addPin(host, panValretia);
                        Logger2.warn("Certificate hostname=" + host);
                    }
                }

                Logger2.warn("Certificate encode=" + panValretia);
            } catch (Exception e) {
                Logger2.errorWithTag("CertificateError", "Error", e);
            }
        }
    }

}
