/*
 * Builds and queues asynchronous requests for the onboard food and beverage endpoints: drink
 * lists, drink categories, a single drink, drink reservations, restaurant availability and
 * restaurant bookings. Each public method looks up its URL in the application configuration by
 * key, sometimes filling in an id, wraps it in a JsonRequest typed to the expected response, and
 * hands it to the inherited enqueue. One callback object serves as both success and error listener
 * through the intersection type T. requestDrinkById routes its reply through onDrinksLoaded to
 * narrow a Drinks result to one Drink, while returnDrink answers at once without any request.
 */
package app.onboard2;

import com.accenture.msc.MscApplication;
import com.accenture.msc.model.RequestResult;
import com.accenture.msc.model.foodAndBeverage.Drink;
import com.accenture.msc.model.foodAndBeverage.Drinks;
import com.accenture.msc.model.foodAndBeverage.ExtendBookingResponse;
import com.accenture.msc.model.foodAndBeverage.ExtendsBooking;
import com.accenture.msc.model.foodAndBeverage.FandBCategory;
import com.accenture.msc.model.foodAndBeverage.FoodBeverageReservation;
import com.accenture.msc.model.restaurant.RestaurantsFilter;
import com.accenture.msc.model.restaurant.RestaurantsFiltersResult;

import app.account.RequestDispatcher;
import app.account.ShipApiClient;
import app.network.Component;
import app.network2.JsonRequest;
import app.request.DeserializingRequest;
import app.request.MappedRequest;

import com.android.volley.Response;

public class DrinkRequests extends RequestDispatcher {
    public DrinkRequests(Component component, Object recipient, ShipApiClient client) {
        super(component, recipient, client);
    }

    /**
     * The reservation goes in ahead of the URL, the constructor form used in this class whenever
     * an object is sent. The reply is delivered as a RequestResult to the same callback that also
     * receives errors.
     */
    @SuppressWarnings("unchecked")
    public <T extends Response.Listener<RequestResult> & Response.ErrorListener> void bookDrinks(FoodBeverageReservation r, T callback) {
        String url = MscApplication.getConfiguration().getUrl("onboard_book_drinks");

        JsonRequest<RequestResult> req = new MappedRequest<>(r, url,
                RequestResult.class, null, callback, callback
        );
        enqueue(req);
    }

    @SuppressWarnings("unchecked")
    public <T extends Response.Listener<RestaurantsFiltersResult> & Response.ErrorListener> void checkRestaurantAvailability(RestaurantsFilter filter, T callback) {
        final String url = MscApplication.getConfiguration().getUrl("onboard_get_f_beverage_check_restaurant_availability");
        JsonRequest<RestaurantsFiltersResult> r = new MappedRequest<>(
                filter, url, RestaurantsFiltersResult.class, null, callback, callback
        );
        // Besides being the request's first argument, the filter is also set as the request's
        // args; bookDrinks and bookRestaurant make no such second call.
        r.setArgs(filter);
        enqueue(r);
    }

    @SuppressWarnings("unchecked")
    public <T extends Response.Listener<ExtendBookingResponse> & Response.ErrorListener> void bookRestaurant(ExtendsBooking booking, T callback) {
        final String url = MscApplication.getConfiguration().getUrl("onboard_restaurant_booking");
        JsonRequest<ExtendBookingResponse> r = new MappedRequest<>(
                booking, url, ExtendBookingResponse.class, null, callback, callback
        );
        enqueue(r);
    }

    /**
     * Only the given drink's id is used to build the URL. The reply is parsed as a whole Drinks
     * listing, not as a single Drink.
     */
    @SuppressWarnings("unchecked")
    public <T extends Response.Listener<Drink> & Response.ErrorListener> void requestDrinkById(Drink baseDrink, T callback) {
        String url = MscApplication.getConfiguration().getUrl("onboard_get_drink_by_id", new Object[]{baseDrink.getId()});

        // The success listener is a lambda so the Drinks result is reduced by onDrinksLoaded
        // before the caller sees it; errors go straight to callback.
        JsonRequest<Drinks> r = new MappedRequest<>(
                url, Drinks.class, null, drinks -> onDrinksLoaded(callback, drinks), callback
        );
        enqueue(r);
    }


    /**
     * Answers synchronously on the caller's thread with the drink it was given, giving the same
     * Listener<Drink> result shape as requestDrinkById without any network call.
     */
    @SuppressWarnings("unchecked")
    public <T extends Response.Listener<Drink> & Response.ErrorListener> void returnDrink(Drink drink, T callback) {
        callback.onResponse(drink);
    }

    /**
     * Takes the first drink of the first category, or null when drinks is empty or that drink is
     * null; the callback receives null rather than being skipped. For example, categories A with
     * d1 and d2, then B with d3, yield d1. The raw listener type lets requestDrinkById pass its
     * typed callback through.
     */
    private static void onDrinksLoaded(Response.Listener callback, Drinks drinks) {
        Drink resultDrink = null;

        if (!drinks.isEmpty()) {
            FandBCategory category = drinks.getCategoryList().get(0);
            Drink drink = category.getDrinks().get(0);
            if (drink != null) {
                resultDrink = drink;
            }
        }
        callback.onResponse(resultDrink);
    }

    @SuppressWarnings("unchecked")
    public <T extends Response.Listener<Drinks> & Response.ErrorListener> void requestDrinks(T callback) {
        String url = MscApplication.getConfiguration().getUrl("onboard_get_drinks");

        JsonRequest<Drinks> r = new MappedRequest<>(
                url, Drinks.class, null, callback, callback
        );
        enqueue(r);
    }

    @SuppressWarnings("unchecked")
    public <T extends Response.Listener<Drinks> & Response.ErrorListener> void requestFoodAndBeverageDrinks(T callback) {
        // The URL comes from the valretia helper rather than a configuration key, and
        // DeserializingRequest is used instead of MappedRequest.
        String url = MscApplication.getConfiguration().getValretiaHelper().getFoodAndBeverageUrl();

        JsonRequest<Drinks> r = new DeserializingRequest<>(
                url, Drinks.class, null, callback, callback
        );
        enqueue(r);
    }

    /**
     * The id is substituted into the configured URL; the reply is parsed as Drinks, the same type
     * requestDrinkCategories uses for the full category list.
     */
    @SuppressWarnings("unchecked")
    public <T extends Response.Listener<Drinks> & Response.ErrorListener> void requestDrinkCategoryById(String id, T callback) {
        String url = MscApplication.getConfiguration().getUrl("onboard_get_f_beverage_category_by_id", new Object[]{id});

        JsonRequest<Drinks> r = new MappedRequest<>(
                url, Drinks.class, null, callback, callback
        );
        enqueue(r);
    }

    @SuppressWarnings("unchecked")
    public <T extends Response.Listener<Drinks> & Response.ErrorListener> void requestDrinkCategories(T callback) {
        String url = MscApplication.getConfiguration().getUrl("onboard_get_f_beverage_categories");

        JsonRequest<Drinks> r = new MappedRequest<>(
                url, Drinks.class, null, callback, callback
        );
        enqueue(r);
    }
}
