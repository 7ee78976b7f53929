/*
 * Lets a tester override app behaviour and then restarts the app through SplashActivity. The
 * spinners and switches are filled from values stored in ShipConfiguration and written back on
 * Continue. onCreate looks up the controls, builds the option lists and attaches adapters, with
 * base URLs read from a bundled JSON asset; only then do the apply methods run, because they cast
 * each spinner's adapter to select the stored code. Continue reaches restartApp either directly or
 * through LogPermissionCallback after a storage-permission request; restartApp saves every
 * setting, then drops the bootstrap, account, session cache and cabin state before relaunching.
 */
package com.accenture.msc.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import app.adapter.ViewHolderArrayAdapter;
import app.adapters.HighlightSpinnerAdapter;
import app.common.BaseActivity;
import app.common.BaseApplication;
import app.resources.ResourcesContextWrapper;

import com.accenture.base.util.FileLogger;
import com.accenture.base.util.Logger2;
import com.accenture.msc.MscApplication;
import com.accenture.msc.custom.MscCustomMaterialSpinner;
import com.accenture.msc.model.checkin.SpinnerElement;
import com.accenture.msc.model.config.BaseUrlConfigApp;
import com.accenture.msc.model.config.ShipConfiguration;
import com.msccruises.mscforme.R;

import permissions.Permissions;

import app.network.Presenter;

import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/**
 * Activity to configure app parameters.
 */
public class ConfigApp extends BaseActivity<Presenter> {
    /**
     * Spinner adapter over SpinnerOption lists that draws each option's label into item_spinner.
     * The apply methods use positionOf to turn a matched option back into a spinner index.
     */
    private static class OptionAdapter extends HighlightSpinnerAdapter<SpinnerOption> {

        public OptionAdapter(
                Context context,
                List<SpinnerOption> data) {
            super(context, R.layout.item_spinner, R.id.item_spinner_text, data);
        }

        @Override
        protected void bindView(int position, ViewHolderArrayAdapter<SpinnerOption>.ViewHolder vh) {
            super.bindView(position, vh);
            SpinnerOption value = getItem(position);
            vh.getTextView(R.id.item_spinner_text).setText(value.getName());
        }

        @Override
        protected View createView(int position, ViewGroup parent) {
            return LayoutInflater.from(getContext()).inflate(R.layout.item_spinner, parent, false);
        }

        /**
         * Returns the option's index in the adapter's data. The apply methods pass elements from
         * the very list instance given to this adapter, so the lookup targets an object the
         * adapter holds.
         */
        public int positionOf(SpinnerOption option) {
            return super.getPosition(option);
        }
    }

    /**
     * Spinner adapter for the base URL profiles parsed from the asset. A null parsed list is
     * replaced by a newly constructed BaseUrlList, so the adapter is built from its children
     * instead of dereferencing null.
     */
    private static class BaseUrlAdapter extends HighlightSpinnerAdapter<BaseUrlConfigApp> {

        public BaseUrlAdapter(Context context, BaseUrlConfigApp.BaseUrlList baseUrlList) {
            super(context,
                  R.layout.item_spinner,
                  R.id.item_spinner_text,
                  (baseUrlList == null ? new BaseUrlConfigApp.BaseUrlList() : baseUrlList).getChildren());
        }

        @Override
        protected void bindView(int position, ViewHolderArrayAdapter<BaseUrlConfigApp>.ViewHolder holder) {
            super.bindView(position, holder);
            BaseUrlConfigApp item = getItem(position);
            // Each profile is shown by its name; saveBaseUrl later reads the selected profile's
            // key and bootstrap flag.
            holder.getTextView(R.id.item_spinner_text).setText(item.getName());
        }

        @Override
        protected View createView(int position, ViewGroup parent) {
            return LayoutInflater.from(getContext()).inflate(R.layout.item_spinner, parent, false);
        }
    }

    /**
     * Spinner entry made of a label and a numeric code.
     */
    public static class SpinnerOption implements SpinnerElement {
        /**
         * label serves as both the displayed name and getValue; code is the int that
         * ShipConfiguration stores.
         */
        private final String label;
        private final int code;

        SpinnerOption(String label, int code) {
            this.label = label;
            this.code = code;
        }

        @Override
        public int compareTo(SpinnerElement o) {
            return 0;
        }

        public int getCode() {
            return code;
        }

        @Override
        public Drawable getDrawable() {
            return null;
        }

        @Override
        public String getKey() {
            // The key is the code as decimal text; for example, the PERFcm option yields "12".
            return String.valueOf(code);
        }

        public String getName() {
            return label;
        }

        @Override
        public String getValue() {
            return label;
        }

