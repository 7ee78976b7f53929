/*
 * Keeps the app's local configuration flags in the application's shared preferences and holds the
 * ship date and ship name in memory for one instance. Most members are static getter/setter pairs,
 * each tied to one string key: setters write with apply(), getters read with a per-key default.
 * Instance methods implement NetworkConfig by reading base URLs from the current configuration
 * strategy and flags from the environment config on each call. updateUrlWithB2CEnvironment reads
 * the stored B2C environment number to rewrite a URL's host prefix. The digital safety drill flag
 * lives only in a static field, so every new process starts it at true.
 */
package com.accenture.msc.model.config;

import android.text.TextUtils;

import app.account.AccountStore;
import app.common.BaseApplication;
import app.navigation.DateUtils;

import com.accenture.base.util.Logger2;
import com.accenture.msc.MscApplication;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.HashMap;

public class ShipConfiguration implements NetworkConfig {

    /**
     * These strings are the actual SharedPreferences keys, so renaming one makes older stored
     * values unreachable and that getter falls back to its default.
     */
    private static final String APP_RATING_ABILITATE = "com.accenture.msc.model.config.APP_RATING_ABILITATE";
    private static final String BASE_URL_FROM_BOOTSTRAP = "com.accenture.msc.model.config.BASE_URL_FROM_BOOTSTRAP";
    private static final String SELECTED_BASE_URL = "com.accenture.msc.model.config.SELECTED_BASE_URL";
    private static final String CHECK_SHIP_CODE = "com.accenture.msc.model.config.CHECK_SHIP_CODE";
    private static final String CHECK_NOTIFICATION_PERMISSION = "com.accenture.msc.model.config.CHECK_NOTIFICATION_PERMISSION";
    private static final String FORCE_BUILD_NAME = "com.accenture.msc.model.config.FORCE_BUILD_NAME";
    private static final String KID_ABILITATE = "com.accenture.msc.model.config.KID_ABILITATE";
    private static final String INTERNET_PACKAGE_ABILITATE= "com.accenture.msc.model.config.INTERNET_PACKAGE_ABILITATE";
    private static final String DRAWER_HYPERLINK_STATE = "com.accenture.msc.model.config.DRAWER_HYPERLINK_STATE";
    private static final String DRAWER_FIRST_OPEN = "com.accenture.msc.model.config.DRAWER_FIRST_OPEN";
    /**
     * Not persisted: it starts as true in each process and changes only through
     * setOpenDigitalSafetyDrill.
     */
    private static boolean mustOpenDigitalSafetyDrill = true;

