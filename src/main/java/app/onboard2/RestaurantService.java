/*
 * Builds the onboard restaurant requests and hands each one to the inherited dispatch: reservation
 * cancel and booking, availability checks, single restaurants by id or QR data, menus and
 * restaurant lists. Most methods turn their inputs into a configured URL through getUrl and a
 * MappedRequest, with the caller's listener taking both result and error. getRestaurantByQrCode
 * chains calls instead: it loads a list from the valretia helper's URL and picks one entry locally
 * before answering. Inputs that shape the URL, such as a restaurant's location, a language or a
 * type code, are resolved here before the request is made.
 */
package app.onboard2;

import app.account.RequestDispatcher;
import app.account.ShipApiClient;
import app.request.DeserializingRequest;
import app.request.MappedRequest;
import app.network2.JsonRequest;
import app.network.Component;
import com.accenture.base.util.ErrorAwareListener;
import com.accenture.msc.MscApplication;
import com.accenture.msc.model.RequestResult;
import com.accenture.msc.model.language.Language;
import com.accenture.msc.model.qrCode.QrCodeLink;
import com.accenture.msc.model.restaurant.CancelRestaurantReservation;
import com.accenture.msc.model.restaurant.MenuDates;
import com.accenture.msc.model.restaurant.Restaurant;
import com.accenture.msc.model.restaurant.RestaurantAvailability;
import com.accenture.msc.model.restaurant.RestaurantReservation;
import com.accenture.msc.model.restaurant.Restaurants;
import com.accenture.msc.model.restaurant.RestaurantsFilter;
import com.accenture.msc.model.restaurant.RestaurantsFiltersResult;
import com.android.volley.Response;

import java.util.List;

public class RestaurantService extends RequestDispatcher {

    public RestaurantService(Component component, Object caller, ShipApiClient apiClient) {
        super(component, caller, apiClient);
    }

    public <T extends Response.Listener<Boolean> & Response.ErrorListener> void cancelRestaurantReservation(CancelRestaurantReservation cancelation, T listener) {
        // The cancellation object is given to MappedRequest with the URL and the reply is parsed
        // as a Boolean; the two methods below differ only in how they build that object.
        dispatch(new MappedRequest<>(
                cancelation,
                MscApplication.getConfiguration().getUrl("onboard_cancel_restaurant_reservation"),
                Boolean.class,
                null,
                listener,
                listener
        ));
    }

    public <T extends Response.Listener<Boolean> & Response.ErrorListener> void cancelRestaurantReservationById(String idRestaurantReservation, T listener) {
        cancelRestaurantReservation(new CancelRestaurantReservation(idRestaurantReservation), listener);
    }

    /**
     * Puts several reservation ids into one cancellation object, so they are all cancelled with a
     * single request.
     */
    public <T extends Response.Listener<Boolean> & Response.ErrorListener> void cancelRestaurantReservations(List<String> idRestaurantReservations, T listener) {
        cancelRestaurantReservation(new CancelRestaurantReservation(idRestaurantReservations), listener);
    }

    public <T extends Response.Listener<RestaurantsFiltersResult> & Response.ErrorListener> void checkRestaurantsAvailability(RestaurantsFilter params, Restaurants restaurants, T listener) {
        JsonRequest request = new MappedRequest<>(params,
                MscApplication.getConfiguration().getUrl("onboard_check_restaurants_availability"),
                RestaurantsFiltersResult.class,
                null,
                listener,
                listener
        );
        // With restaurants present both objects are attached through setArgs; otherwise only the
        // filter is.
        if (restaurants != null) {
            request.setArgs(params, restaurants);
        } else {
            request.setArgs(params);
        }
        dispatch(request);
    }

    public <T extends Response.Listener<RestaurantAvailability> & Response.ErrorListener> void getRestaurantAvailability(Restaurant restaurant,
                                                                                               int index,
                                                                                               T listener) {
        // Each optional value is sent as a name and value pair, with the name prefixed by "-" when
        // the value is absent. A null restaurant and index 0 give "-restaurantCode", "",
        // "-guests", "", while a restaurant with id R1 and index 2 give "restaurantCode", "R1",
        // "guests", "2". Only an index above zero counts as a guest number.
        String url = MscApplication.getConfiguration().getUrl("onboard_get_restaurant_availability",
                restaurant != null ? "restaurantCode" : "-restaurantCode",
                restaurant != null ? restaurant.getId() : "",
                index > 0 ? "guests" : "-guests",
                index > 0 ? String.valueOf(index) : "");
        dispatch(new MappedRequest<>(
                url,
                RestaurantAvailability.class,
                null,
                listener,
                listener
        ));
    }

    public <T extends Response.Listener<RestaurantAvailability> & Response.ErrorListener> void getDefaultRestaurantAvailability(Restaurant restaurant, T listener) {
        // -1 fails the index > 0 test, so the guest count is sent as absent.
        getRestaurantAvailability(restaurant, -1, listener);
    }

