/*
 * Every method follows one pattern. It looks up a URL by configuration key, sometimes filling it
 * with an id or flag, builds a MappedRequest for the response model and sends it through the
 * inherited dispatch. Two methods, loadFilteredExcursions and bookExcursion, pass an object as the
 * first constructor argument, and the request carries it as its body. Nothing is returned. Each
 * callback is passed as both listener arguments, so results and errors reach the caller only
 * through that one object.
 */
package app.onboard2;

import com.accenture.msc.MscApplication;
import com.accenture.msc.model.RequestResult;
import com.accenture.msc.model.qrCode.QrCodeLink;
import com.accenture.msc.model.velbelia.Excursion;
import com.accenture.msc.model.velbelia.Itinerary;
import com.accenture.msc.model.velbelia.ItineraryPort;
import com.accenture.msc.model.velbelia.NavigationInfo;
import com.accenture.msc.model.velbelia.ShipPositioning;
import com.accenture.msc.model.velbelia.UsefullInformation;
import com.accenture.msc.model.velbelia.VelbeliaExcursions;
import com.accenture.msc.model.velbelia.VelbeliaFilters;
import com.accenture.msc.model.velbelia.VelbeliaPackage;
import com.accenture.msc.model.velbelia.VelbeliaReservation;

import app.account.RequestDispatcher;
import app.account.ShipApiClient;
import app.network.Component;
import app.request.MappedRequest;
import com.android.volley.Response;

/**
 * Itinerary, navigation and excursion (Velbelia) lookups. Each method maps one configuration URL
 * key to one response type; ids travel as URL arguments, the filter as the request body.
 */
public class VelbeliaRequests extends RequestDispatcher {

    /**
     * The component, tag and ship API client go to RequestDispatcher unchanged; the methods below
     * only build requests and call its dispatch.
     */
    public VelbeliaRequests(Component component, Object tag, ShipApiClient shipApiClient) {
        super(component, tag, shipApiClient);
    }

    /**
     * There are no arguments, so the URL depends only on the configuration entry for this key.
     */
    public <T extends Response.Listener<NavigationInfo> & Response.ErrorListener> void loadNavigationInfo(T callback) {
        final String url = MscApplication.getConfiguration().getUrl("onboard_navigation_info");
        dispatch(new MappedRequest<>(url, NavigationInfo.class, null, callback, callback));
    }

    /**
     * With velbeliaRequired the itinerary comes with the excursions of each port.
     */
    public <T extends Response.Listener<Itinerary> & Response.ErrorListener> void loadItinerary(T callback, boolean velbeliaRequired) {
        // String.valueOf turns the flag into the text "true" or "false", which getUrl receives as
        // its URL argument. The choice reaches the backend only as that text.
        final String url = MscApplication.getConfiguration().getUrl("onboard_itinerary", String.valueOf(velbeliaRequired));
        dispatch(new MappedRequest<>(url, Itinerary.class, null, callback, callback));
    }

    public <T extends Response.Listener<ItineraryPort> & Response.ErrorListener> void fetchItineraryPort(T callback, String portId) {
        // portId goes to getUrl as given; no check on it is made here.
        final String url = MscApplication.getConfiguration().getUrl("onboard_itinerary_port", portId);
        dispatch(new MappedRequest<>(url, ItineraryPort.class, null, callback, callback));
    }

    public <T extends Response.Listener<VelbeliaExcursions> & Response.ErrorListener> void loadExcursions(T callback) {
        final String url = MscApplication.getConfiguration().getUrl("onboard_velbelia_excursions");
        dispatch(new MappedRequest<>(url, VelbeliaExcursions.class, null, callback, callback));
    }

    public <T extends Response.Listener<VelbeliaExcursions> & Response.ErrorListener> void loadPortExcursions(ItineraryPort port, T callback) {
        // port.getCode() is read before any request is built. A null port throws a
        // NullPointerException on this line and nothing is queued.
        final String url = MscApplication.getConfiguration().getUrl("onboard_velbelia_port_excursions", port.getCode());
        dispatch(new MappedRequest<>(url, VelbeliaExcursions.class, null, callback, callback));
    }

    public <T extends Response.Listener<VelbeliaExcursions> & Response.ErrorListener> void loadExcursionsByQr(QrCodeLink link, T callback) {
        // The QR link's element id becomes the URL argument. As with the port lookup, a null link
        // fails here before dispatch.
        final String url = MscApplication.getConfiguration().getUrl("onboard_velbelia_excursions_by_qr_code", link.getElementId());
        dispatch(new MappedRequest<>(url, VelbeliaExcursions.class, null, callback, callback));
    }