    private static final String FORCE_DORDERIA = "com.accenture.msc.model.config.FORCE_DORDERIA";
    private static final String IS_FORCE_MSC_ACCOUNT = "com.accenture.msc.model.config.IS_FORCE_MSC_ACCOUNT";
    private static final String IS_FORCE_DIGITAL_WALLET = "com.accenture.msc.model.config.IS_FORCE_DIGITAL_WALLET";
    private static final String IS_FORCE_DRAWER = "com.accenture.msc.model.config.IS_FORCE_DRAWER";
    private static final String IS_FORCE_CHECKIN = "com.accenture.msc.model.config.IS_FORCE_CHECKIN";
    private static final String IS_FORCE_FINANCIAL_STATEMENT = "com.accenture.msc.model.config.IS_FORCE_FINANCIAL_STATEMENT";
    private static final String IS_FORCE_CC = "com.accenture.msc.model.config.IS_FORCE_CC";
    private static final String IS_FORCE_AUTO_LOGIN = "com.accenture.msc.model.config.IS_FORCE_AUTO_LOGIN";
    private static final String IS_FORCE_INTERNET_DEBUG = "com.accenture.msc.model.config.IS_FORCE_INTERNET_DEBUG";
    private static final String IS_FORCE_SAFETY_DRILL = "com.accenture.msc.model.config.IS_FORCE_SAFETY_DRILL";
    private static final String IS_FORCE_PLAYER_LOG = "com.accenture.msc.model.config.IS_FORCE_PLAYER_LOG";
    /**
     * Some keys carry a different prefix from the others; lookups match the whole string, so each
     * key must stay exactly as written for existing values to be found.
     */
    private static final String IS_FORCE_NOTIFICATIONS = "com.accenture.msc.model.config.notifications." + "IS_FORCE_NOTIFICATIONS";
    private static final String IS_FORCE_CHAT = "com.accenture.msc.model.config.chat." + "IS_FORCE_CHAT";
    private static final String IS_FORCE_PERSONAL_AGENDA_NOTIFICATION = "com.accenture.msc.model.config.chat." + "IS_FORCE_PERSONAL_AGENDA_NOTIFICATION";
    private static final String IS_FORCE_GROUP_CHAT = "com.accenture.msc.model.config.chat." + "IS_FORCE_GROUP_CHAT";
    private static final String IS_FORCE_CMS = "com.accenture.msc.model.config.kidsLocalization." + "IS_FORCE_CMS";
    /**
     * The stored key ends in IS_FORCE_B2C_NEW, not in the constant's name; only values saved under
     * this exact string are read by getForceB2C.
     */
    private static final String IS_FORCE_B2C = "com.accenture.msc.model.config.kidsLocalization." + "IS_FORCE_B2C_NEW";
    private static final String IS_FORCE_VALRETIA = "com.accenture.msc.model.config.kidsLocalization." + "IS_FORCE_VALRETIA";
    private static final String TOUCH_ID_PIN_CODE = "com.accenture.msc.model.config.kidsLocalization." + "active_touch_id_pin_code";
    private static final String IS_FORCE_NATIVE_NFC = "com.accenture.msc.model.config.kidsLocalization." + "IS_FORCE_NATIVE_NFC";
    private static final String IS_TEST_TOAST_ENABLED = "com.accenture.msc.model.config.IS_TEST_TOAST_ENABLED";
    private static final String IS_LOG_FILE_ENABLED = "com.accenture.msc.model.config.IS_LOG_FILE_ENABLED";
    private static final String BLINK_LICENSE_VALID = "com.accenture.msc.model.config.BLINK_LICENSE_VALID";
    private static final String B2C_ENVIRONMENT = "com.accenture.msc.model.config.B2C_ENVIRONMENT";
    private static final String SHIP_TIME_ENABLED = "com.accenture.msc.model.config.SHIP_TIME_ENABLED";
    private static final String ARRIVAL_TIME_IS_COMPLETED = "com.accenture.msc.model.config.ARRIVAL_TIME_IS_COMPLETED";

    /**
     * DEFAULT_STATE is 0, the same default the int force getters use for an unset key.
     * updateUrlWithB2CEnvironment reads its own stored int against the numbers 2 to 12, so it does
     * not go by these three constants.
     */
    public static final int DEFAULT_STATE = 0;
    public static final int ON_STATE = 1;
    public static final int OFF_STATE = 2;

    /**
     * Starts as the time this object was created. setShipDate replaces it, getSystemDate returns
     * it as is, and getShipDate returns it truncated.
     */
    private Date shipDate = new Date();
    private String shipName;

    /**
     * An unset key reads as true, so the permission check stays on until false is stored.
     */
    public static boolean checkNotificationPermission(){
        return BaseApplication.getPreferences().getBoolean(CHECK_NOTIFICATION_PERMISSION, true);
    }

    public static void setCheckNotificationPermission(boolean active){
        BaseApplication.getPreferences().edit().putBoolean(CHECK_NOTIFICATION_PERMISSION, active).apply();
    }

    /**
     * Reads false until setArrivalTimeAndTravelWithIsCompleted(true) has been stored.
     */
    public static boolean getArrivalTimeAndTravelWithIsCompleted(){
        return BaseApplication.getPreferences().getBoolean(ARRIVAL_TIME_IS_COMPLETED, false);
    }

