/*
 * Wraps the login URL, the textual status and an optional Internet package returned for the
 * connection, and decides which screen to open next. The constructor maps the status string to
 * Status once. The thank-you and tutorial progress flags live in the application's shared
 * preferences under the three key constants, so getType reads them fresh on every call, and the
 * static setters and resetFlag change them for all instances.
 */
package com.accenture.msc.model.InternetPackage;

import app.common.BaseApplication;

public class LoginInternetPackage {
    /**
     * It contains the info for the connection, and an Internet package.
     */
    private final String loginUrl;
    private final InternetPackage internetPackage;
    private final Status status;
    /**
     * {@link #THANKS_PAGE} is the key of the flag that indicates if the ThankYouPage has
     * been completed.<br />
     * {@link #THANKS_PAGE_OPEN} is the key of the flag that indicates if the ThankYouPage has
     * been opened.<br />
     * {@link #TUTORIAL_COMPLETE} is the key of the flag that indicates if the Tutorial has
     * been completed.<br />
     */
    public static String THANKS_PAGE = "com.accenture.msc.model.InternetPackage.THANKS_PAGE";

    public static String THANKS_PAGE_OPEN = "com.accenture.msc.model.InternetPackage.THANKS_PAGE_OPEN";


    public static String TUTORIAL_COMPLETE = "com.accenture.msc.model.InternetPackage.TUTORIAL_COMPLETE";

    public enum Status {
        /**
         * The user should do the login.
         */
        LOGIN_NEED,
        /**
         * The user has an active Internet plan.
         */
        ACTIVE_PLAN,
        /**
         * The user has no active Internet plan.
         */
        NO_ACTIVE_PLAN
    }

    public enum OpenStatus {
        NOPACKAGE,
        HOME,
        TUTORIAL,
        THANKYOU

    }


    public LoginInternetPackage(String loginUrl, String status, InternetPackage internetPackage) {
        this.loginUrl = loginUrl;
        this.internetPackage = internetPackage;
        // Matching is case-insensitive. "noactiveplan" and any unknown value both give
        // NO_ACTIVE_PLAN, and the status must not be null because toLowerCase is called on it.
        switch (status.toLowerCase()) {
            case "loginneeded":
                this.status = Status.LOGIN_NEED;
                break;
            case "activeplan":
                this.status = Status.ACTIVE_PLAN;
                break;
            default:
            case "noactiveplan":
                this.status = Status.NO_ACTIVE_PLAN;
                break;
        }
    }

    public InternetPackage getInternetPackage() {
        return internetPackage;
    }

    public String getLoginUrl() {
        return loginUrl;
    }

    public Status getStatus() {
        return status;
    }

    public OpenStatus getType() {

        boolean thanksPage_tutorial_open_reset;
        // True only when none of the three preference flags is set, for example right after
        // resetFlag.
        thanksPage_tutorial_open_reset = !isThanksPageComplete() && !isTutorialComplete() && !isThanksPageOpen();

        boolean isTutorialComplete;
        isTutorialComplete = isTutorialComplete();
        boolean isThanksPageComplete;
        isThanksPageComplete = isThanksPageComplete();

        // With an active plan, nothing recorded or a completed tutorial gives HOME. Otherwise a
        // thank-you page not yet complete gives THANKYOU, so having only THANKS_PAGE_OPEN set
        // leads there. A completed thank-you page with an incomplete tutorial gives TUTORIAL. Any
        // other status gives NOPACKAGE.
        if (status == Status.ACTIVE_PLAN) {
            if (thanksPage_tutorial_open_reset || isTutorialComplete) {
                return OpenStatus.HOME;
            } else if (!isThanksPageComplete) {
                return OpenStatus.THANKYOU;
            } else {
                return OpenStatus.TUTORIAL;
            }
        }
        return OpenStatus.NOPACKAGE;
    }


    public boolean isActive() {
        return status.equals(Status.ACTIVE_PLAN);
    }

    public boolean isThanksPageComplete() {
        return BaseApplication.getPreferences().getBoolean(THANKS_PAGE, false);
    }

    public boolean isThanksPageOpen() { return BaseApplication.getPreferences().getBoolean(THANKS_PAGE_OPEN, false); }

    public boolean isTutorialComplete() {
        return BaseApplication.getPreferences().getBoolean(TUTORIAL_COMPLETE, false);
    }

    public static void setThanksPageComplete(boolean thankYouPageComplete) {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a following getType already sees the new value.
        BaseApplication.getPreferences().edit().putBoolean(THANKS_PAGE, thankYouPageComplete).apply();
    }

    public static void setThanksPageOpen(boolean thankYouPageOpen) {
        BaseApplication.getPreferences().edit().putBoolean(THANKS_PAGE_OPEN, thankYouPageOpen).apply();
    }

    public static void setTutorialComplete(boolean tutorialComplete) {
        BaseApplication.getPreferences().edit().putBoolean(TUTORIAL_COMPLETE, tutorialComplete).apply();
    }

    public static class IsConnected{

        private final boolean connected;

        public IsConnected(boolean connected) {
            this.connected = connected;
        }

        public boolean isConnected() {
            return connected;
        }
    }

    /**
     * Clears all three progress flags, which makes getType return HOME again for an active plan.
     */
    public static void resetFlag(){
        setThanksPageComplete(false);
        setTutorialComplete(false);
        setThanksPageOpen(false);
    }

}