    public <T extends Response.Listener<Excursion> & Response.ErrorListener> void loadExcursion(String excursionId, T callback) {
        final String url = MscApplication.getConfiguration().getUrl("onboard_velbelia_excursion", excursionId);
        dispatch(new MappedRequest<>(url, Excursion.class, null, callback, callback));
    }

    public <T extends Response.Listener<VelbeliaExcursions> & Response.ErrorListener> void loadFilteredExcursions(VelbeliaFilters.FilterRequest filterRequest, T callback) {
        final String url = MscApplication.getConfiguration().getUrl("onboard_velbelia_filtered_excursions");
        // The URL takes no arguments, so the whole filter selection travels in filterRequest as
        // the body. The reply maps to the same VelbeliaExcursions type as the unfiltered lists.
        dispatch(new MappedRequest<>(filterRequest, url, VelbeliaExcursions.class, null, callback, callback));
    }

    public <T extends Response.Listener<VelbeliaFilters> & Response.ErrorListener> void loadFilters(T callback) {
        final String url = MscApplication.getConfiguration().getUrl("onboard_velbelia_filters");
        dispatch(new MappedRequest<>(url, VelbeliaFilters.class, null, callback, callback));
    }

    public <T extends Response.Listener<VelbeliaPackage> & Response.ErrorListener> void loadVelbeliaPackage(T callback) {
        final String url = MscApplication.getConfiguration().getUrl("onboard_velbelia_package");
        dispatch(new MappedRequest<>(url, VelbeliaPackage.class, null, callback, callback));
    }

    /** The booking (excursion-booking) is the request body. */
    public <T extends Response.Listener<RequestResult> & Response.ErrorListener> void bookExcursion(VelbeliaReservation.VelbeliaBooking booking, T callback) {
        final String url = MscApplication.getConfiguration().getUrl("onboard_velbelia_booking");
        // The reply maps to a generic RequestResult rather than to a reservation model, so the
        // callback learns the outcome only from that result.
        dispatch(new MappedRequest<>(booking, url, RequestResult.class, null, callback, callback));
    }

    public <T extends Response.Listener<ShipPositioning> & Response.ErrorListener> void loadShipPositioning(T callback) {
        final String url = MscApplication.getConfiguration().getUrl("onboard_ship_positioning");
        dispatch(new MappedRequest<>(url, ShipPositioning.class, null, callback, callback));
    }

    public <T extends Response.Listener<UsefullInformation.ThingtoSeeList> & Response.ErrorListener> void loadThingsToSee(String portCode, T callback) {
        // The three per-port guides (things to see, where to eat, what to eat) share this shape:
        // the port code goes in the URL and each maps to its own list type.
        final String url = MscApplication.getConfiguration().getUrl("onboard_things_to_see", portCode);
        dispatch(new MappedRequest<>(url, UsefullInformation.ThingtoSeeList.class, null, callback, callback));
    }

    /** One thing to see by its id (ThingsToSee.getType()), as a list of one. */
    public <T extends Response.Listener<UsefullInformation.ThingtoSeeList> & Response.ErrorListener> void loadThingToSee(String id, T callback) {
        // This shares ThingtoSeeList with loadThingsToSee, so one callback type handles both the
        // port list and this single lookup.
        final String url = MscApplication.getConfiguration().getUrl("onboard_thing_to_see", id);
        dispatch(new MappedRequest<>(url, UsefullInformation.ThingtoSeeList.class, null, callback, callback));
    }

    public <T extends Response.Listener<UsefullInformation.WhereToEatList> & Response.ErrorListener> void loadWhereToEat(String portCode, T callback) {
        // Like the other port guides, the port code is passed to getUrl unchecked.
        final String url = MscApplication.getConfiguration().getUrl("onboard_where_to_eat", portCode);
        dispatch(new MappedRequest<>(url, UsefullInformation.WhereToEatList.class, null, callback, callback));
    }

    public <T extends Response.Listener<UsefullInformation.WhatToEatList> & Response.ErrorListener> void loadWhatToEat(String portCode, T callback) {
        final String url = MscApplication.getConfiguration().getUrl("onboard_what_to_eat", portCode);
        dispatch(new MappedRequest<>(url, UsefullInformation.WhatToEatList.class, null, callback, callback));
    }
}
