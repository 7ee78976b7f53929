package app.session;

import app.common.BaseApplication;
import app.main.BaseMainActivity;
import com.accenture.base.util.Logger2;
import com.accenture.msc.MscApplication;

/**
 * Controller for Ocean Cay page
 */

public class OceanCayController extends ActivityTracker {

    /**
     * We use these values for establish whether to show or not the Ocean Cay page
     */
    public static String oceanCayViewKey = "com.accenture.msc.business.VIEW_OCEAN_CAY";

    /**
     * Both flags live in shared preferences, so they persist across app restarts until
     * resetOceanCayFlags clears them.
     */
    public static String suggestOceanCayKey = "com.accenture.msc.business.VIEW_SUGGEST_OCEAN_CAY";

    /**
     * We will use this value in order to determine if we have to show the Ocean Cay page
     */
    private OnBoardStatus lastOnBoardStatus;

    public OceanCayController(MscApplication app) {
        super(app);
    }

    //region ******************** HELPER METHODS ********************

    /**
     * Check if Ocean Cay page has been viewed
     */
    public static boolean isOceanCayViewed() {
        return BaseApplication.getPreferences().getBoolean(oceanCayViewKey, false);
    }

    /**
     * Reset Ocean Cay flags
     */
    public static void resetOceanCayFlags() {
        // Each flag is written by a separate apply(), which persists asynchronously.
        BaseApplication.getPreferences().edit().putBoolean(oceanCayViewKey, false).apply();
        BaseApplication.getPreferences().edit().putBoolean(suggestOceanCayKey, false).apply();
        MscApplication.getPushHelper().setLastOnBoardStatus(OnBoardStatus.ON_BOARD);
    }

    /**
     * Put in the shared preference that the Ocean Cay page has been already viewed
     */
    public static void markOceanCayViewed() {
        BaseApplication.getPreferences().edit().putBoolean(oceanCayViewKey, true).apply();
    }

    /**
     * Put in the shared preference that the suggestion of Ocean Cay page has been already sent
     */
    public static void markOceanCaySuggested() {
        BaseApplication.getPreferences().edit().putBoolean(suggestOceanCayKey, true).apply();
    }

    public OnBoardStatus getLastOnBoardStatus() {
        Logger2.warn("sto prendendo oldOnBoardStatus ed è: " + (lastOnBoardStatus == null ? "nullo" : lastOnBoardStatus.name()));
        return lastOnBoardStatus;
    }

    public boolean isOffBoardStatus() {
        // An unknown last status counts as not off board.
        if (getLastOnBoardStatus() == null) return false;
        return !getLastOnBoardStatus().isOnBoard();
    }

    //endregion

    /**
     * Returns true if the Ocean Cay page must be shown
     */
    public boolean shouldShowOceanCayPage(OnBoardStatus newOnBoardStatus) {
        boolean b = false;
        Logger2.warn("Controllo se è necessario mostrare la pagina di Ocean Cay");
        // A disabled strategy or a null status never shows the page and clears the remembered
        // status.
        if (MscApplication.getConfiguration().getStrategy().isOceanCayEnabled() && newOnBoardStatus != null) {
            Logger2.warn("NewOnBoardStatus è: " + newOnBoardStatus.name());
            Logger2.warn("oldOnBoardStatus è: " + (lastOnBoardStatus == null ? "nullo" : lastOnBoardStatus.name()));
            switch (newOnBoardStatus) {
                // A suggestion shows the page every time it arrives.
                case SUGGEST_OCEAN_CAY:
                    b = true;
                    break;
                case OCEAN_CAY:
                    // OCEAN_CAY shows only on a change: ON_BOARD then OCEAN_CAY gives true, while
                    // OCEAN_CAY twice in a row gives false.
                    b = newOnBoardStatus != getLastOnBoardStatus();
                    break;
                default:
            }
            // Must stay after the switch; recording first would make OCEAN_CAY always equal the
            // last status and never show.
            lastOnBoardStatus = newOnBoardStatus;
            if (b) {
                // Only ever sets the cabin manager flag to true; it is never cleared here.
                MscApplication.getCabinManager().setShowOceanCay(true);
            }
            Logger2.warn("è necessario mostrare la pagina Ocean Cay? " + b);
        } else {
            // Clearing the remembered status means the next OCEAN_CAY after re-enabling counts as
            // a change.
            lastOnBoardStatus = null;
            Logger2.warn("NewOnBoardStatus è nullo");
            Logger2.warn("è necessario mostrare la pagina Ocean Cay? false");
        }
        return b;
    }

    public void setLastOnBoardStatus(OnBoardStatus newOnBoardStatus) {
        lastOnBoardStatus = newOnBoardStatus;
    }

    /**
     * Refresh the page
     */
    public void refreshPage() {
        // Does nothing unless the current activity is a BaseMainActivity.
        if (getCurrentActivity() instanceof BaseMainActivity) {
            ((BaseMainActivity) getCurrentActivity()).openHomeScreen();
        }
    }

    /**
     * Enumerator which represent the on board status
     */
    public enum OnBoardStatus {
        /**
         * Only ON_BOARD and SUGGEST_ON_BOARD count as on board; both Ocean Cay statuses are off
         * board.
         */
        ON_BOARD(true), SUGGEST_ON_BOARD(true), OCEAN_CAY(false), SUGGEST_OCEAN_CAY(false);
        private final boolean onBoard;

        OnBoardStatus(boolean onBoard) {

            this.onBoard = onBoard;
        }

        public boolean isOnBoard() {
            return onBoard;
        }
    }
}