        /**
         * Options are fixed: the passed value is discarded and the label stays as constructed.
         */
        @Override
        public void setValue(String s) {
        }
    }

    /**
     * Each spinner holds one int-coded override from ShipConfiguration. Most use normalList codes
     * (0 server default, 1 on, 2 off); the kid, B2C environment and build name spinners have their
     * own lists.
     */
    private MscCustomMaterialSpinner baseUrlSpinner;
    private MscCustomMaterialSpinner kidSpinner;
    private MscCustomMaterialSpinner internetPackageSpinner;
    private MscCustomMaterialSpinner appRatingSpinner;
    private MscCustomMaterialSpinner b2cEnvSpinner;
    private MscCustomMaterialSpinner forceB2cSpinner;
    private MscCustomMaterialSpinner dorderiaSpinner;
    private MscCustomMaterialSpinner autoLoginSpinner;
    private MscCustomMaterialSpinner safetyDrillSpinner;
    private MscCustomMaterialSpinner financialStatementSpinner;
    private MscCustomMaterialSpinner mscAccountSpinner;
    private MscCustomMaterialSpinner buildNameSpinner;
    private MscCustomMaterialSpinner checkinSpinner;
    private MscCustomMaterialSpinner digitalWalletSpinner;
    private MscCustomMaterialSpinner drawerSpinner;
    /**
     * Each switch mirrors one boolean flag in ShipConfiguration. applySwitchStates loads these
     * flags and the matching save methods store them.
     */
    private SwitchCompat valretiaSwitch;
    private SwitchCompat chatSwitch;
    private SwitchCompat notificationsSwitch;
    private SwitchCompat cmsSwitch;
    private SwitchCompat ccSwitch;
    private SwitchCompat groupChatSwitch;
    private SwitchCompat personalAgendaSwitch;
    private SwitchCompat playerLogSwitch;
    private SwitchCompat internetDebugSwitch;
    private SwitchCompat nfcSwitch;
    private SwitchCompat toastSwitch;
    /**
     * Package-private so that LogPermissionCallback can set it before restarting the app.
     */
    SwitchCompat logFileSwitch;

    /**
     * The default option, with code 0, is the first entry in every list built in onCreate, so it
     * is at position 0 of each spinner.
     */
    private final SpinnerOption defaultOption = new SpinnerOption("Default (Use server configuration)", 0);
    private final SpinnerOption onOption = new SpinnerOption("On", 1);
    private final SpinnerOption offOption = new SpinnerOption("Off", 2);
    /**
     * Codes are unique only within one list: aldaTroOption and onOption both use 1, and offOption3
     * uses 3 where offOption uses 2, so a stored code means different things in different
     * spinners.
     */
    private final SpinnerOption aldaTroOption = new SpinnerOption("On Kids Locator", 1);
    private final SpinnerOption friendsLocatorOption = new SpinnerOption("On F&F Locator", 2);
    private final SpinnerOption offOption3 = new SpinnerOption("Off", 3);
    /**
     * B2C environment codes run from 1 to 12. b2cEnvList holds only a subset, so a stored code
     * outside that subset matches no entry.
     */
    private final SpinnerOption qaEnv = new SpinnerOption("QA", 1);
    private final SpinnerOption qa2Env = new SpinnerOption("QA2", 2);
    private final SpinnerOption qa3Env = new SpinnerOption("QA3", 3);
    private final SpinnerOption qaCmEnv = new SpinnerOption("QAcm", 4);
    private final SpinnerOption qa2CmEnv = new SpinnerOption("QA2cm", 5);
    private final SpinnerOption qa3CmEnv = new SpinnerOption("QA3cm", 6);
    private final SpinnerOption qa4Env = new SpinnerOption("QA4", 7);
    private final SpinnerOption qa4CmEnv = new SpinnerOption("QA4cm", 8);
    private final SpinnerOption qaTrEnv = new SpinnerOption("QATR", 9);
    private final SpinnerOption qaTrCmEnv = new SpinnerOption("QATRcm", 10);
    private final SpinnerOption perfEnv = new SpinnerOption("PERF", 11);
    private final SpinnerOption perfCmEnv = new SpinnerOption("PERFcm", 12);
    private final SpinnerOption version450 = new SpinnerOption("4.5.0", 1);
    private final SpinnerOption version500 = new SpinnerOption("5.0.0", 1);

    /**
     * Boolean flags map directly onto a switch's checked state, so no list lookup is needed.
     */
    private void applyForceChat() {
        boolean forceChat = ShipConfiguration.isForceChat();
        chatSwitch.setChecked(forceChat);
    }

