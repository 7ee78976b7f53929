/*
 * First step for an internet-package QR link. It logs in through the valretia info presenter's
 * retry call. Then it either opens the general package container, or, when the link names an
 * element, hands the login result to an InternetPackagesListener for a second request. The fields
 * are package-visible because that second listener reads them through its outer reference to
 * report the outcome, record the title and show dialogs.
 */
package app.features;

import android.content.DialogInterface;

import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.model.InternetPackage.LoginInternetPackage;
import com.accenture.msc.model.qrCode.QrCodeLink;
import com.msccruises.mscforme.R;

import app.account.ShipApiClient;
import app.common.BaseFragment;
import app.internet.InternetPackageContainerFragment;
import app.navigation.FragmentHelper;

import com.android.volley.VolleyError;

class LoginInternetPackageListener extends SpinnerRequestListener<LoginInternetPackage> {

    final BaseFragment<ShipApiClient> host;

    final QrCodeLink link;

    final boolean withTitle;

    final QrCodeLinkHandler.QrActionCallback callback;

    final DialogInterface.OnClickListener listener;

    /**
     * fragmentParameter goes to the SpinnerRequestListener constructor. hostFragmentParameter is
     * the fragment used for the presenter, strings and navigation. QrCodeLinkHandler passes the
     * same fragment for both.
     */
    LoginInternetPackageListener(BaseFragment<ShipApiClient> fragmentParameter,
                                 BaseFragment<ShipApiClient> hostFragmentParameter,
                                 QrCodeLink linkParameter,
                                 boolean withTitleParameter,
                                 QrCodeLinkHandler.QrActionCallback callbackParameter,
                                 DialogInterface.OnClickListener listenerParameter) {
        super(fragmentParameter);
        host = hostFragmentParameter;
        link = linkParameter;
        withTitle = withTitleParameter;
        callback = callbackParameter;
        listener = listenerParameter;
    }

    @Override
    protected boolean submit() {
        host.getPresenter().getValretiaInfo().loginWithRetry(this);
        return true;
    }

    @Override
    public void onResponse(LoginInternetPackage response) {
        super.onResponse(response);
        // A null element id means no specific package. The title comes from a fixed string
        // resource, and the container opens with the login result alone.
        if (link.getElementId()==null) {
            if (withTitle)
                QrCodeLinkHandler.recordScannedLink(link.setQrTitle(host.getString(R.string.internet_packages)));
            callback.onSuccess();
            FragmentHelper.openChild(host, InternetPackageContainerFragment.newInstance(response));
        }
        else {
            new InternetPackagesListener(this, host, response).start();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        super.onErrorResponse(error);
        callback.onFailure();
    }

}
