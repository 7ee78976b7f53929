/*
 * Spinner-backed request listener started from NoConnectionFragment. submit asks the configured
 * strategy for the itinerary. A response is stored in the deep-link manager, the fragment's back
 * callback is cleared and ItineraryFragment is opened. An error shows an "itinerary not available"
 * dialog.
 */
package app.onboard;

import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.MscApplication;
import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.model.velbelia.Itinerary;
import com.msccruises.mscforme.R;

import app.common.BaseFragment;
import app.navigation.DialogHelper;
import app.navigation.FragmentHelper;
import com.android.volley.VolleyError;

import itinerary.ItineraryFragment;

class ItineraryCallback extends SpinnerRequestListener<Itinerary> {

    /**
     * Used as the navigation source, for its context and presenter, and as the owner of the back
     * callback.
     */
    final NoConnectionFragment noConnectionFragment;

    ItineraryCallback(NoConnectionFragment noConnectionFragment, BaseFragment listeningFragment) {
        super(listeningFragment);
        this.noConnectionFragment = noConnectionFragment;
    }

    @Override
    public void onResponse(Itinerary response) {
        super.onResponse(response);
        MscApplication.getDeepLinkManager().setItinerary(response);
        // Clears the back callback, which otherwise finishes the activity, so that back from the
        // itinerary behaves normally.
        FragmentHelper.registerCallback(noConnectionFragment, null);
        ItineraryFragment fragment = ItineraryFragment.newInstance();
        FragmentUtils.navigateWithResultSimple(noConnectionFragment, fragment);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The base class receives null rather than the error.
        super.onErrorResponse(null);
        // The dialog has a message and no title.
        DialogHelper.createBuilder(noConnectionFragment.getContext())
                .setMessage(R.string.itinerary_not_available)
                .setTitle(null).show();
    }

    @Override
    protected boolean submit() {
        MscApplication.getConfiguration().getStrategy().getItinerary(noConnectionFragment.getPresenter(), this, false);
        return true;
    }

}
