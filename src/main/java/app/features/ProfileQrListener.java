/*
 * Finishes a profile-section QR link after the crew-search step. It fetches on-board client
 * recognition data through the facade strategy and maps the link's QR type to a profile page and a
 * localized title. It then records the link when asked and opens the profile screen for that page
 * with the fetched data. The link, title flag and callback come from the ProfileQrCallback that
 * created it, and the safe-navigation flag comes from the crew-search step.
 */
package app.features;

import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.MscApplication;
import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.fragment.postbooking.personalinfo.ProfileMasterFragment;
import com.accenture.msc.model.personalinfo.ClientRecognitionOnBoard;
import com.msccruises.mscforme.R;

import app.account.ShipApiClient;
import app.common.BaseFragment;
import app.navigation.FragmentHelper;

import com.android.volley.VolleyError;

class ProfileQrListener extends SpinnerRequestListener<ClientRecognitionOnBoard> {

    final ProfileQrCallback outer;

    final BaseFragment<ShipApiClient> host;

    /**
     * When true, the screen opens through FragmentUtils.navigateSimpleSafely instead of
     * FragmentHelper.openChild.
     */
    final boolean useSafeNavigation;

    ProfileQrListener(ProfileQrCallback outerParameter,
                      BaseFragment<ShipApiClient> fragmentParameter,
                      BaseFragment<ShipApiClient> hostFragmentParameter,
                      boolean safeToUseParameter) {
        super(fragmentParameter);
        this.outer = outerParameter;
        this.host = hostFragmentParameter;
        this.useSafeNavigation = safeToUseParameter;
    }

    @Override
    protected boolean submit() {
        MscApplication.getFacade().getStrategy().showRecognitionOnBoard(host.getPresenter(), this);
        return true;
    }

    @Override
    public void onResponse(ClientRecognitionOnBoard response) {
        super.onResponse(response);
        String title = null;
        ProfileMasterFragment.ProfileStep page=null;
        // These six cases are the six QR types that QrCodeLinkHandler sends down this path. Any
        // other type would leave page and title null. The enum names differ between the two types:
        // PURCHASEDSERVICES maps to the ADDON step and LANGUAGESETTINGS to LANGUAGE.
        switch (outer.link.getQrCodeEnum()) {
            case VOYAGERCLUB:
                page = ProfileMasterFragment.ProfileStep.VOYAGERCLUB;
                title = host.getString(R.string.profile_voyager_club);
                break;
            case CRUISEINFO:
                page = ProfileMasterFragment.ProfileStep.CRUISEINFO;
                title = host.getString(R.string.personal_info_my_cruise_info);
                break;
            case TRAVELINFO:
                page = ProfileMasterFragment.ProfileStep.TRAVELINFO;
                title = host.getString(R.string.profile_mycruise);
                break;
            case SETTINGS:
                page = ProfileMasterFragment.ProfileStep.SETTINGS;
                title = host.getString(R.string.txt_settings);
                break;
            case PURCHASEDSERVICES:
                page = ProfileMasterFragment.ProfileStep.ADDON;
                title = host.getString(R.string.personal_info_add_on);
                break;
            case LANGUAGESETTINGS:
                page = ProfileMasterFragment.ProfileStep.LANGUAGE;
                title = host.getString(R.string.setting_language);
                break;
        }
        if (outer.withTitle)
            QrCodeLinkHandler.recordScannedLink(outer.link.setQrTitle(title));
        // Success is reported before navigation, and both navigation paths get the same page and
        // response.
        outer.callback.onSuccess();
        if (useSafeNavigation)
            FragmentUtils.navigateSimpleSafely(host, ProfileMasterFragment.newInstanceForBooking(page, response));
        else
            FragmentHelper.openChild(host, ProfileMasterFragment.newInstanceForBooking(page, response));
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        super.onErrorResponse(error);
        outer.callback.onFailure();
    }
}