    /**
     * Selects the option whose code equals the stored check-in override. For example, stored 2
     * against normalList picks offOption at position 2. If no code matches, the spinner keeps
     * whatever selection it already had. The other int-coded apply methods below repeat this loop,
     * each with its own getter and spinner.
     */
    private void applyForceCheckin(List<SpinnerOption> elements) {
        int forceAutoLogin = ShipConfiguration.getForceCheckin();
        for (SpinnerOption element : elements) {
            if (forceAutoLogin == element.getCode()) {
                // The cast assumes onCreate has already set an OptionAdapter on this spinner;
                // running this before setAdapter would fail at positionOf.
                int position = ((OptionAdapter) checkinSpinner.getAdapter()).positionOf(element);
                checkinSpinner.setSelection(position);
            }
        }
    }

    /**
     * Uses the same code-to-position lookup for the digital wallet override, against normalList
     * codes 0 to 2.
     */
    private void applyForceDigitalWallet(List<SpinnerOption> elements) {
        int forceAutoLogin = ShipConfiguration.getForceDigitalWallet();
        for (SpinnerOption element : elements) {
            if (forceAutoLogin == element.getCode()) {
                int position = ((OptionAdapter) digitalWalletSpinner.getAdapter()).positionOf(element);
                digitalWalletSpinner.setSelection(position);
            }
        }
    }

    /**
     * Uses the same lookup for the drawer override, also against normalList.
     */
    private void applyForceDrawer(List<SpinnerOption> elements) {
        int forceAutoLogin = ShipConfiguration.getForceDrawer();
        for (SpinnerOption element : elements) {
            if (forceAutoLogin == element.getCode()) {
                int position = ((OptionAdapter) drawerSpinner.getAdapter()).positionOf(element);
                drawerSpinner.setSelection(position);
            }
        }
    }

    /**
     * Uses the same lookup for the financial statement override.
     */
    private void applyForceFinancialStatement(List<SpinnerOption> elements) {
        int forceAutoLogin = ShipConfiguration.getForceFinancialStatement();
        for (SpinnerOption element : elements) {
            if (forceAutoLogin == element.getCode()) {
                int position = ((OptionAdapter) financialStatementSpinner.getAdapter()).positionOf(element);
                financialStatementSpinner.setSelection(position);
            }
        }
    }

    private void applyForceGroupChat() {
        boolean forceGroupChat = ShipConfiguration.isForceGroupChat();
        groupChatSwitch.setChecked(forceGroupChat);
    }

    private void applyForceInternetDebug() {
        boolean forceInternetDebug = ShipConfiguration.isForceInternetDebug();
        internetDebugSwitch.setChecked(forceInternetDebug);
    }

    /**
     * Uses the same lookup for the MSC account override.
     */
    private void applyForceMscAccount(List<SpinnerOption> elements) {
        int forceMscAccount = ShipConfiguration.getForceMscAccount();
        for (SpinnerOption element : elements) {
            if (forceMscAccount == element.getCode()) {
                int position = ((OptionAdapter) mscAccountSpinner.getAdapter()).positionOf(element);
                mscAccountSpinner.setSelection(position);
            }
        }
    }

    private void applyForceNativeNfc() {
        boolean forceNatiiveNfc = ShipConfiguration.isForceNativeNfc();
        nfcSwitch.setChecked(forceNatiiveNfc);
    }

    /**
     * Clears the log file at once, regardless of Continue and of the log switch's state.
     */
    private void onResetLogClick(View v) {
        resetLogFile();
    }

    private void applyForcePlayerLog() {
        boolean forcePlayerLog = ShipConfiguration.isForcePlayerLog();
        playerLogSwitch.setChecked(forcePlayerLog);
    }

    private void onContinueClick(View v) {
        // With file logging switched on and API level 30 or lower, the storage write permission is
        // requested first, and the restart is left to LogPermissionCallback. For example, on API
        // 33 with the switch on, the app restarts at once.
        if(logFileSwitch.isChecked() && Build.VERSION.SDK_INT <=30) {
            Permissions.requestPermissionCompat(this, "android.permission.WRITE_EXTERNAL_STORAGE", new LogPermissionCallback(this));
        }else{
            // With logging off, or on API 31 and above, the settings are saved and the app
            // restarts without a permission request.
            restartApp();
        }
    }

    /**
     * Uses the same lookup for the safety drill override.
     */
    private void applyForceSafetyDrill(List<SpinnerOption> elements) {
        int forceAutoLogin = ShipConfiguration.getForceSafetyDrill();
        for (SpinnerOption element : elements) {
            if (forceAutoLogin == element.getCode()) {
                int position = ((OptionAdapter) safetyDrillSpinner.getAdapter()).positionOf(element);
                safetyDrillSpinner.setSelection(position);
            }
        }
    }

