/*
 * Answers the flow questions for the guest build: the crew flags are off and most other flags
 * return true. The methods that pick fragments or modes read the logged account from
 * MscApplication and the configuration's strategy on every call, so their answers follow login,
 * logout and onboard changes without cached state. The private helpers turn the account's booking
 * into the started, departure-day and status checks that getCruiseStatusFragment and
 * isZalreRiaMode combine. The only instance state is the recycler configuration created with the
 * object.
 */
package app.flow;

import androidx.fragment.app.Fragment;

import com.accenture.base.util.FragmentUtils;
import com.accenture.base.util.Logger2;
import com.accenture.msc.MscApplication;
import com.accenture.msc.fragment.crewFragment.CrewSearchMasterFragment;
import com.accenture.msc.fragment.postbooking.add_passenger.QrCodeSearchPassengerFragment;
import com.accenture.msc.fragment.postbooking.add_passenger.SearchPassengerSelectionFragment;
import com.accenture.msc.model.config.ShipConfiguration;
import com.accenture.msc.model.login.CrewLoginData;
import com.accenture.msc.model.login.MscAccount;
import com.accenture.msc.model.passenger.Passenger;
import com.accenture.msc.model.passenger.Passengers;
import com.accenture.msc.model.qrCode.QuickLink;
import com.accenture.msc.model.security.LoggedAccount;
import com.accenture.msc.model.thingstodo.MenuInfoResponse;
import com.msccruises.mscforme.R;

import app.account.ShipApiClient;
import app.common.BaseFragment;
import app.navigation.CameraPermissionHelper;
import app.login.StartLoginFragment;
import app.login.TimeContainerFragment;
import app.onboard.CrewSectionFragment;
import app.onboard.CruiseCompletedFragment;
import app.onboard.HomeFragment;
import app.onboard2.OnboardRequests;
import app.postbooking.PostBookingMainFragment;
import permissions.PermissionCallback;
import zalreria.ZalreRiaHomeFragment;
import recycler.DefaultRecyclerConfig;
import recycler.RecyclerConfig;

/**
 * Default implementation.
 */
public class DefaultAppFlowConfig implements AppFlowConfig {
    /**
     * Created once per config and handed out by getRecyclerConfig, so every caller shares the same
     * instance.
     */
    private final RecyclerConfig store = new DefaultRecyclerConfig();

    private static LoggedAccount currentAccount() {
        return MscApplication.getLoggedAccount();
    }

    private static Passengers publicPassengers() {
        return OnboardRequests.getPassengers().filterByPublic(true);
    }

    /**
     * Encodes the booking state as a number: 0 for a booking not yet after the cruise, 2 for a
     * booking after the cruise, 1 when there is no logged account or no booking. Its caller only
     * tests for a value above zero, which covers both the logged-out and the finished case.
     */
    private static int cruiseStatus() {
        LoggedAccount loggedAccount = currentAccount();
        if (loggedAccount != null && loggedAccount.getBooking() != null) {
            if (loggedAccount.getBooking().isAfterCruise()) {
                return 2;
            }
            return 0;
        }
        return 1;
    }

    private static boolean isCruiseStarted() {
        LoggedAccount loggedAccount = currentAccount();
        // The && chain stops at a missing account or booking, so only a present booking is asked;
        // isDepartureDay below follows the same pattern.
        return loggedAccount != null && loggedAccount.getBooking() != null && loggedAccount.getBooking().isStartedCruise(null);
    }

    private static boolean isDepartureDay() {
        LoggedAccount loggedAccount = currentAccount();
        return loggedAccount != null && loggedAccount.getBooking() != null && loggedAccount.getBooking().isDepartureDay();
    }

    @Override
    public boolean isGuestApp() {
        return true;
    }