    public static void setArrivalTimeAndTravelWithIsCompleted(boolean completed){
        BaseApplication.getPreferences().edit().putBoolean(ARRIVAL_TIME_IS_COMPLETED, completed).apply();
    }


    /**
     * The stored number picks the host prefix in updateUrlWithB2CEnvironment. Unset reads
     * DEFAULT_STATE (0), and 0 leaves URLs unchanged.
     */
    public static int getB2CEnvironment() {
        return BaseApplication.getPreferences().getInt(B2C_ENVIRONMENT, DEFAULT_STATE);
    }

    public static void putB2CEnvironment(int option) {
        BaseApplication.getPreferences().edit().putInt(B2C_ENVIRONMENT, option).apply();
    }

    /**
     * @param shipDate sets Date object for ship
     */
    public void setShipDate(Date shipDate) {
        // A null date is ignored with a debug log and the previous date stays. A valid date is
        // stored first, then the web view clock is refreshed, so the refresh already sees the new
        // value.
        if (shipDate != null) {
            this.shipDate = shipDate;
            MscApplication.getWebViewManager().refreshClock();
        } else {
            Logger2.debugWithTag("ShipConfig", "ShipDate invalid");
        }
    }

    /**
     * @return Ship date
     */
    public Date getShipDate() {
        // The strategy is asked on every call. When it says the date comes from the server, the
        // stored date is cut to the day by DateUtils.truncateToDay. Otherwise the stored date is
        // ignored and the device's current date and time are returned without truncation.
        if (MscApplication.getConfiguration().getStrategy().isShipDateFromServer()) {
            return DateUtils.truncateToDay(shipDate);
        } else {
            return new Date();
        }
    }

    public Date getSystemDate() {
        // Returns the same Date instance held in the field, not truncated and whatever the
        // strategy says, so changing it changes this object's state.
        return shipDate;
    }

    public String getShipName() {
        return shipName;
    }

    public void setShipName(String shipName) {
        this.shipName = shipName;
    }

    @Override
    public String getBaseUrl() {
        // Read from the current strategy on each call with no caching, so a strategy switch takes
        // effect on the next request.
        return MscApplication.getConfiguration().getStrategy().getUrlConfig().getBaseUrl();
    }

    public static boolean getBaseUrlFromBootstrap() {
        // Defaults to true when nothing has been stored.
        return BaseApplication.getPreferences().getBoolean(BASE_URL_FROM_BOOTSTRAP, true);
    }

    public static void putBaseUrlFromBootstrap(boolean fromBootstrap) {
        BaseApplication.getPreferences().edit().putBoolean(BASE_URL_FROM_BOOTSTRAP, fromBootstrap).apply();
    }

    public static boolean isCheckShipCodeAbilitate() {
        // Defaults to true, so the ship code check runs until it is turned off.
        return BaseApplication.getPreferences().getBoolean(CHECK_SHIP_CODE, true);
    }

    public static void putCheckShipCodeAbilitate(boolean enabled) {
        BaseApplication.getPreferences().edit().putBoolean(CHECK_SHIP_CODE, enabled).apply();
    }

    /**
     * Stores an int, not a boolean; isAppRatingAblitate reads it back with a default of 0.
     */
    public static void putAppRatinhAbilitate(int enabled){
        BaseApplication.getPreferences().edit().putInt(APP_RATING_ABILITATE, enabled).apply();
    }

    public static int isAppRatingAblitate(){
        return BaseApplication.getPreferences().getInt(APP_RATING_ABILITATE, 0);
    }

    public static void putKidAbilitate(int enabled){
        BaseApplication.getPreferences().edit().putInt(KID_ABILITATE, enabled).apply();
    }

    /**
     * The int flags here and for the internet package default to 0 when unset and have no
     * type-mismatch fallback.
     */
    public static int isKidAbilitate(){
        return BaseApplication.getPreferences().getInt(KID_ABILITATE, 0);
    }

    public static void putInternetPackageAbilitate(int enabled){
        BaseApplication.getPreferences().edit().putInt(INTERNET_PACKAGE_ABILITATE, enabled).apply();
    }

