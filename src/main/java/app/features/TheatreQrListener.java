/*
 * Handles a theatre QR link that carries an element id. It asks the facade strategy for theatre
 * locations matching that id as a name and opens the first show of the first location. When
 * nothing usable comes back, it hands over to TheatreFallbackListener, which reuses these fields,
 * so the outcome is then reported by that second listener instead.
 */
package app.features;

import com.accenture.msc.MscApplication;
import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.model.qrCode.QrCodeLink;
import com.accenture.msc.model.theatreShow.TheatreLocations;
import com.accenture.msc.model.theatreShow.TheatreShows;

import app.account.ShipApiClient;
import app.common.BaseFragment;
import app.navigation.FragmentHelper;

import com.android.volley.VolleyError;

import theatre.TheatreHostFragment;

class TheatreQrListener extends SpinnerRequestListener<TheatreLocations> {

    final BaseFragment<ShipApiClient> fragment;

    final QrCodeLink link;

    final QrCodeLinkHandler.QrActionCallback callback;

    final boolean withTitle;

    /**
     * fragmentParameter goes to the SpinnerRequestListener constructor. fragment is the one used
     * for the presenter, strings and navigation. QrCodeLinkHandler passes the same fragment for
     * both.
     */
    TheatreQrListener(BaseFragment<ShipApiClient> fragmentParameter,
                      BaseFragment<ShipApiClient> fragment,
                      QrCodeLink link,
                      QrCodeLinkHandler.QrActionCallback callback,
                      boolean withTitle) {
        super(fragmentParameter);
        this.fragment = fragment;
        this.link = link;
        this.callback = callback;
        this.withTitle = withTitle;
    }

    @Override
    protected boolean submit() {
        MscApplication.getFacade().getStrategy().showTheatreLocationsByName(fragment.getPresenter(), link.getElementId(), this);
        return true;
    }

    @Override
    public void onResponse(TheatreLocations response) {
        super.onResponse(response);
        // Both checks guard the two get(0) calls below; when either fails, this listener returns
        // without reporting, leaving the outcome to the fallback request.
        if (response.isEmpty() || response.get(0).getTheatreShows().isEmpty()) {
            new TheatreFallbackListener(this, fragment).start();
            return;
        }
        final TheatreShows.TheatreShow first = response.get(0).getTheatreShows().get(0);
        if (withTitle)
            QrCodeLinkHandler.recordScannedLink(link.setQrTitle(first.getShowName()));
        callback.onSuccess();
        FragmentHelper.openChild(fragment, TheatreHostFragment.newInstanceForShow(first));
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        super.onErrorResponse(error);
        callback.onFailure();
    }
}