    /**
     * The stored internet package value is an int code despite the is-prefixed getter, and it is
     * matched like the other spinners.
     */
    private void applyInternetPackage(List<SpinnerOption> elements) {
        int internetPackageAblitate = ShipConfiguration.isInternetPackAblitate();

        for (SpinnerOption element : elements) {
            if (internetPackageAblitate == element.getCode()) {
                int position = ((OptionAdapter) internetPackageSpinner.getAdapter()).positionOf(element);
                internetPackageSpinner.setSelection(position);
            }
        }
    }

    private void resetLogFile() {
        FileLogger.clearLog();
    }

    /**
     * Matches against kidList, so codes run from 0 to 3. For example, stored 3 selects offOption3,
     * shown as Off, at position 3.
     */
    private void applyKidAbilitate(List<SpinnerOption> elements) {
        int kidAblitate = ShipConfiguration.isKidAbilitate();
        for (SpinnerOption element : elements) {
            if (kidAblitate == element.getCode()) {
                int position = ((OptionAdapter) kidSpinner.getAdapter()).positionOf(element);
                kidSpinner.setSelection(position);
            }
        }
    }

    private void applyLogFileEnabled() {
        boolean logFileEnabled = ShipConfiguration.isLogFileEnabled();
        logFileSwitch.setChecked(logFileEnabled);
    }

    /**
     * Uses the same code-to-position lookup for the dorderiaSpinner override.
     */
    private void applyForceDorderia(List<SpinnerOption> elements) {
        int forceDorderia = ShipConfiguration.getForceDorderia();
        for (SpinnerOption element : elements) {
            if (forceDorderia == element.getCode()) {
                int position = ((OptionAdapter) dorderiaSpinner.getAdapter()).positionOf(element);
                dorderiaSpinner.setSelection(position);
            }
        }
    }

    /**
     * Uses the same lookup for the app rating override, using normalList.
     */
    private void applyAppRating(List<SpinnerOption> elements) {
        int appRatinhAblitate = ShipConfiguration.isAppRatingAblitate();

        for (SpinnerOption element : elements) {
            if (appRatinhAblitate == element.getCode()) {
                int position = ((OptionAdapter) appRatingSpinner.getAdapter()).positionOf(element);
                appRatingSpinner.setSelection(position);
            }
        }
    }

    /**
     * Compares the stored base URL key with each profile's key and selects the first match by
     * object. The break means duplicate keys in the asset resolve to the earliest profile. If
     * nothing matches, the spinner keeps its current selection.
     */
    private void applyBaseUrl(BaseUrlConfigApp.BaseUrlList elements) {
        String selectedBaseUrl = ShipConfiguration.getSelectedBaseUrl();
        for (BaseUrlConfigApp element : elements.getChildren()) {
            if (selectedBaseUrl.equals(element.getKey())) {
                this.baseUrlSpinner.setSelection(element);
                break;
            }
        }
    }

    private void applyTestToast() {
        boolean testToast = ShipConfiguration.isTestToastEnable();
        toastSwitch.setChecked(testToast);
    }

    /**
     * Uses the same lookup for the auto-login override.
     */
    private void applyForceAutoLogin(List<SpinnerOption> elements) {
        int forceAutoLogin = ShipConfiguration.getForceAutoLogin();
        for (SpinnerOption element : elements) {
            if (forceAutoLogin == element.getCode()) {
                int position = ((OptionAdapter) autoLoginSpinner.getAdapter()).positionOf(element);
                autoLoginSpinner.setSelection(position);
            }
        }
    }

    /**
     * b2cEnvList has non-consecutive codes. Stored 7 selects QA4 at position 2, while stored 1
     * (QA) has no entry and leaves the selection unchanged.
     */
    private void applyB2CEnvironment(List<SpinnerOption> elements) {
        int b2cEnv = ShipConfiguration.getB2CEnvironment();
        for (SpinnerOption element : elements) {
            if (b2cEnv == element.getCode()) {
                int position = ((OptionAdapter) b2cEnvSpinner.getAdapter()).positionOf(element);
                b2cEnvSpinner.setSelection(position);
            }
        }
    }

    /**
     * Uses the same lookup for the force-B2C override.
     */
    private void applyForceB2C(List<SpinnerOption> elements) {
        int forceB2C = ShipConfiguration.getForceB2C();
        for (SpinnerOption element : elements) {
            if (forceB2C == element.getCode()) {
                int position = ((OptionAdapter) forceB2cSpinner.getAdapter()).positionOf(element);
                forceB2cSpinner.setSelection(position);
            }
        }
    }