    public static int isInternetPackAblitate(){
        return BaseApplication.getPreferences().getInt(INTERNET_PACKAGE_ABILITATE, 0);
    }

    public static void putSelectedBaseUrl(String baseUrl) {
        BaseApplication.getPreferences().edit().putString(SELECTED_BASE_URL, baseUrl).apply();
    }

    public static String getSelectedBaseUrl() {
        // Returns the literal "default" when no URL has been chosen, so callers need that exact
        // string to tell that nothing was chosen.
        return BaseApplication.getPreferences().getString(SELECTED_BASE_URL, "default");
    }

    /**
     * SharedPreferences.getInt throws if this key was stored with another type. Here that case
     * reads as 0, like an unset key. Int getters without this try, such as getForceDorderia and
     * getForceB2C, throw in that case instead.
     */
    public static int getForceBuildName() {
        try {
            return BaseApplication.getPreferences().getInt(FORCE_BUILD_NAME, 0);
        } catch (Exception e) {
            return 0;
        }
    }

    public static void setForceBuildName(int value) {
        BaseApplication.getPreferences().edit().putInt(FORCE_BUILD_NAME, value).apply();
    }

    public static boolean isFOrcenotifications() {
        return BaseApplication.getPreferences().getBoolean(IS_FORCE_NOTIFICATIONS, false);
    }

    public static void setForceNotifications(boolean isForced) {
        BaseApplication.getPreferences().edit().putBoolean(IS_FORCE_NOTIFICATIONS, isForced).apply();
    }

    public static boolean isForceChat() {
        return BaseApplication.getPreferences().getBoolean(IS_FORCE_CHAT, false);
    }

    public static void setForceChat(boolean isForced) {
        BaseApplication.getPreferences().edit().putBoolean(IS_FORCE_CHAT, isForced).apply();
    }

    public static boolean isForceGroupChat() {
        return BaseApplication.getPreferences().getBoolean(IS_FORCE_GROUP_CHAT, false);
    }

    public static void setForceGroupChat(boolean isForced) {
        BaseApplication.getPreferences().edit().putBoolean(IS_FORCE_GROUP_CHAT, isForced).apply();
    }

    public static void setForcePersonalAgendaNotifications(boolean isForced) {
        BaseApplication.getPreferences().edit().putBoolean(IS_FORCE_PERSONAL_AGENDA_NOTIFICATION, isForced).apply();
    }

    public static boolean isForcePersonalAgendaNotifications() {
        return BaseApplication.getPreferences().getBoolean(IS_FORCE_PERSONAL_AGENDA_NOTIFICATION, false);
    }

    public static int getForceDorderia() {
        // Unlike the getters wrapped in try, this read is not guarded against a value of another
        // type under the same key.
        return BaseApplication.getPreferences().getInt(FORCE_DORDERIA, 0);
    }

    public static void setForceDorderia(int isForced) {
        BaseApplication.getPreferences().edit().putInt(FORCE_DORDERIA, isForced).apply();
    }

    public static int getForceMscAccount() {
        // Uses the same catch-to-0 fallback as getForceBuildName. The same pattern repeats for the
        // digital wallet, drawer, check-in, financial statement, auto-login and safety drill
        // getters.
        try {
            return BaseApplication.getPreferences().getInt(IS_FORCE_MSC_ACCOUNT, 0);
        } catch (Exception e) {
            return 0;
        }
    }

    public static void setForceMscAccount(int isForced) {
        BaseApplication.getPreferences().edit().putInt(IS_FORCE_MSC_ACCOUNT, isForced).apply();
    }

    public static int getForceDigitalWallet() {
        try {
            return BaseApplication.getPreferences().getInt(IS_FORCE_DIGITAL_WALLET, 0);
        } catch (Exception e) {
            return 0;
        }
    }

    public static void setForceDigitalWallet(int isForced) {
        BaseApplication.getPreferences().edit().putInt(IS_FORCE_DIGITAL_WALLET, isForced).apply();
    }

