/*
 * Carries a scanned profile-section link, its title flag and its result callback into the
 * strategy's crew-search step. When that step calls onProceed, it starts a ProfileQrListener with
 * the fragment it receives and passes the safeToUse flag through, which picks how the profile
 * screen is opened.
 */
package app.features;

import com.accenture.msc.fragment.crewFragment.CrewSearchMasterFragment;
import com.accenture.msc.model.qrCode.QrCodeLink;

import app.account.ShipApiClient;
import app.common.BaseFragment;

class ProfileQrCallback implements CrewSearchMasterFragment.SearchCallback {

    final BaseFragment<ShipApiClient> fragment;

    final QrCodeLink link;

    final QrCodeLinkHandler.QrActionCallback callback;

    final boolean withTitle;

    ProfileQrCallback(BaseFragment<ShipApiClient> fragment,
                      QrCodeLink link,
                      boolean withTitle,
                      QrCodeLinkHandler.QrActionCallback callback) {
        this.fragment = fragment;
        this.link = link;
        this.withTitle = withTitle;
        this.callback = callback;
    }

    @Override
    public void onProceed(final BaseFragment<ShipApiClient> fragmentProvider,
                          final boolean safeToUse) {
        // The provided fragment serves both as the spinner owner and as the navigation host.
        new ProfileQrListener(this, fragmentProvider, fragmentProvider, safeToUse)
                .start();
    }

}