    private void applyNotifications() {
        boolean forceNotifications = ShipConfiguration.isFOrcenotifications();
        notificationsSwitch.setChecked(forceNotifications);
    }

    private void applyPersonalAgenda() {
        boolean forcePersonalAgenda = ShipConfiguration.isForcePersonalAgendaNotifications();
        personalAgendaSwitch.setChecked(forcePersonalAgenda);
    }

    private void applyForceValretia() {
        boolean forceValretia = ShipConfiguration.isForceValretia();
        valretiaSwitch.setChecked(forceValretia);
    }

    /**
     * buildList holds only codes 0 and 1, so any other stored build value selects nothing.
     */
    private void applyBuildName(List<SpinnerOption> elements) {
        int buildName = ShipConfiguration.getForceBuildName();
        for (SpinnerOption element : elements) {
            if (buildName == element.getCode()) {
                int position = ((OptionAdapter) buildNameSpinner.getAdapter()).positionOf(element);
                buildNameSpinner.setSelection(position);
            }
        }
    }

    private void applyForceCC() {
        boolean forceCC = ShipConfiguration.isForceCC();
        ccSwitch.setChecked(forceCC);
    }

    private void applyForceCMS() {
        boolean forceCMS = ShipConfiguration.isForceCMS();
        cmsSwitch.setChecked(forceCMS);
    }

    /**
     * Loads all twelve switches from their ShipConfiguration flags. It touches only switches, so
     * it can run again without rebuilding the spinners.
     */
    public void applySwitchStates() {
        applyForceValretia();
        applyForceChat();
        applyForceGroupChat();
        applyNotifications();
        applyForceCMS();
        applyForceCC();
        applyPersonalAgenda();
        applyForcePlayerLog();
        applyForceInternetDebug();
        applyForceNativeNfc();
        applyTestToast();
        applyLogFileEnabled();
    }

    /**
     * Saves the current settings to the ship configuration.
     */
    public void saveSettings() {
        // Writes all fifteen spinners and twelve switches back to ShipConfiguration. The order
        // matters for the environment profile: saveBaseUrl selects the chosen base URL's profile,
        // but saveForceCMS runs later and selects meraviglia_cms or meraviglia. The CMS switch
        // therefore decides which profile is finally selected.
        saveBaseUrl();
        saveKidAbilitate();
        saveInternetPackage();
        saveForceValretia();
        saveForceChat();
        saveForceNotifications();
        saveForceB2C();
        saveForceDorderia();
        saveForceCMS();
        saveB2CEnvironment();
        saveAppRating();
        saveForceCC();
        saveForceGroupChat();
        saveForcePersonalAgenda();
        saveForcePlayerLog();
        saveForceInternetDebug();
        saveForceAutoLogin();
        saveForceSafetyDrill();
        saveForceFinancialStatement();
        saveForceMscAccount();
        saveForceBuildName();
        saveForceNativeNfc();
        saveTestToast();
        saveLogFileEnabled();
        saveForceCheckin();
        saveForceDigitalWallet();
        saveForceDrawer();
    }

    /**
     * Settings are saved before anything is cleared, so the relaunched flow reads the new values.
     */
    protected void restartApp() {
        saveSettings();

        // Clears the bootstrap, account, session cache and cabin manager, so the next start from
        // SplashActivity does not reuse state built under the old settings.
        MscApplication.getConfiguration().deleteBootstrap();
        MscApplication.clearAccount();
        MscApplication.clearSessionCache();

        MscApplication.getCabinManager().reset();

        Intent intent = new Intent(this, SplashActivity.class);
        startActivity(intent);
        // Finishing removes this screen from the back stack, so pressing back from the splash flow
        // does not return here.
        finish();
    }

    public void saveB2CEnvironment() {
        // The cast relies on the adapter holding SpinnerOption items; for example, choosing PERFcm
        // stores 12.
        int b2cEnvCode = ((SpinnerOption) b2cEnvSpinner.getSelectedItem()).getCode();
        ShipConfiguration.putB2CEnvironment(b2cEnvCode);
    }

    public void saveBaseUrl() {
        // The selected profile feeds three writes: its key selects the environment profile and is
        // stored as the selected base URL, and its bootstrap flag is stored as well. Inside
        // saveSettings, the profile chosen here is then replaced by the one saveForceCMS selects.
        BaseUrlConfigApp item = (BaseUrlConfigApp) baseUrlSpinner.getSelectedItem();
        MscApplication.getEnvironmentConfig().selectProfile(item.getKey());
        ShipConfiguration.putSelectedBaseUrl(item.getKey());
        ShipConfiguration.putBaseUrlFromBootstrap(item.isUseBaseUrlBootstrap());
    }

