/*
 * Second theatre request, started by TheatreQrListener when a lookup by name returns no locations,
 * or a first location with no shows. It fetches all theatre locations and opens the location list,
 * or shows a no-shows dialog when that list is empty too. The fragment, link, title flag and
 * callback come from the outer TheatreQrListener, so the outcome reaches the original caller's
 * callback.
 */
package app.features;

import com.accenture.msc.MscApplication;
import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.model.theatreShow.TheatreLocations;
import com.msccruises.mscforme.R;

import app.account.ShipApiClient;
import app.common.BaseFragment;
import app.navigation.DialogHelper;
import app.navigation.FragmentHelper;

import com.android.volley.VolleyError;

import theatre.TheatreHostFragment;

class TheatreFallbackListener extends SpinnerRequestListener<TheatreLocations> {

    final TheatreQrListener outer;

    TheatreFallbackListener(TheatreQrListener outerParameter, BaseFragment<ShipApiClient> fragmentParameter) {
        super(fragmentParameter);
        this.outer = outerParameter;
    }

    @Override
    protected boolean submit() {
        MscApplication.getFacade().getStrategy().showTheatreLocations(outer.fragment.getPresenter(), this);
        return true;
    }

    @Override
    public void onResponse(TheatreLocations response) {
        super.onResponse(response);
        // An empty list here ends the flow: failure is reported and the no-theatre-shows message
        // appears instead of a screen.
        if (response.isEmpty()) {
            outer.callback.onFailure();
            DialogHelper.createBuilder(outer.fragment.getContext())
                    .setMessage(R.string.no_theatre_shows)
                    .setPositiveButton(null)
                    .show();
        } else {
            if (outer.withTitle)
                QrCodeLinkHandler.recordScannedLink(outer.link.setQrTitle(outer.fragment.getString(R.string.theatre_shows)));
            outer.callback.onSuccess();
            FragmentHelper.openChild(outer.fragment, TheatreHostFragment.newInstanceForLocations(response));
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        super.onErrorResponse(error);
        outer.callback.onFailure();
    }

}