    public static int getForceDrawer() {
        try {
            return BaseApplication.getPreferences().getInt(IS_FORCE_DRAWER, 0);
        } catch (Exception e) {
            return 0;
        }
    }

    public static void setForceDrawer(int isForced) {
        BaseApplication.getPreferences().edit().putInt(IS_FORCE_DRAWER, isForced).apply();
    }

    public static int getForceCheckin() {
        try {
            return BaseApplication.getPreferences().getInt(IS_FORCE_CHECKIN, 0);
        } catch (Exception e) {
            return 0;
        }
    }

    public static void setForceCheckin(int isForced) {
        BaseApplication.getPreferences().edit().putInt(IS_FORCE_CHECKIN, isForced).apply();
    }

    public static int getForceFinancialStatement() {
        try {
            return BaseApplication.getPreferences().getInt(IS_FORCE_FINANCIAL_STATEMENT, 0);
        } catch (Exception e) {
            return 0;
        }
    }

    public static void setForceFinancialStatement(int isForced) {
        BaseApplication.getPreferences().edit().putInt(IS_FORCE_FINANCIAL_STATEMENT, isForced).apply();
    }

    public static void setForceCC(boolean cc) {
        BaseApplication.getPreferences().edit().putBoolean(IS_FORCE_CC, cc).apply();
    }

    public static boolean isForceCC() {
        // Boolean force flags like this one default to false, so a feature stays unforced until
        // the matching setter stores true.
        return BaseApplication.getPreferences().getBoolean(IS_FORCE_CC, false);
    }

    public static void setForceAutoLogin(int autoLogin) {
        BaseApplication.getPreferences().edit().putInt(IS_FORCE_AUTO_LOGIN, autoLogin).apply();
    }

    public static int getForceAutoLogin() {
        try {
            return BaseApplication.getPreferences().getInt(IS_FORCE_AUTO_LOGIN, 0);
        } catch (Exception e) {
            return 0;
        }
    }

    public static void setForceInternetDebug(boolean debug) {
        BaseApplication.getPreferences().edit().putBoolean(IS_FORCE_INTERNET_DEBUG, debug).apply();
    }

    public static boolean isForceInternetDebug() {
        return BaseApplication.getPreferences().getBoolean(IS_FORCE_INTERNET_DEBUG, false);
    }

    public static int getForceSafetyDrill() {
        try {
            return BaseApplication.getPreferences().getInt(IS_FORCE_SAFETY_DRILL, 0);
        } catch (Exception e) {
            return 0;
        }
    }

    public static void setForceSafetyDrill(int safetyDrill) {
        BaseApplication.getPreferences().edit().putInt(IS_FORCE_SAFETY_DRILL, safetyDrill).apply();
    }

    public static void setForcePlayerLog(boolean debug) {
        BaseApplication.getPreferences().edit().putBoolean(IS_FORCE_PLAYER_LOG, debug).apply();
    }

    public static boolean isForcePlayerLog() {
        return BaseApplication.getPreferences().getBoolean(IS_FORCE_PLAYER_LOG, false);
    }

    public static void setForceCMS(boolean cc) {
        BaseApplication.getPreferences().edit().putBoolean(IS_FORCE_CMS, cc).apply();
    }

    public static boolean isForceCMS() {
        return BaseApplication.getPreferences().getBoolean(IS_FORCE_CMS, false);
    }

    public static int getForceB2C() {
        // Read directly without a catch, so this flag follows plain SharedPreferences behaviour
        // for a value of another type.
        return BaseApplication.getPreferences().getInt(IS_FORCE_B2C, 0);
    }

    public static void setForceB2C(int state) {
        BaseApplication.getPreferences().edit().putInt(IS_FORCE_B2C, state).apply();
    }

    public static void setForceValretia(boolean cc) {
        BaseApplication.getPreferences().edit().putBoolean(IS_FORCE_VALRETIA, cc).apply();
    }

    public static boolean isForceValretia() {
        return BaseApplication.getPreferences().getBoolean(IS_FORCE_VALRETIA, false);
    }

