/*
 * Receives the itinerary on a first cruise load and starts the procedure request, passing itself
 * and the itinerary on so ValdatroLoadCallback can reach the repository and the caller. An
 * itinerary failure is logged and handed to the caller's error side.
 */
package app.session;

import com.accenture.base.util.ErrorAwareListener;
import com.accenture.msc.model.ValdatroProcedure.ValdatroProcedure;
import com.accenture.msc.model.velbelia.Itinerary;

import com.accenture.base.util.Logger2;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * First step of the cruise load. Once the itinerary arrives the valdatro procedure is
 * requested, and the two together build the Cruise.
 */
class CruiseLoadCallback extends ErrorAwareListener<Itinerary> {
    final OnBoardInfoRepository repository;
    /**
     * Declared as a plain listener, but onErrorResponse casts it to Response.ErrorListener, so it
     * must implement both; the type bound on loadCruise guarantees that.
     */
    final Response.Listener callback;

    CruiseLoadCallback(OnBoardInfoRepository repository, Class<Itinerary> clazz, Response.Listener callback) {
        super(clazz);
        this.repository = repository;
        this.callback = callback;
    }

    @Override
    public void onResponse(final Itinerary itinerary) {
        repository.getComponent().getMenuInfo().getValdatroProcedure(new ValdatroLoadCallback(this, ValdatroProcedure.class, itinerary));
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger2.logException(error);
        super.onErrorResponse(null);
        ((Response.ErrorListener) callback).onErrorResponse(error);
    }
}
