/*
 * Issues the requests for Valralia shows and theatre shows: reading show data, checking
 * availability, and booking, cancelling and ordering menus, each passed to the inherited dispatch.
 * Several methods set a reservation option or attach arguments to the request before dispatching,
 * and the caller's listener takes both result and error. getTheatreLocationsByShow differs from
 * the rest by reading the full valretia theatre list and filtering it locally before the listener
 * sees it, whereas getTheatreShow asks the server for one show by id.
 */
package app.onboard2;

import app.account.RequestDispatcher;
import app.account.ShipApiClient;
import app.request.DeserializingRequest;
import app.request.MappedRequest;
import app.network2.JsonRequest;
import app.network.Component;
import com.accenture.msc.MscApplication;
import com.accenture.msc.model.RequestResult;
import com.accenture.msc.model.valralia.ValraliaDuSoleils;
import com.accenture.msc.model.valralia.ValraliaReservations;
import com.accenture.msc.model.valralia.ValraliaShowReference;
import com.accenture.msc.model.valralia.MenuReservation;
import com.accenture.msc.model.foodAndBeverage.ExtendBookingResponse;
import com.accenture.msc.model.restaurant.RestaurantsFilter;
import com.accenture.msc.model.restaurant.RestaurantsFiltersResult;
import com.accenture.msc.model.theatreShow.TheatreLocation;
import com.accenture.msc.model.theatreShow.TheatreLocations;
import com.accenture.msc.model.theatreShow.TheatreReservation;
import com.accenture.msc.model.theatreShow.TheatreShows;
import com.android.volley.Response;

import java.util.Date;
import java.util.Iterator;

/**
 * Requests for Valralia shows, theatre shows and their bookings. Methods that read "FromValretia" use
 * the valretia helper's URLs with DeserializingRequest. The others use configured onboard keys with
 * MappedRequest.
 */
public class ValraliaTheatreService extends RequestDispatcher {

    public ValraliaTheatreService(Component activity, Object caller, ShipApiClient apiClient) {
        super(activity, caller, apiClient);
    }

    public <T extends Response.Listener<RequestResult> & Response.ErrorListener> void bookValralia(T listener, ValraliaReservations valraliaReservations) {
        // The reservations object is handed over unchanged, with no option set, unlike the theatre
        // booking below.
        String url = MscApplication.getConfiguration().getUrl("onboard_valralia_book");
        dispatch(new MappedRequest<>(
                valraliaReservations,
                url,
                RequestResult.class,
                null,
                listener,
                listener
        ));
    }

    public <T extends Response.Listener<RequestResult> & Response.ErrorListener> void bookTheatreReservation(TheatreReservation theatreReservation, T listener) {
        String url = MscApplication.getConfiguration().getUrl("onboard_book_theatre_reservation");
        // BOOK is always set here, replacing whatever option the caller had put on the
        // reservation.
        theatreReservation.setOptions(TheatreReservation.TheatreReservationOptions.BOOK);
        dispatch(new MappedRequest<>(
                theatreReservation,
                url,
                RequestResult.class,
                null,
                listener,
                listener
        ));
    }

    public <T extends Response.Listener<Boolean> & Response.ErrorListener> void cancelTheatreShow(String theatreBookID, T listener) {
        // The booking id goes into the URL and also into a new reservation whose show time carries
        // that id, with both dates set to now, the numeric fields set to zero and both flags
        // false. The REMOVE option is set on it, and the reply is parsed as a Boolean.
        String url = MscApplication.getConfiguration().getUrl("onboard_cancel_theatre", theatreBookID);
        TheatreReservation theatreReservation = new TheatreReservation();
        theatreReservation.setTime(new TheatreShows.ShowTime(new Date(), new Date(), 0, theatreBookID, 0, 0, false, false));
        theatreReservation.setOptions(TheatreReservation.TheatreReservationOptions.REMOVE);
        dispatch(new MappedRequest<>(
                theatreReservation,
                url,
                Boolean.class,
                null,
                listener,
                listener
        ));
    }

    public <T extends Response.Listener<RestaurantsFiltersResult> & Response.ErrorListener> void checkValraliaAvailability(RestaurantsFilter params, T listener) {
        String url = MscApplication.getConfiguration().getUrl("onboard_valralia_availability");
        // The filter is passed both to MappedRequest and to setArgs.
        JsonRequest request = new MappedRequest<>( params,url, RestaurantsFiltersResult.class, null, listener, listener );
        request.setArgs(params);
        dispatch(request);
    }