    public static boolean isShipTimeEnable() {
        return BaseApplication.getPreferences().getBoolean(SHIP_TIME_ENABLED, false);
    }

    public static void setShipTimeEnable(boolean state) {
        BaseApplication.getPreferences().edit().putBoolean(SHIP_TIME_ENABLED, state).apply();
    }

    public String getHeaderShipCode() {
        try {
            // Any exception from the environment config lookup is logged and gives null, so
            // callers must handle a null ship code.
            return MscApplication.getEnvironmentConfig().get("shipcode");
        } catch (Exception e) {
            Logger2.errorWithTag("ShipConfig", "Error in getHeaderShipCode: ", e);
            return null;
        }
    }

    @Override
    public String getImageBaseUrl() {
        return MscApplication.getConfiguration().getStrategy().getUrlConfig().getImageBaseUrl();
    }

    @Override
    public boolean isAbilityFlexy() {
        // Not guarded by a try, unlike isOnboardTest. Boolean.parseBoolean is true only for "true"
        // in any case, so a missing entry (null) or any other text reads as false.
        return Boolean.parseBoolean(MscApplication.getEnvironmentConfig().get("thereIsFlexy"));
    }

    public boolean isOnboardTest() {
        try {
            // A failed lookup is logged and treated as false. A missing entry also parses as
            // false.
            return Boolean.parseBoolean(MscApplication.getEnvironmentConfig().get("onboardTest"));
        } catch (Exception e) {
            Logger2.errorWithTag("ShipConfig", "Error in isOnboardTest: ", e);
            return false;
        }
    }
    public boolean isValretiaTest() {
        try {
            return Boolean.parseBoolean(MscApplication.getEnvironmentConfig().get("valretiaTest"));
        } catch (Exception e) {
            Logger2.errorWithTag("ShipConfig", "Error in isValretiaTest: ", e);
            return false;
        }
    }

    @Override
    public String getOnBoardApiKey() {

        // Read on each call from the HTTP cache's secure property store, not from shared
        // preferences.
        return MscApplication.getHttpCache().readSecureProperty("O_B_A_K");
    }

    public static boolean isActiveTouchIdPinCode() {

        // Defaults to true, so the touch id / PIN option counts as active until it is switched
        // off.
        return BaseApplication.getPreferences().getBoolean(TOUCH_ID_PIN_CODE, true);
    }

    public static void setActiveTouchIdPinCode(boolean active) {

        BaseApplication.getPreferences().edit().putBoolean(TOUCH_ID_PIN_CODE, active).apply();
    }

    public static void savePinKidCode(String pinCode){

        // The kid PIN is kept in AccountStore, not under a key of this class; these two methods
        // only pass the call through.
        AccountStore.setKidPinCode(pinCode);
    }

    public static String getPinKidCode(){

        return AccountStore.getKidPinCode();
    }

    public static boolean isForceNativeNfc() {
        // Defaults to false until setForceNativeNfc(true) is stored.
        return BaseApplication.getPreferences().getBoolean(IS_FORCE_NATIVE_NFC, false);

    }

    public static void setForceNativeNfc(boolean enabled) {
        BaseApplication.getPreferences().edit().putBoolean(IS_FORCE_NATIVE_NFC, enabled).apply();
    }

    public static boolean isLogFileEnabled() {
        return BaseApplication.getPreferences().getBoolean(IS_LOG_FILE_ENABLED, false);
    }

    public static void setLogFileEnabled(boolean enabled) {
        BaseApplication.getPreferences().edit().putBoolean(IS_LOG_FILE_ENABLED, enabled).apply();
    }

    public static boolean isTestToastEnable() {
        return BaseApplication.getPreferences().getBoolean(IS_TEST_TOAST_ENABLED, false);
    }

    public static void setTestToastEnabled(boolean enabled) {
        BaseApplication.getPreferences().edit().putBoolean(IS_TEST_TOAST_ENABLED, enabled).apply();
    }