    public void saveForceValretia() {
        // Switch flags are stored exactly as checked; the other switch save methods follow the
        // same pattern.
        boolean forceValretia = valretiaSwitch.isChecked();
        ShipConfiguration.setForceValretia(forceValretia);
    }

    public void saveForceAutoLogin() {
        // Spinner overrides store the selected option's code; for example, Off stores 2 and
        // Default stores 0.
        int forceAutoLogin = ((SpinnerOption) autoLoginSpinner.getSelectedItem()).getCode();
        ShipConfiguration.setForceAutoLogin(forceAutoLogin);
    }

    public void saveForceB2C() {
        int forceB2c = ((SpinnerOption) forceB2cSpinner.getSelectedItem()).getCode();
        ShipConfiguration.setForceB2C(forceB2c);
    }

    public void saveForceBuildName() {
        int buildName = ((SpinnerOption) buildNameSpinner.getSelectedItem()).getCode();
        ShipConfiguration.setForceBuildName(buildName);
    }

    public void saveForceCC() {
        boolean ccFlag = ccSwitch.isChecked();
        ShipConfiguration.setForceCC(ccFlag);
    }

    public void saveForceCMS() {
        // Besides storing the flag, this selects an environment profile: meraviglia_cms when
        // checked, meraviglia otherwise. Because saveSettings calls it after saveBaseUrl, this
        // choice is the profile left selected.
        boolean selected = cmsSwitch.isChecked();
        ShipConfiguration.setForceCMS(selected);

        if (selected) {
            MscApplication.getEnvironmentConfig().selectProfile("meraviglia_cms");
        } else {
            MscApplication.getEnvironmentConfig().selectProfile("meraviglia");
        }
    }

    public void saveForceChat() {
        boolean forceChat = chatSwitch.isChecked();
        ShipConfiguration.setForceChat(forceChat);
    }

    public void saveForceCheckin() {
        int checkin = ((SpinnerOption) checkinSpinner.getSelectedItem()).getCode();
        ShipConfiguration.setForceCheckin(checkin);
    }

    public void saveForceDigitalWallet() {
        int digitalWallet = ((SpinnerOption) digitalWalletSpinner.getSelectedItem()).getCode();
        ShipConfiguration.setForceDigitalWallet(digitalWallet);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context routes this screen's resource lookups through
        // ResourcesContextWrapper, as BlankActivity does.
        super.attachBaseContext(ResourcesContextWrapper.wrap(newBase));
    }

    public void saveForceDrawer() {
        int drawer = ((SpinnerOption) drawerSpinner.getSelectedItem()).getCode();
        ShipConfiguration.setForceDrawer(drawer);
    }

    public void saveForceFinancialStatement() {
        int financialStatement = ((SpinnerOption) financialStatementSpinner.getSelectedItem()).getCode();
        ShipConfiguration.setForceFinancialStatement(financialStatement);
    }

    public void saveForceGroupChat() {
        boolean forceGroupChat = groupChatSwitch.isChecked();
        ShipConfiguration.setForceGroupChat(forceGroupChat);
    }

    public void saveForceInternetDebug() {
        boolean forceInternetDebug = internetDebugSwitch.isChecked();
        ShipConfiguration.setForceInternetDebug(forceInternetDebug);
    }


    public void saveForceDorderia() {
        int dorderia = ((SpinnerOption) dorderiaSpinner.getSelectedItem()).getCode();
        ShipConfiguration.setForceDorderia(dorderia);
    }

    public void saveForceMscAccount() {
        int mscAccount = ((SpinnerOption) mscAccountSpinner.getSelectedItem()).getCode();
        ShipConfiguration.setForceMscAccount(mscAccount);
    }

    public void saveForceNativeNfc() {
        boolean forceNatiiveNfc = nfcSwitch.isChecked();
        ShipConfiguration.setForceNativeNfc(forceNatiiveNfc);
    }

    public void saveForceNotifications() {
        boolean notificationFlag = notificationsSwitch.isChecked();
        ShipConfiguration.setForceNotifications(notificationFlag);
    }

    public void saveForcePersonalAgenda() {
        boolean agendaFlag = personalAgendaSwitch.isChecked();
        ShipConfiguration.setForcePersonalAgendaNotifications(agendaFlag);
    }

    public void saveForcePlayerLog() {
        boolean forcePlayerLog = playerLogSwitch.isChecked();
        ShipConfiguration.setForcePlayerLog(forcePlayerLog);
    }

