/*
 * Declares the switches and hooks that decide which screens, features and credentials the app
 * uses, so shared code asks one object instead of checking the build or login state itself.
 * DefaultAppFlowConfig answers it for the guest app. There most flags are constants, while the
 * home and cruise-status fragments, the ZalreRia mode check and menu access are computed on each
 * call from the logged account and the ship configuration.
 */
package app.flow;

import androidx.fragment.app.Fragment;

import com.accenture.msc.fragment.crewFragment.CrewSearchMasterFragment;
import com.accenture.msc.model.login.CrewLoginData;
import com.accenture.msc.model.qrCode.QuickLink;
import com.accenture.msc.model.thingstodo.MenuInfoResponse;

import app.account.ShipApiClient;
import app.common.BaseFragment;
import recycler.RecyclerConfig;

public interface AppFlowConfig {
    boolean isGuestApp();

    Fragment getHomeFragment();

    boolean isBookingEnabled();

    boolean isPassengerListEnabled();

    Fragment getCruiseStatusFragment();

    String getPlatform();

    boolean isCrewApp();

    String getClientId();

    String getScope();

    String getSecret();

    void openQrCodeSearch(BaseFragment pragmentBase);

    boolean isQrCodeEnabled();

    boolean isCrewSearchEnabled();

    boolean isAddPassengerEnabled();

    boolean isSettingsEnabled();

    RecyclerConfig getRecyclerConfig();

    boolean isCrewLoginEnabled();

    boolean isQuickLinkEnabled(QuickLink quickLink);

    boolean isShipInfoEnabled();

    String getSourceChannel();

    boolean isCruiseInfoEnabled();

    boolean isAccountEnabled();

    boolean isPublicPassengersEnabled();

    boolean isValretiaEnabled();

    /**
     * Takes the access type of a menu entry; the default implementation switches on it, so callers
     * have to pass a non-null value.
     */
    boolean isMenuAccessible(MenuInfoResponse.AccessType accessType);

    boolean isZalreRiaMode();

    void searchPassengers(BaseFragment<ShipApiClient> fragmentBase, CrewSearchMasterFragment.SearchCallback searchCallback);

    boolean isOnboardEnabled();

    boolean isWebViewEnabled();

    boolean isPermissionPromptEnabled();

    Fragment wrapFragment(Fragment fragment, boolean wrap);

    boolean isHomePageEnabled();

    boolean isCrewToolsEnabled();

    boolean isUnrestricted();

    boolean isLogoutEnabled();

    boolean isNotificationsEnabled();

    boolean isTestMenuEnabled();

    String getCrewLoginScope(CrewLoginData crewLoginData);
}