    public <T extends Response.Listener<Restaurant> & Response.ErrorListener> void deliverRestaurant(Restaurant restaurant, T listener) {
        // No request is made: the given restaurant is handed back at once and the error listener
        // is never used.
        listener.onResponse(restaurant);
    }

    public <T extends Response.Listener<Restaurant> & Response.ErrorListener> void getRestaurantById(Restaurant restaurant, T listener) {
        // A restaurant with a location is looked up by the location's id, otherwise by its own id;
        // restaurant must be non-null.
        dispatch(new MappedRequest<>(
                MscApplication.getConfiguration().getUrl("onboard_get_restaurant_by_id", restaurant.getLocation() == null ? restaurant.getId() : restaurant.getLocation().getId()),
                Restaurant.class,
                null,
                listener,
                listener
        ));
    }

    public <T extends Response.Listener<Restaurant> & Response.ErrorListener> void getRestaurantByQrCode(QrCodeLink qrCode, T listener) {
        // Loads the valretia restaurant list for the QR element id, then picks the matching child.
        getRestaurantsFromValretia(qrCode.getElementId(), new ErrorAwareListener<Restaurants>(Restaurants.class, listener) {
            @Override
            public void onResponse(Restaurants restaurants) {
                Restaurant restaurant = null;
                for (Restaurant item : restaurants.getChildren()) {
                    // Each child id is lowercased and compared exactly with the QR sub id; the
                    // first match wins, and if none matches the listener receives null.
                    if (item.getId().toLowerCase().equals(qrCode.getElementSubId())) {
                        restaurant = item;
                        break;
                    }
                }
                listener.onResponse(restaurant);
            }
        });
    }

    public <T extends Response.Listener<Restaurant> & Response.ErrorListener> void getRestaurantByQrLink(QrCodeLink qrCodeLink, T listener) {
        // The QR sub id is used when present, falling back to the element id.
        dispatch(new MappedRequest<>(
                MscApplication.getConfiguration().getUrl("onboard_get_restaurant_by_id", qrCodeLink.getElementSubId() == null ? qrCodeLink.getElementId() : qrCodeLink.getElementSubId()),
                Restaurant.class,
                null,
                listener,
                listener
        ));
    }

    public <T extends Response.Listener<MenuDates> & Response.ErrorListener> void getRestaurantMenu(Restaurant restaurant, Language language, T listener) {
        // The menu is requested in the given language's locale language, or in the app's language
        // code when language is null.
        JsonRequest request = new MappedRequest<>(
                MscApplication.getConfiguration().getUrl(
                        "onboard_get_restaurant_menu_by_id",
                        restaurant.getLocation() == null ? restaurant.getId() :
                                restaurant.getLocation().getId(),
                        language == null ? MscApplication.getLanguageCode() :
                                language.getLocale().getLanguage()),
                MenuDates.class,
                null,
                listener,
                listener
        );
        // The language is attached even when it is null.
        request.setArgs(language);
        dispatch(request);
    }

    /**
     * Reads from the valretia helper's URL through a DeserializingRequest instead of a configured
     * onboard key.
     */
    public <T extends Response.Listener<Restaurants> & Response.ErrorListener> void getRestaurantsFromValretia(String type, T listener) {
        dispatch(new DeserializingRequest<>(
                MscApplication.getConfiguration().getValretiaHelper().getRestaurants(type),
                Restaurants.class,
                null,
                listener,
                listener
        ));
    }

    public <T extends Response.Listener<Restaurants> & Response.ErrorListener> void getRestaurantsByType(String type, T listener) {
        // Three type codes are turned into quoted lists before going into the URL: "TH" becomes
        // "\"TH\",\"BTH\"", "FL" and "CL" are just quoted, and any other value is passed
        // unchanged. type must be non-null because equals is called on it.
        if (type.equals("TH")) {
            type = "\"TH\",\"BTH\"";
        } else if (type.equals("FL")) {
            type = "\"FL\"";
        } else if (type.equals("CL")) {
            type = "\"CL\"";
        }
        dispatch(new MappedRequest<>(
                MscApplication.getConfiguration().getUrl("onboard_get_restaurants", type),
                Restaurants.class,
                null,
                listener,
                listener
        ));
    }

    public <T extends Response.Listener<RequestResult> & Response.ErrorListener> void bookRestaurant(RestaurantReservation reservationDetails, T listener) {
        String url = MscApplication.getConfiguration().getUrl("onboard_restaurant_booking");
        // The option follows the old reservation id: with one the booking is sent as MODIFY,
        // without it as BOOK, and the caller's object is changed before dispatch.
        reservationDetails.setOptions(reservationDetails.getOldReservationId() != null ? RestaurantReservation.RestaurantReservationOptions.MODIFY : RestaurantReservation.RestaurantReservationOptions.BOOK);
        dispatch(new MappedRequest<>(
                reservationDetails,
                url,
                RequestResult.class,
                null,
                listener,
                listener
        ));
    }

}