    public <T extends Response.Listener<ValraliaDuSoleils> & Response.ErrorListener> void getValraliaShow(ValraliaShowReference showReference, T listener) {
        // The show id selects the URL, and the whole reference is attached through setArgs.
        String url = MscApplication.getConfiguration().getUrl("onboard_valralia_data", showReference.getShowId());
        JsonRequest request = new MappedRequest<>(url,ValraliaDuSoleils.class, null, listener, listener);
        request.setArgs(showReference);
        dispatch(request);
    }

    public <T extends Response.Listener<ValraliaDuSoleils> & Response.ErrorListener> void getValraliaShowsFromValretia(T listener) {
        String url = MscApplication.getConfiguration().getValretiaHelper().getValraliaUrl();
        dispatch(new DeserializingRequest<>(url, ValraliaDuSoleils.class, null, listener, listener));
    }

    public <T extends Response.Listener<ValraliaDuSoleils> & Response.ErrorListener> void getValraliaMain(T listener) {
        String url = MscApplication.getConfiguration().getUrl("onboard_valralia_main");
        dispatch(new MappedRequest<>(url, ValraliaDuSoleils.class, null, listener, listener));
    }

    public <T extends Response.Listener<TheatreLocations> & Response.ErrorListener> void getTheatreLocationsFromValretia(T listener) {
        String url = MscApplication.getConfiguration().getValretiaHelper().getTheatreUrl();
        dispatch(new DeserializingRequest<>(url, TheatreLocations.class, null, listener, listener));
    }

    public <T extends Response.Listener<TheatreLocations> & Response.ErrorListener> void getTheatreLocationsByShow(String id, T listener) {
        String url = MscApplication.getConfiguration().getValretiaHelper().getTheatreUrl();
        // Only the success callback is custom; errors go straight to listener. Show ids must match
        // exactly, while show names match ignoring case. For example, with id "a", locations
        // holding shows with ids [a, b] and [c], whose names differ from "a", end as one location
        // holding [a].
        dispatch(new DeserializingRequest<TheatreLocations>(url, TheatreLocations.class, null, locations -> {
            // The valretia list holds every show, so only those whose id or name is the given one
            // are kept, and locations left without a show are dropped.
            for (Iterator<TheatreLocation> l = locations.iterator(); l.hasNext(); ) {
                TheatreShows shows = l.next().getTheatreShows();
                for (Iterator<TheatreShows.TheatreShow> s = shows.iterator(); s.hasNext(); ) {
                    TheatreShows.TheatreShow show = s.next();
                    if (!id.equals(show.getId()) && !id.equalsIgnoreCase(show.getShowName())) s.remove();
                }
                // Removal goes through each iterator, so the lists are trimmed while they are
                // walked, without a second pass; a location is checked only after its shows have
                // been filtered.
                if (shows.isEmpty()) l.remove();
            }
            // The listener gets the same locations object, now trimmed; it may be empty when
            // nothing matched.
            listener.onResponse(locations);
        }, listener));
    }

    public <T extends Response.Listener<TheatreLocations> & Response.ErrorListener> void getTheatreList(T listener) {
        // Reads the full configured theatre list with no filtering, unlike
        // getTheatreLocationsByShow.
        String url = MscApplication.getConfiguration().getUrl("onboard_get_theatre_list");
        dispatch(new MappedRequest<>(
                url,
                TheatreLocations.class,
                null,
                listener,
                listener
        ));
    }

    public <T extends Response.Listener<TheatreLocations> & Response.ErrorListener> void getTheatreShow(String id, T listener) {
        // Unlike getTheatreLocationsByShow, the id here goes into the URL, so the server does the
        // selection.
        String url = MscApplication.getConfiguration().getUrl("onboard_get_theatre_show", id);
        dispatch(new MappedRequest<>(
                url,
                TheatreLocations.class,
                null,
                listener,
                listener
        ));
    }

    public <T extends Response.Listener<ExtendBookingResponse> & Response.ErrorListener> void bookValraliaMenu(MenuReservation menuReservation, T listener) {
        // The menu reservation is sent with the URL and the reply is parsed as an
        // ExtendBookingResponse.
        String url = MscApplication.getConfiguration().getUrl("onboard_valralia_menu");
        dispatch(new MappedRequest<>(
                menuReservation,
                url,
                ExtendBookingResponse.class,
                null,
                listener,
                listener
        ));
    }

    // The same requests under the names their callers use.

    public <T extends Response.Listener<RequestResult> & Response.ErrorListener> void makeReservation(TheatreReservation theatreReservation, T listener) {
        // Delegates to bookTheatreReservation, so the BOOK option is forced here too.
        bookTheatreReservation(theatreReservation, listener);
    }

    public <T extends Response.Listener<Boolean> & Response.ErrorListener> void cancelTicket(String theatreBookID, T listener) {
        cancelTheatreShow(theatreBookID, listener);
    }
}
