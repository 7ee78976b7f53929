/*
 * Fetches the future-cruise section content: a menu, destination and ship listings, single
 * destinations and ships by id, and two single items for the offer and fcc sections. Each method
 * resolves a configuration URL key, filled with an id where one is given, and dispatches a
 * MappedRequest whose parsed class matches the callback's listener type. No state is kept between
 * calls, so they can run in any order.
 */
package app.onboard2;

import com.accenture.msc.MscApplication;
import com.accenture.msc.model.NewMscSection.NewMscSectionItem;
import com.accenture.msc.model.NewMscSection.NewMscSectionItemAggregator;
import com.accenture.msc.model.NewMscSection.NewMscSectionMenu;

import app.account.RequestDispatcher;
import app.account.ShipApiClient;
import app.request.MappedRequest;
import com.android.volley.Response;

public class FutureCruiseApi extends RequestDispatcher {

    public FutureCruiseApi(app.network.Component component, Object tag, ShipApiClient shipApiClient) {
        super(component, tag, shipApiClient);
    }

    public <T extends Response.Listener<NewMscSectionMenu> & Response.ErrorListener> void getFutureCruiseMenu(T callback) {
        final String url = MscApplication.getConfiguration().getUrl("onboard_futurecruise_menu");
        dispatch(new MappedRequest<>(url, NewMscSectionMenu.class, null, callback, callback));
    }

    /**
     * Listings use NewMscSectionItemAggregator as the parsed class, while the by-id and
     * single-section calls use NewMscSectionItem.
     */
    public <T extends Response.Listener<NewMscSectionItemAggregator> & Response.ErrorListener> void getFutureCruiseDestinations(T callback) {
        final String url = MscApplication.getConfiguration().getUrl("onboard_futurecruise_destinations");
        dispatch(new MappedRequest<>(url, NewMscSectionItemAggregator.class, null, callback, callback));
    }

    public <T extends Response.Listener<NewMscSectionItem> & Response.ErrorListener> void getFutureCruiseDestinationById(String id, T callback) {
        // The id goes to getUrl together with the key exactly as the caller gives it; a null or
        // empty id is not checked here.
        final String url = MscApplication.getConfiguration().getUrl("onboard_futurecruise_destinations_by_id", id);
        dispatch(new MappedRequest<>(url, NewMscSectionItem.class, null, callback, callback));
    }

    /**
     * Takes no id: the offer and fcc sections each resolve from a fixed key alone.
     */
    public <T extends Response.Listener<NewMscSectionItem> & Response.ErrorListener> void getFutureCruiseOurOffer(T callback) {
        final String url = MscApplication.getConfiguration().getUrl("onboard_futurecruise_our_offer");
        dispatch(new MappedRequest<>(url, NewMscSectionItem.class, null, callback, callback));
    }

    public <T extends Response.Listener<NewMscSectionItem> & Response.ErrorListener> void getFutureCruiseOurFcc(T callback) {
        final String url = MscApplication.getConfiguration().getUrl("onboard_futurecruise_our_fcc");
        dispatch(new MappedRequest<>(url, NewMscSectionItem.class, null, callback, callback));
    }

    public <T extends Response.Listener<NewMscSectionItemAggregator> & Response.ErrorListener> void getFutureCruiseShips(T callback) {
        final String url = MscApplication.getConfiguration().getUrl("onboard_futurecruise_ships");
        dispatch(new MappedRequest<>(url, NewMscSectionItemAggregator.class, null, callback, callback));
    }

    public <T extends Response.Listener<NewMscSectionItem> & Response.ErrorListener> void getFutureCruiseShipById(String id, T callback) {
        // Same pattern as the destination lookup by id, with the ships-by-id key.
        final String url = MscApplication.getConfiguration().getUrl("onboard_futurecruise_ships_by_id", id);
        dispatch(new MappedRequest<>(url, NewMscSectionItem.class, null, callback, callback));
    }

}
