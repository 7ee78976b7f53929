/*
 * Second step for an internet-package QR link that names one package. After
 * LoginInternetPackageListener has logged in, this listener asks the valretia info presenter for
 * the package with the link's element id and opens the package container with the login result and
 * the first package returned. It reads the host fragment, link, title flag, dialog listener and
 * result callback from the LoginInternetPackageListener that created it, so it runs only after
 * that login has returned a response.
 */
package app.features;

import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.model.InternetPackage.InternetPackages;
import com.accenture.msc.model.InternetPackage.LoginInternetPackage;
import com.msccruises.mscforme.R;

import app.account.ShipApiClient;
import app.common.BaseFragment;
import app.internet.InternetPackageContainerFragment;
import app.navigation.FragmentHelper;

import com.android.volley.VolleyError;

class InternetPackagesListener extends SpinnerRequestListener<InternetPackages> {

    final LoginInternetPackageListener outer;

    final LoginInternetPackage loginPackage;

    InternetPackagesListener(LoginInternetPackageListener outerParameter,
                             BaseFragment<ShipApiClient> fragmentParameter,
                             LoginInternetPackage responseParameter) {
        super(fragmentParameter);
        this.outer = outerParameter;
        this.loginPackage = responseParameter;
    }

    @Override
    protected boolean submit() {
        outer.host.getPresenter().getValretiaInfo().getInternetPackageById(outer.link.getElementId(), this);
        return true;
    }

    @Override
    public void onResponse(InternetPackages response) {
        super.onResponse(response);
        // An empty result counts as an expired link. Failure is reported first, then a dialog
        // shows the expired-link text, with the dialog listener from the original handler call on
        // its button.
        if (response.isEmpty()) {
            outer.callback.onFailure();
            QrCodeLinkHandler.showErrorDialog(outer.host, outer.listener, R.string.internet_package_qrcode_expired_link);
        } else {
            if (outer.withTitle)
                QrCodeLinkHandler.recordScannedLink(outer.link.setQrTitle(response.get(0).getName()));
            outer.callback.onSuccess();
            FragmentHelper.openChild(outer.host, InternetPackageContainerFragment.newInstance(loginPackage, response.get(0)));
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        super.onErrorResponse(error);
        outer.callback.onFailure();
    }
}