    /**
     * Logged in and not onboard: crew section or post-booking main. Onboard: post-booking when the
     * identity is null or aboard, otherwise the valretia home. Logged out: login only when onboard
     * and a public passenger exists for this ship, otherwise null.
     */
    @Override
    public Fragment getHomeFragment() {
        LoggedAccount loggedAccount = currentAccount();
        if (loggedAccount != null) {
            // Without the onboard strategy the ship's crew-section setting alone chooses between
            // the two screens, and the identity is not consulted.
            if (!MscApplication.getConfiguration().getStrategy().isOnboard()) {
                return MscApplication.getConfiguration().getStrategy().hasCrewSection() ? CrewSectionFragment.newInstance() : PostBookingMainFragment.newInstance();
            }
            Logger2.info("Get Home page: controllo se l'utente è di valretia: [" + loggedAccount.mscAccount + "]");
            Passenger passenger = loggedAccount.identity;
            // A missing identity falls back to the post-booking screen, as does a passenger marked
            // on board; only a known passenger not on board gets the ZalreRia home.
            return (passenger == null || passenger.isOnBoard()) ? PostBookingMainFragment.newInstance() : ZalreRiaHomeFragment.newInstance();
        }
        // For a logged-out user the public passengers are narrowed to the configured ship; when
        // none remain, or the strategy is not onboard, the caller gets null and has to handle
        // having no home fragment.
        Passengers filterByShipCode = publicPassengers().filterByShipCode(MscApplication.getConfiguration().getShipCode());
        if (filterByShipCode.isEmpty() || !MscApplication.getConfiguration().getStrategy().isOnboard()) {
            return null;
        }
        return TimeContainerFragment.create(StartLoginFragment.newInstance());
    }

    @Override
    public boolean isBookingEnabled() {
        return true;
    }

    @Override
    public boolean isPassengerListEnabled() {
        return true;
    }

    @Override
    public Fragment getCruiseStatusFragment() {
        // Departure day is tested first and wins over every later rule, choosing the onboard or
        // the ZalreRia home by strategy.
        if (isDepartureDay()) {
            return MscApplication.getConfiguration().getStrategy().isOnboard() ? HomeFragment.newInstance() : ZalreRiaHomeFragment.newInstance();
        }
        boolean isCruiseStarted = isCruiseStarted();
        if (isCruiseStarted && MscApplication.getConfiguration().getStrategy().isOnboard()) {
            return null;
        }
        // Reached unless the cruise is both started and onboard. A status above zero with no
        // started cruise shows the completed screen: a logged-out user gives status 1 and not
        // started, so CruiseCompletedFragment is returned, while a started cruise off the onboard
        // strategy ends in null.
        if (cruiseStatus() > 0 && !isCruiseStarted) {
            return CruiseCompletedFragment.newInstance();
        }
        return null;
    }

    @Override
    public String getPlatform() {
        return MscApplication.getInstance().getString(R.string.mobile_android);
    }

    @Override
    public boolean isCrewApp() {
        return false;
    }

    @Override
    public String getClientId() {
        // Reads the client id from the encryption manager under one of two keys, chosen by whether
        // the configuration is a test one.
        return MscApplication.getEncryptionManager().getValue(MscApplication.getConfiguration().isTest() ? "C_I_T" : "C_I_P");
    }

    @Override
    public String getScope() {
        return "Android_mobile";
    }

    @Override
    public String getSecret() {
        return null;
    }

    @Override
    public void openQrCodeSearch(final BaseFragment fragment) {
        // Navigation happens only in onPermissionGranted; a denied or never-ask-again answer
        // leaves the screen where it is.
        CameraPermissionHelper.requestCameraPermission(fragment, new PermissionCallback() {
            @Override
            public void onPermissionDenied() {
            }

            @Override
            public void onPermissionGranted() {
                BaseFragment baseFragment = fragment;
                // A SearchPassengerSelectionFragment moves through its navigation action; any
                // other fragment gets the QR search screen pushed for a result.
                if (baseFragment instanceof SearchPassengerSelectionFragment) {
                    ((SearchPassengerSelectionFragment) baseFragment).navigateToDestination(R.id.action_SearchPassengerSelectionFragment_to_QrCodeSearchPassengerFragment);
                } else {
                    FragmentUtils.navigateWithResultSimple(baseFragment, QrCodeSearchPassengerFragment.newInstance());
                }
            }

            @Override
            public void onPermissionNeverShowAgain() {
            }
        });
    }

