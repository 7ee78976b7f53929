/*
 * Immutable snapshot of an Internet package session for display: connection, data and time
 * counters, pause and device-limit flags, messages, and which action buttons are enabled. All
 * values come in through the constructor and are exposed by getters. The only logic is
 * buttonIsAbilitate, which picks between the stop and start button flags according to the
 * connection flag.
 */
package com.accenture.msc.model.InternetPackage;

public class InternetPackInfo {
    private final boolean connected;
    private final boolean pack_pause_riattivato;
    private final boolean deviceLimitedExceeded;
    private final boolean flagPackActive;
    private final String startMessageEnable;
    private final String clockFacePack;
    /**
     * diffFinePack, maxMBPack and usedMBPack are plain ints copied from the constructor, and no
     * relation between the used and maximum values is enforced.
     */
    private final int diffFinePack;
    private final int maxMBPack;
    private final int usedMBPack;
    private final boolean buycreditButtonEnabled;
    private final boolean startButtonEnable;
    private final String startMessageError;
    private final int timeLeft;
    private final boolean stopButtonEnable;
    private final boolean shadowSession, shadowSessionButtonEnabled;

    /**
     * Arguments are stored as given with no validation or range checks, so strings may be null and
     * counters may hold any int. timeLeft comes before the button flags in the parameter list,
     * which differs from the field order.
     */
    public InternetPackInfo(boolean connected, boolean pack_pause_riattivato, boolean deviceLimitedExceeded, boolean flagPackActive,
                            String startMessageEnable, String clockFacePack, int diffFinePack, int maxMBPack, int usedMBPack, int timeLeft,
                            boolean buycreditButtonEnabled, boolean startButtonEnable, String startMessageError, boolean stopButtonEnable,
                            boolean shadowSession, boolean shadowSessionButtonEnabled) {
        this.connected = connected;
        this.pack_pause_riattivato = pack_pause_riattivato;
        this.deviceLimitedExceeded = deviceLimitedExceeded;
        this.flagPackActive = flagPackActive;
        this.startMessageEnable = startMessageEnable;
        this.clockFacePack = clockFacePack;
        this.diffFinePack = diffFinePack;
        this.maxMBPack = maxMBPack;
        this.usedMBPack = usedMBPack;
        this.timeLeft = timeLeft;
        this.buycreditButtonEnabled = buycreditButtonEnabled;
        this.startButtonEnable = startButtonEnable;
        this.startMessageError = startMessageError;
        this.stopButtonEnable = stopButtonEnable;
        this.shadowSession = shadowSession;
        this.shadowSessionButtonEnabled = shadowSessionButtonEnabled;
    }

    public boolean isFlagPackActive() {
        return flagPackActive;
    }

    /**
     * Tells whether the single action button is enabled: while connected it reports
     * stopButtonEnable, otherwise startButtonEnable. For example, connected=false and
     * startButtonEnable=true return true whatever the stop flag holds.
     */
    public boolean buttonIsAbilitate() {
        if (isConnected()) {
            return stopButtonEnable;
        }
        return isStartButtonEnable();
    }

    public String getClockFacePack() {
        return this.clockFacePack;
    }

    public int getDiffFinePack() {
        return this.diffFinePack;
    }

    public int getMaxMBPack() {
        return this.maxMBPack;
    }

    public String getStartMessageEnable() {
        return this.startMessageEnable;
    }

    public String getStartMessageError() {
        return this.startMessageError;
    }

    public int getTimeLeft() {
        return this.timeLeft;
    }

    public int getUsedMBPack() {
        return this.usedMBPack;
    }

    public boolean isBuycreditButtonEnabled() {
        return this.buycreditButtonEnabled;
    }

    public boolean isConnected() {
        return this.connected;
    }

    public boolean isDeviceLimitedExceeded() {
        return this.deviceLimitedExceeded;
    }

    public boolean isPack_pause_riattivato() {
        return this.pack_pause_riattivato;
    }

    public boolean isShadowSession() {
        return shadowSession;
    }

    public boolean isShadowSessionButtonEnabled() {
        return shadowSessionButtonEnabled;
    }

    public boolean isStartButtonEnable() {
        return this.startButtonEnable;
    }
}