    public static void setBlinkLicenseValidation(boolean licenseValid) {
        BaseApplication.getPreferences().edit().putBoolean(BLINK_LICENSE_VALID, licenseValid).apply();
    }

    public static boolean isBlinkScanLicenseValid() {
        // Reads false until setBlinkLicenseValidation(true) has been stored.
        return BaseApplication.getPreferences().getBoolean(BLINK_LICENSE_VALID, false);
    }

    public static String updateUrlWithB2CEnvironment(String url) {
        // Null or empty input gives null, not the input string.
        if (TextUtils.isEmpty(url)) return null;
        String newSubDomain;
        // Each value from 2 to 12 picks a replacement prefix. Any other value, including 0 and 1,
        // returns the URL untouched. For example, with 3 stored, "qa-host" becomes "qa3-host".
        switch (getB2CEnvironment()) {
            case 2:
                newSubDomain = "qa2-";
                break;
            case 3:
                newSubDomain = "qa3-";
                break;
            case 4:
                newSubDomain = "qacm-";
                break;
            case 5:
                newSubDomain = "qa2cm-";
                break;
            case 6:
                newSubDomain = "qa3cm-";
                break;
            case 7:
                newSubDomain = "qa4-";
                break;
            case 8:
                newSubDomain = "qa4cm-";
                break;
            case 9:
                newSubDomain = "qatr-";
                break;
            case 10:
                newSubDomain = "qatrcm-";
                break;
            case 11:
                newSubDomain = "perf-";
                break;
            case 12:
                newSubDomain = "perfcm-";
                break;
            default:
                return url;
        }
        // String.replace swaps every occurrence, not only the first. With 2 stored, "qa-a/qa-b"
        // becomes "qa2-a/qa2-b", and a URL without "qa-" comes back unchanged.
        return url.replace("qa-", newSubDomain);
    }

    public static boolean mustOpenDigitalSafetyDrill() {
        // Process-wide static state: every caller shares the same value, and it is lost when the
        // process ends.
        return mustOpenDigitalSafetyDrill;
    }

    public static void setOpenDigitalSafetyDrill(boolean open) {
        ShipConfiguration.mustOpenDigitalSafetyDrill = open;
    }

    public static void setDrawerHyperlinkState(HashMap<String,Boolean> accordionHyperLinkMap){
        // A null map is saved as an empty JSON object, so a later read gives an empty map, never
        // null from this path.
        HashMap<String,Boolean> hyperlinkMap = accordionHyperLinkMap != null ? accordionHyperLinkMap : new HashMap<>();
        String jsonHyperlink = new Gson().toJson(hyperlinkMap);
        BaseApplication.getPreferences().edit().putString(DRAWER_HYPERLINK_STATE, jsonHyperlink).apply();
    }

    public static HashMap<String, Boolean> getDrawerHyperlinkState(){
        // If the key was never written, an empty map is returned without calling Gson.
        String closedHyperlinkJson = BaseApplication.getPreferences().getString(DRAWER_HYPERLINK_STATE, null);
        if(closedHyperlinkJson == null){
            return new HashMap<>();
        }

        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic type, so Gson builds a HashMap with
        // Boolean values instead of a generic map.
        Type type = new TypeToken<HashMap<String, Boolean>>() {}.getType();
        // The stored JSON is parsed on every call and nothing is cached. A string that is not
        // valid JSON for this map type makes Gson throw, and nothing here catches it.
        return gson.fromJson(closedHyperlinkJson, type);
    }

    public static boolean getDrawerFirstBounce(){
        // Defaults to true, so the first-open bounce counts as pending until false is stored.
        return BaseApplication.getPreferences().getBoolean(DRAWER_FIRST_OPEN, true);
    }

    public static void setDrawerFirstBounce(boolean firstBounce){
        // Written with apply(): the in-memory value changes at once and the disk write happens
        // later, so an immediate getDrawerFirstBounce already sees the new value.
        BaseApplication.getPreferences().edit().putBoolean(DRAWER_FIRST_OPEN, firstBounce).apply();
    }

}