    @Override
    public boolean isQrCodeEnabled() {
        return true;
    }

    @Override
    public boolean isCrewSearchEnabled() {
        return false;
    }

    @Override
    public boolean isAddPassengerEnabled() {
        return true;
    }

    @Override
    public boolean isSettingsEnabled() {
        return true;
    }

    @Override
    public RecyclerConfig getRecyclerConfig() {
        return this.store;
    }

    @Override
    public boolean isCrewLoginEnabled() {
        return false;
    }

    @Override
    public boolean isQuickLinkEnabled(QuickLink quickLink) {
        return true;
    }

    @Override
    public boolean isShipInfoEnabled() {
        return true;
    }

    @Override
    public String getSourceChannel() {
        // The suffix depends only on getForceBuildName: 0 gives the source_channel string followed
        // by _5.1.4, any other value gives _5.0.0.
        String version = ShipConfiguration.getForceBuildName() == 0 ? "5.1.4" : "5.0.0";
        return MscApplication.getInstance().getString(R.string.source_channel) + "_" + version;
    }

    @Override
    public boolean isCruiseInfoEnabled() {
        return true;
    }

    @Override
    public boolean isAccountEnabled() {
        return true;
    }

    @Override
    public boolean isPublicPassengersEnabled() {
        return true;
    }

    @Override
    public boolean isValretiaEnabled() {
        return true;
    }

    @Override
    public boolean isMenuAccessible(MenuInfoResponse.AccessType accessType) {
        // Read once per call, so PREPAID and STATIC entries always fall on opposite sides: with
        // the B2C web view configured PREPAID is accessible and STATIC is not, and the reverse
        // otherwise. ALL is always accessible, any other type never. Switching on a null access
        // type throws NullPointerException.
        boolean openB2CWebView = MscApplication.getConfiguration().openB2CWebView();
        switch (accessType) {
            case ALL:
                return true;
            case PREPAID:
                return openB2CWebView;
            case STATIC:
                return !openB2CWebView;
            default:
                return false;
        }
    }

    @Override
    public boolean isZalreRiaMode() {
        MscAccount mscAccount;
        LoggedAccount loggedAccount = currentAccount();
        if (loggedAccount == null) {
            return true;
        }
        // On the onboard strategy an account without an MSC account or without its token counts as
        // logged out; every other logged user stays in ZalreRia mode until the cruise has started.
        if (MscApplication.getConfiguration().getStrategy().isOnboard() && ((mscAccount = loggedAccount.mscAccount) == null || mscAccount.token == null)) {
            return true;
        }
        return !isCruiseStarted();
    }

    @Override
    public void searchPassengers(BaseFragment<ShipApiClient> baseFragment, CrewSearchMasterFragment.SearchCallback searchCallback) {
        // Runs no search: the callback is told to proceed right away with false as its flag.
        searchCallback.onProceed(baseFragment, false);
    }

    @Override
    public boolean isOnboardEnabled() {
        return true;
    }

    @Override
    public boolean isWebViewEnabled() {
        return true;
    }

    @Override
    public boolean isPermissionPromptEnabled() {
        return true;
    }

    @Override
    public Fragment wrapFragment(Fragment fragment, boolean wrap) {
        // The wrap flag is ignored and the given fragment comes back unchanged.
        return fragment;
    }

    @Override
    public boolean isHomePageEnabled() {
        return true;
    }

    @Override
    public boolean isCrewToolsEnabled() {
        return false;
    }

    @Override
    public boolean isUnrestricted() {
        return !MscApplication.getConfiguration().getStrategy().isRestricted();
    }

    @Override
    public boolean isLogoutEnabled() {
        return true;
    }

    @Override
    public boolean isNotificationsEnabled() {
        return true;
    }

    @Override
    public boolean isTestMenuEnabled() {
        return false;
    }

    @Override
    public String getCrewLoginScope(CrewLoginData crewLoginData) {
        // Ignores the crew login data and returns the same guest scope for every caller.
        return "Android_guest";
    }
}