    public void saveForceSafetyDrill() {
        int safetyDrill = ((SpinnerOption) safetyDrillSpinner.getSelectedItem()).getCode();
        ShipConfiguration.setForceSafetyDrill(safetyDrill);
    }

    public void saveInternetPackage() {
        // Stored through a put method as an int code, which is the value applyInternetPackage
        // reads back.
        int internetPackageCode = ((SpinnerOption) internetPackageSpinner.getSelectedItem()).getCode();
        ShipConfiguration.putInternetPackageAbilitate(internetPackageCode);
    }

    public void saveAppRating() {
        int appRatingCode = ((SpinnerOption) appRatingSpinner.getSelectedItem()).getCode();
        ShipConfiguration.putAppRatinhAbilitate(appRatingCode);
    }

    public void saveKidAbilitate() {
        // Stores a kidList code from 0 to 3; for example, On F&F Locator stores 2.
        int kidOption = ((SpinnerOption) kidSpinner.getSelectedItem()).getCode();
        ShipConfiguration.putKidAbilitate(kidOption);
    }

    public void saveLogFileEnabled() {
        // Stores the switch as the user left it, or as LogPermissionCallback set it just before
        // calling restartApp.
        boolean enabled = logFileSwitch.isChecked();
        ShipConfiguration.setLogFileEnabled(enabled);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Controls must be looked up and given adapters before any apply method runs, because
        // those methods cast each spinner's adapter.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config_app);
        this.baseUrlSpinner   = (MscCustomMaterialSpinner) findViewById(R.id.baseUrlSpinner);
        this.kidSpinner = (MscCustomMaterialSpinner) findViewById(R.id.kidSpinner);

        internetPackageSpinner = (MscCustomMaterialSpinner) findViewById(R.id.Internet_package_spinner);
        appRatingSpinner  = (MscCustomMaterialSpinner) findViewById(R.id.force_app_rating_spinner);
        b2cEnvSpinner = (MscCustomMaterialSpinner) findViewById(R.id.b2c_env_spinner);
        forceB2cSpinner = (MscCustomMaterialSpinner) findViewById(R.id.force_b2c_spinner);
        dorderiaSpinner = (MscCustomMaterialSpinner) findViewById(R.id.force_dorderia_spinner);
        autoLoginSpinner = (MscCustomMaterialSpinner) findViewById(R.id.force_auto_login_spinner);
        safetyDrillSpinner = (MscCustomMaterialSpinner) findViewById(R.id.force_safety_drill_spinner);
        financialStatementSpinner = (MscCustomMaterialSpinner) findViewById(R.id.force_financial_statement_spinner);
        mscAccountSpinner = (MscCustomMaterialSpinner) findViewById(R.id.force_msc_account_spinner);
        buildNameSpinner = (MscCustomMaterialSpinner) findViewById(R.id.build_name_spinner);
        checkinSpinner = (MscCustomMaterialSpinner) findViewById(R.id.force_checkin);
        digitalWalletSpinner = (MscCustomMaterialSpinner) findViewById(R.id.force_alipay_spinner);
        drawerSpinner = (MscCustomMaterialSpinner) findViewById(R.id.drawer_spinner);

        valretiaSwitch = (SwitchCompat) findViewById(R.id.force_valretia_switch);
        chatSwitch = (SwitchCompat) findViewById(R.id.force_chat_switch);
        notificationsSwitch = (SwitchCompat) findViewById(R.id.force_notifications_switch);
        cmsSwitch = (SwitchCompat) findViewById(R.id.force_cms_switch);
        ccSwitch = (SwitchCompat) findViewById(R.id.force_cc_switch);
        groupChatSwitch = (SwitchCompat) findViewById(R.id.force_group_chat_switch);
        personalAgendaSwitch = (SwitchCompat) findViewById(R.id.force_personal_agenda_notifications_switch);
        playerLogSwitch = (SwitchCompat) findViewById(R.id.force_player_log);
        internetDebugSwitch = (SwitchCompat) findViewById(R.id.force_internet_debug);
        logFileSwitch = (SwitchCompat) findViewById(R.id.enable_log_switch);
        nfcSwitch = (SwitchCompat) findViewById(R.id.force_nfc_switch);
        toastSwitch = (SwitchCompat) findViewById(R.id.enable_toast_switch);
        // The version label joins the app_version string with a fixed version literal.
        TextView ver = (TextView) findViewById(R.id.app_version);
        ver.setText(getString(R.string.app_version) + " " + "5.1.4");
        Button btnContinue = (Button) findViewById(R.id.btn_continue);
        Button btnResetLogFile = (Button) findViewById(R.id.btn_reset_log_file);

        // List order fixes the spinner positions: Default 0, Kids Locator 1, F&F Locator 2, Off 3,
        // which match the codes one to one.
        List<SpinnerOption> kidList = new ArrayList<>();
        kidList.add(defaultOption);
        kidList.add(aldaTroOption);
        kidList.add(friendsLocatorOption);
        kidList.add(offOption3);

        // normalList is shared by eleven spinners' adapters, with codes 0, 1 and 2 at positions 0,
        // 1 and 2. The apply methods search this same list, so the options they match are the
        // objects each adapter holds.
        List<SpinnerOption> normalList = new ArrayList<>();
        normalList.add(defaultOption);
        normalList.add(onOption);
        normalList.add(offOption);

        // Positions and codes differ in this list: QAcm is at position 1 with code 4, and PERFcm
        // is at position 5 with code 12.
        List<SpinnerOption> b2cEnvList = new ArrayList<>();
        b2cEnvList.add(defaultOption);
        b2cEnvList.add(qaCmEnv);
        b2cEnvList.add(qa4Env);
        b2cEnvList.add(qa4CmEnv);
        b2cEnvList.add(perfEnv);
        b2cEnvList.add(perfCmEnv);
        List<SpinnerOption> buildList = new ArrayList<>();
        buildList.add(defaultOption);
        buildList.add(version450);

        // try-with-resources closes the asset reader. Any failure inside the block, including a
        // missing or malformed asset, is caught below.
        try(final Reader reader = new InputStreamReader(MscApplication.getInstance().getAssets().open("config/app_base_url_config.json"))) {
            // The JSON asset is parsed into a BaseUrlList with the application's Gson helper; its
            // entries feed both the adapter and applyBaseUrl.
            BaseUrlConfigApp.BaseUrlList baseUrlList = BaseApplication.getGsonHelper().fromReader(reader, BaseUrlConfigApp.BaseUrlList.class);
            this.baseUrlSpinner.setAdapter(new BaseUrlAdapter(this, baseUrlList));

            this.kidSpinner.setAdapter(new OptionAdapter(this, kidList));

            internetPackageSpinner.setAdapter(new OptionAdapter(this, normalList));
            appRatingSpinner.setAdapter(new OptionAdapter(this, normalList));
            b2cEnvSpinner.setAdapter(new OptionAdapter(this, b2cEnvList));
            forceB2cSpinner.setAdapter(new OptionAdapter(this, normalList));
            dorderiaSpinner.setAdapter(new OptionAdapter(this, normalList));
            autoLoginSpinner.setAdapter(new OptionAdapter(this, normalList));
            safetyDrillSpinner.setAdapter(new OptionAdapter(this, normalList));
            financialStatementSpinner.setAdapter(new OptionAdapter(this, normalList));
            mscAccountSpinner.setAdapter(new OptionAdapter(this, normalList));
            checkinSpinner.setAdapter(new OptionAdapter(this, normalList));
            digitalWalletSpinner.setAdapter(new OptionAdapter(this, normalList));
            drawerSpinner.setAdapter(new OptionAdapter(this, normalList));
            buildNameSpinner.setAdapter(new OptionAdapter(this, buildList));

            // Runs only after every setAdapter call, because each apply method casts its spinner's
            // adapter. Spinners are applied first, then switches.
            applyBaseUrl(baseUrlList);
            applyKidAbilitate(kidList);
            applyInternetPackage(normalList);
            applyAppRating(normalList);
            applyForceB2C(normalList);
            applyB2CEnvironment(b2cEnvList);
            applyForceDorderia(normalList);
            applyForceAutoLogin(normalList);
            applyForceSafetyDrill(normalList);
            applyForceFinancialStatement(normalList);
            applyForceMscAccount(normalList);
            applyBuildName(buildList);
            applyForceCheckin(normalList);
            applyForceDigitalWallet(normalList);
            applyForceDrawer(normalList);
            applySwitchStates();

            // Listeners are attached only if everything above succeeds; after an exception, both
            // buttons stay without handlers.
            btnResetLogFile.setOnClickListener(this::onResetLogClick);
            btnContinue.setOnClickListener(this::onContinueClick);
        } catch (Exception e) {
            // Any exception is logged under the ConfigApp tag, and the screen stays open in
            // whatever state it reached.
            Logger2.errorWithTag("ConfigApp","Error: ", e);
        }
    }

    public void saveTestToast() {
        // Stores the toast switch like the other boolean flags.
        boolean enabled = toastSwitch.isChecked();
        ShipConfiguration.setTestToastEnabled(enabled);
    }

}
