/*
 * Finishes a first cruise load: builds a Cruise from the itinerary carried over from
 * CruiseLoadCallback and the procedure's personal info, stores it as the repository's cached
 * cruise and passes it to the original caller.
 */
package app.session;

import com.accenture.base.util.ErrorAwareListener;
import com.accenture.msc.model.ValdatroProcedure.ValdatroProcedure;
import com.accenture.msc.model.personalinfo.Cruise;
import com.accenture.msc.model.velbelia.Itinerary;

import com.accenture.base.util.Logger2;

import com.android.volley.VolleyError;

class ValdatroLoadCallback extends ErrorAwareListener<ValdatroProcedure> {
    final CruiseLoadCallback cruiseCallback;
    final Itinerary itinerary;

    ValdatroLoadCallback(CruiseLoadCallback cruiseCallback, Class<ValdatroProcedure> clazz, Itinerary itinerary) {
        super(clazz);
        this.cruiseCallback = cruiseCallback;
        this.itinerary = itinerary;
    }

    @Override
    public void onResponse(final ValdatroProcedure response) {
        // The cache is written before the caller is notified, so a loadCruise call made from that
        // callback takes the cached branch.
        cruiseCallback.repository.cruise = new Cruise(itinerary, response.getPersonalInfo());
        cruiseCallback.callback.onResponse(cruiseCallback.repository.cruise);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger2.logException(error);
        super.onErrorResponse(null);
        // builds the cruise without valdatro data
        onResponse(new ValdatroProcedure());
    }
}
