/*
 * Holds the app-update state (store id, change log, update flags) built from a version-management
 * JSON response, either by reading a server-decided "update" value or by comparing version strings
 * in checkVersion. parseAppVersionManagement builds an instance, update() copies another
 * instance's flags into this one but skips placeholder instances, and getChangeLog picks a
 * localized change log from logMap when one was parsed. The date field is only set and read
 * through its accessors.
 */
package com.accenture.msc.model.config;

import android.text.Spanned;

import androidx.annotation.Nullable;

import com.accenture.base.util.JsonUtils;
import com.accenture.base.util.Logger2;
import com.accenture.msc.MscApplication;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class AppVersionInfo {

    /**
     * Result of checkVersion: REQUIRED means the app is below the minimum version, AVAILABLE means
     * only the latest version is newer.
     */
    public enum UpdateState {
        NONE,
        AVAILABLE,
        REQUIRED
    }

    private String appPackageId;
    private Spanned changeLog;
    /**
     * Per-language change logs keyed like "en_GB"; stays empty when the server decides the update
     * state, so getChangeLog then falls back to changeLog.
     */
    private HashMap<String, Spanned> logMap;
    private boolean updateAvailable;
    private boolean updateRequired;
    private boolean isUnsupported;
    private Date newVersionShowDate;
    private static final String DEFAULT_LANG = "en_GB";


    /**
     * Every field is null or false here, which is exactly what isFake() detects.
     */
    public AppVersionInfo(){
       this(null,null,false,false,false);
    }

    public AppVersionInfo(String appPackageId, Spanned changeLog, boolean updateAvailable, boolean updateRequired,boolean isUnsupported) {
        this.appPackageId = appPackageId;
        this.changeLog = changeLog;
        this.updateAvailable = updateAvailable;
        this.updateRequired = updateRequired;
        this.newVersionShowDate = null;
        this.isUnsupported = isUnsupported;
    }

    /**
     * The app's own version is not read from the build; it is one of two fixed literals chosen by
     * ShipConfiguration.getForceBuildName(). The first argument is the latest available version,
     * the second the minimum.
     */
    public static UpdateState checkVersion(String appVersionStringTransposed, String selectedMinVersionTransposed) {
        //appversión atual:
        String appVersion = ShipConfiguration.getForceBuildName()==0 ? "5.1.4" : "5.0.0";

        // Each version string is split on dots into integers; if a part fails to parse, the
        // exception is logged and the list keeps only the parts before it.
        ArrayList<Integer> appVersionIntegerList = new ArrayList<>();
        ArrayList<Integer> appVersionStringTransposedList = new ArrayList<>();
        ArrayList<Integer> selectedMinVersionTransposedList = new ArrayList<>();

        String[] appVersionStringSplit;
        String[] appVersionStringTransposedSplit;
        String[] selectedMinVersionStringTransposedSplit;

        //appVersionString
        try {
            appVersionStringSplit = appVersion.split("\\.");
            for (String vlrInt : appVersionStringSplit) {

                appVersionIntegerList.add(Integer.parseInt(vlrInt));
            }
        } catch (NumberFormatException ex) {
            Logger2.logException(ex);
        }


        //appVersionStringTransposed
        try {
            appVersionStringTransposedSplit = appVersionStringTransposed.split("\\.");
            for (String vlrInt : appVersionStringTransposedSplit) {

                appVersionStringTransposedList.add(Integer.parseInt(vlrInt));
            }
        } catch (NumberFormatException ex) {
            Logger2.logException(ex);
        }


        //selectedMinVersionTransposed
        try {
            selectedMinVersionStringTransposedSplit = selectedMinVersionTransposed.split("\\.");
            for (String vlrInt : selectedMinVersionStringTransposedSplit) {

                selectedMinVersionTransposedList.add(Integer.parseInt(vlrInt));
            }
        } catch (NumberFormatException ex) {
            Logger2.logException(ex);
        }


        //Se o app esta abaixo da minima transposta aparecer a atualização!
        for (int i = 0; i < selectedMinVersionTransposedList.size(); i++) {

            final int selectedMinVersionTransposedItem = selectedMinVersionTransposedList.get(i);
            // Missing app parts count as 0. Parts are compared numerically, so for app 5.1.4
            // against minimum "5.2.0" the comparison goes 5=5, then 1<2, giving REQUIRED. The
            // first greater part ends the minimum check early.
            final int appVersionStringTransposedItem = i < appVersionIntegerList.size() ? appVersionIntegerList.get(i) : 0;

            if (appVersionStringTransposedItem < selectedMinVersionTransposedItem) {
                //Está abaixo da version transposta!
                return UpdateState.REQUIRED;

            } else if (appVersionStringTransposedItem > selectedMinVersionTransposedItem) {
                //Está acima da version transposta!
                break;

            }
        }

        //se o que está disponivel para baixar é superior a atual do app, aparece a atualização
        for (int i = 0; i < appVersionStringTransposedList.size(); i++) {

            // Against the latest version, the first differing part decides. For app 5.1.4 and
            // latest "5.1.10", the parts compare 5=5, 1=1, then 4<10, giving AVAILABLE.
            final int appVersionStringTransposedItem = i < appVersionIntegerList.size() ? appVersionIntegerList.get(i) : 0;
            final int availableVersionItem = appVersionStringTransposedList.get(i);

            if (appVersionStringTransposedItem > availableVersionItem) {
                 //Está superior da que esta disponivel!
                 return UpdateState.NONE;

            } else if (appVersionStringTransposedItem < availableVersionItem) {
                 //Está inferior da que esta disponivel!
                 return UpdateState.AVAILABLE;
            }
        }

        // Reached when all latest-version parts equal the app's, or the latest version string had
        // no parseable parts.
        return UpdateState.NONE;
    }

    /**
     * Ignores logMap and newVersionShowDate, so an instance with only those set still counts as a
     * placeholder.
     */
    private boolean isFake() {
        return appPackageId == null
                && changeLog == null
                && !updateAvailable
                && !updateRequired
                && !isUnsupported;
    }

    /**
     * A null response yields the placeholder instance, which update() will ignore.
     */
    public static AppVersionInfo parseAppVersionManagement(JsonElement response) {
        if (response == null) return new AppVersionInfo();
        // Reads the "android" sub-object when present, with the whole response given as the
        // fallback.
        response = JsonUtils.getElement(response, "android", response);
        String versionPackageId = JsonUtils.getStringIfPrimitive(response, "appStoreUrl");
        UpdateState state;
        Spanned changeLog = JsonUtils.getHtml(response, "changeLog");

        boolean updateAvailable;
        boolean updateRequired;
        boolean isUnsupported = false;
        HashMap<String, Spanned> langMap = new HashMap<>();

        if (MscApplication.getConfiguration().getStrategy().isUpdateFromServer()) {
            final String update = JsonUtils.getStringOrDefault(response, "update", "none");
            // Any value other than "none" marks an update available, so "required" and
            // "unsupported" also set updateAvailable. isUnsupported can only become true on this
            // server-decided branch.
            updateAvailable = !"none".equals(update);
            updateRequired = "required".equals(update);
            isUnsupported = "unsupported".equals(update);
        } else {
            String lastVersion = JsonUtils.getStringOrDefault(response, "lastVersion", "1.0.0");
            String minVersion = JsonUtils.getStringOrDefault(response, "minVersion", "1.0.0");
            // Both versions default to "1.0.0" when absent from the response.
            state = checkVersion(lastVersion, minVersion);

            updateAvailable = state != UpdateState.NONE;
            updateRequired = state == UpdateState.REQUIRED;

            for (JsonElement jElement : JsonUtils.getArray(response, "changeLogByLang")) {
                // Dashes become underscores, so "en-GB" is stored as "en_GB" and matches
                // DEFAULT_LANG. If a language code repeats, the later entry replaces the earlier
                // one.
                String language = JsonUtils.getStringOrDefault(jElement, "languageCode", "default").replace("-", "_");

                langMap.put(language, JsonUtils.getHtml(jElement, "description"));
            }

        }

        final AppVersionInfo appVersionInfo = new AppVersionInfo(versionPackageId, changeLog, updateAvailable, updateRequired, isUnsupported);

        appVersionInfo.setLogMap(langMap);

        return appVersionInfo;
    }

    public String getAppPackageId() {
        return appPackageId;
    }

    public Spanned getChangeLog() {
        // When per-language logs exist, the plain changeLog is never returned. The country-code
        // entry wins, then the "en_GB" entry, and the result is null if neither is present.
        if (logMap.isEmpty()) return changeLog;

        Spanned currentLang = logMap.get(MscApplication.getCountryCode());

        if (currentLang != null) {
            return currentLang;
        } else {
            return logMap.get(DEFAULT_LANG);
        }
    }

    public HashMap<String, Spanned> getLogMap() {
        return logMap;
    }

    @Nullable
    public Date getNewVersionShowDate() {
        return newVersionShowDate;
    }

    public boolean isUnsupported() {
        return isUnsupported;
    }

    public boolean isUpdateAvailable() {
        return updateAvailable;
    }

    public boolean isUpdateRequired() {
        return updateRequired;
    }

    public void setLogMap(HashMap<String, Spanned> logMap) {
        this.logMap = logMap;
    }

    public void setNewVersionShowDate(Date newVersionShowDate) {
        this.newVersionShowDate = newVersionShowDate;
    }

    /**
     * Copies the flags, store id and change log only; this instance keeps its own logMap and
     * newVersionShowDate.
     */
    public void update(AppVersionInfo element) {
        if (element == null || element.isFake()) return;
        appPackageId = element.appPackageId;
        changeLog = element.changeLog;
        updateAvailable = element.updateAvailable;
        updateRequired = element.updateRequired;
        isUnsupported = element.isUnsupported;
    }
}
