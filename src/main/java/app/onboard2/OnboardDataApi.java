/*
 * Requests the guest's onboard personal data: cruise and booking, billing, purchases, add-ons,
 * dining, flights, home page, FAQs, and loyalty cards and points. The network methods resolve a
 * configuration URL key and dispatch one request whose parsed class matches the callback's type.
 * Two flows differ. Client recognition patches the stored logged account before forwarding. The
 * voyager-card and point-collection calls fall back to JSON bundled in the app assets when the
 * network request fails. The asset readers run synchronously on the calling thread.
 */
package app.onboard2;

import com.accenture.msc.MscApplication;
import com.accenture.msc.model.embarkationProcedure.EmbarkationProcedures;
import com.accenture.msc.model.faq.Faqs;
import com.accenture.msc.model.homePage.HomePageValretia;
import com.accenture.msc.model.personalinfo.BookingInfoWrapper;
import com.accenture.msc.model.personalinfo.ClientRecognitionOnBoard;
import com.accenture.msc.model.personalinfo.DiningInfo;
import com.accenture.msc.model.personalinfo.Flights;
import com.accenture.msc.model.personalinfo.FoodBeverageOnBoardPurchasedList;
import com.accenture.msc.model.personalinfo.MscVoyagerClub;
import com.accenture.msc.model.personalinfo.PackageIncluded;
import com.accenture.msc.model.personalinfo.billing.Billing;
import com.accenture.msc.model.personalinfo.billing.BillingCompact;
import com.accenture.msc.model.security.LoggedAccount;

import app.account.RequestDispatcher;
import app.account.ShipApiClient;
import app.common.BaseApplication;
import app.network2.JsonRequest;
import app.request.ArrayRequest;
import app.request.GenericRequest;
import app.request.MappedRequest;
import com.android.volley.Response;

import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Every "valretia_" key here is sent as an ArrayRequest. The "onboard_" keys go through
 * MappedRequest or GenericRequest.
 */
public class OnboardDataApi extends RequestDispatcher {
    public OnboardDataApi(app.network.Component component, Object tag, ShipApiClient shipApiClient) {
        super(component, tag, shipApiClient);
    }

    /**
     * Merges the recognition response into the logged account, saves the account only when
     * something changed, then forwards the response; with no logged account or identity, the
     * response is forwarded untouched.
     */
    private static void applyClientRecognition(Response.Listener callback, ClientRecognitionOnBoard response) {
        final LoggedAccount loggedAccount = MscApplication.getLoggedAccount();
        boolean personalDataUpdate = false;
        if (loggedAccount != null && loggedAccount.identity != null) {
            // If experience is null, take it from the recognition response
            if (loggedAccount.identity.getBooking().getExperience()==null) {
                // The experience is copied from the response's booking into the identity's
                // booking, then from there into the account's own booking, so both bookings hold
                // the same value afterwards.
                loggedAccount.identity.getBooking().setExperience(response.getPassengerInformation().getPassenger().getBooking().getExperience());
                loggedAccount.getBooking().setExperience(loggedAccount.identity.getBooking().getExperience());
                personalDataUpdate = true;
            }
            // If the picture differs, update it
            if (!loggedAccount.identity.getPicture().equals(response.getPassengerInformation().getPassenger().getPicture())){
                loggedAccount.identity.setPicture(response.getPassengerInformation().getPassenger().getPicture());
                personalDataUpdate = true;
            }

            // One store covers both updates; when neither the experience nor the picture changed,
            // nothing is written.
            if (personalDataUpdate) {
                MscApplication.storeLoggedAccount(loggedAccount);
            }
        }

        // Forwarded in every branch after any store, so listeners read the already updated
        // account.
        callback.onResponse(response);
    }

    public <T extends Response.Listener<MscVoyagerClub.CardsMscClub> & Response.ErrorListener> void getVoyagerClubCards(T callback) {
        final String url = MscApplication.getConfiguration().getUrl("valretia_get_voyager_club_cards");
        // Two card calls exist: this one uses the valretia key with ArrayRequest and has no
        // fallback, while getVoyagerCards uses an onboard key and falls back to the assets.
        dispatch(new ArrayRequest<>(url, MscVoyagerClub.CardsMscClub.class, null, callback, callback));
    }

    /**
     * Reads config/jsonClubCard.json from the app assets on the calling thread; try-with-resources
     * closes the reader on both success and failure.
     */
    public <T extends Response.Listener<MscVoyagerClub.CardsMscClub> & Response.ErrorListener> void loadCardsFromAssets(T callback) {
        try (InputStreamReader reader = new InputStreamReader(
                    MscApplication.getInstance().getAssets().open("config/jsonClubCard.json"))) {
            final MscVoyagerClub.CardsMscClub cards = BaseApplication.getGsonHelper().fromReader(reader, MscVoyagerClub.CardsMscClub.class);
            callback.onResponse(cards);
        } catch (IOException e) {
            // A missing or unreadable asset is wrapped in a VolleyError, so the caller handles it
            // the same way as a network failure.
            callback.onErrorResponse(new com.android.volley.VolleyError(e));
        }
    }

    public <T extends Response.Listener<BookingInfoWrapper> & Response.ErrorListener> void getMyCruise(T callback) {
        final String url = MscApplication.getConfiguration().getUrl("valretia_get_my_cruise");
        dispatch(new ArrayRequest<>(url, BookingInfoWrapper.class, null, callback, callback));
    }

    public <T extends Response.Listener<Billing> & Response.ErrorListener> void getBillingInfo(T callback) {
        final String url = MscApplication.getConfiguration().getUrl("onboard_get_billing_info");
        dispatch(new MappedRequest<>(url, Billing.class, null, callback, callback));
    }

    public <T extends Response.Listener<BillingCompact> & Response.ErrorListener> void getBillingCompact(T callback) {
        // Billing comes in a full and a summary form from two keys, parsed into Billing and
        // BillingCompact respectively.
        final String url = MscApplication.getConfiguration().getUrl("onboard_get_billing_summary");
        dispatch(new MappedRequest<>(url, BillingCompact.class, null, callback, callback));
    }

    public <T extends Response.Listener<PackageIncluded.PackageIncludedAggregation> & Response.ErrorListener> void getPurchasedItems(T callback) {
        final String url = MscApplication.getConfiguration().getUrl("valretia_get_purchased_items");
        // getPurchasedItems and getPackageIncluded both parse PackageIncludedAggregation, from the
        // valretia purchased-items key and the onboard personal-amenity key respectively.
        dispatch(new ArrayRequest<>(url, PackageIncluded.PackageIncludedAggregation.class, null, callback, callback));
    }

    public <T extends Response.Listener<Faqs> & Response.ErrorListener> void getVoyagerClubFaq(T callback) {
        final String url = MscApplication.getConfiguration().getUrl("onboard_voyager_club_faq");
        dispatch(new MappedRequest<>(url, Faqs.class, null, callback, callback));
    }

    public <T extends Response.Listener<Faqs> & Response.ErrorListener> void getVoyagerClubTec(T callback) {
        // The FAQ and terms calls share the Faqs type and differ only in their key.
        final String url = MscApplication.getConfiguration().getUrl("onboard_voyager_club_tec");
        dispatch(new MappedRequest<>(url, Faqs.class, null, callback, callback));
    }

    public <T extends Response.Listener<PackageIncluded.AddOnAggregation> & Response.ErrorListener> void getAddOns(T callback) {
        final String url = MscApplication.getConfiguration().getUrl("onboard_get_addon");
        dispatch(new MappedRequest<>(url, PackageIncluded.AddOnAggregation.class, null, callback, callback));
    }

    public <T extends Response.Listener<FoodBeverageOnBoardPurchasedList> & Response.ErrorListener> void getFoodBeveragePurchased(T callback) {
        final String url = MscApplication.getConfiguration().getUrl("onboard_purchased_food_and_beverage");
        dispatch(new MappedRequest<>(url, FoodBeverageOnBoardPurchasedList.class, null, callback, callback));
    }

    public <T extends Response.Listener<ClientRecognitionOnBoard> & Response.ErrorListener> void getMe(T callback) {
        final String url = MscApplication.getConfiguration().getUrl("valretia_get_me");
        // getMe and getClientRecognition both parse ClientRecognitionOnBoard, but only the latter
        // goes through applyClientRecognition and updates the stored account.
        dispatch(new ArrayRequest<>(url, ClientRecognitionOnBoard.class, null, callback, callback));
    }

    public <T extends Response.Listener<ClientRecognitionOnBoard> & Response.ErrorListener> void getClientRecognition(T callback) {
        final String url = MscApplication.getConfiguration().getUrl("onboard_client_recognition");
        JsonRequest<ClientRecognitionOnBoard> networkRequest = new MappedRequest<>(url, ClientRecognitionOnBoard.class,
                null, response -> applyClientRecognition(callback, response), callback);
        // The current language code is set as the request's arguments before the request is
        // dispatched.
        networkRequest.setArgs(MscApplication.getLanguageCode());
        dispatch(networkRequest);
    }

    public <T extends Response.Listener<MscVoyagerClub.ClubPointCollections> & Response.ErrorListener> void getVoyagerPointCollections(T callback) {
        final String url = MscApplication.getConfiguration().getUrl("onboard_get_voyager_point_collection");
        // A network failure does not reach the caller directly: the error listener loads the
        // bundled point collections and reports them as a success.
        dispatch(new GenericRequest<>(url, MscVoyagerClub.ClubPointCollections.class,
                null, callback, error -> loadClubPointCollectionsFromAssets(callback, error)));
    }

    // Falls back to the bundled point collections when the request fails
    private static void loadClubPointCollectionsFromAssets(Response.Listener callback, com.android.volley.VolleyError error) {
        // The network error is not forwarded; if the asset read fails too, the caller gets the
        // IOException wrapped in a new VolleyError, through a cast that holds because
        // getVoyagerPointCollections' bound makes its callback an ErrorListener.
        try (InputStreamReader reader = new InputStreamReader(
                    MscApplication.getInstance().getAssets().open("config/jsonClubPointCollections.json"))) {
            final MscVoyagerClub.ClubPointCollections pointCollections = BaseApplication.getGsonHelper().fromReader(reader, MscVoyagerClub.ClubPointCollections.class);
            callback.onResponse(pointCollections);
        } catch (IOException e) {
            ((Response.ErrorListener) callback).onErrorResponse(new com.android.volley.VolleyError(e));
        }
    }

    // Falls back to the bundled cards when the request fails
    private <T extends Response.Listener<MscVoyagerClub.CardsMscClub> & Response.ErrorListener> void retryCardsFromAssets(T callback, com.android.volley.VolleyError error) {
        // Delegates to the public asset loader, so a failed card request and a direct asset load
        // deliver the same bundled cards.
        loadCardsFromAssets(callback);
    }

    public <T extends Response.Listener<DiningInfo> & Response.ErrorListener> void getDiningInfo(T callback) {
        final String url = MscApplication.getConfiguration().getUrl("onboard_get_dining_info");
        dispatch(new MappedRequest<>(url, DiningInfo.class, null, callback, callback));
    }

    public <T extends Response.Listener<EmbarkationProcedures> & Response.ErrorListener> void getEmbarkationProcedures(T callback) {
        final String url = MscApplication.getConfiguration().getUrl("valretia_get_embarkation_procedures");
        dispatch(new ArrayRequest<>(url, EmbarkationProcedures.class, null, callback, callback));
    }

    public <T extends Response.Listener<Flights> & Response.ErrorListener> void getFlights(T callback) {
        final String url = MscApplication.getConfiguration().getUrl("onboard_get_flights_information");
        dispatch(new MappedRequest<>(url, Flights.class, null, callback, callback));
    }

    public <T extends Response.Listener<HomePageValretia> & Response.ErrorListener> void getHomePage(T callback) {
        final String url = MscApplication.getConfiguration().getUrl("valretia_get_home_page");
        dispatch(new ArrayRequest<>(url, HomePageValretia.class, null, callback, callback));
    }

    public <T extends Response.Listener<PackageIncluded.PackageIncludedAggregation> & Response.ErrorListener> void getPackageIncluded(T callback) {
        final String url = MscApplication.getConfiguration().getUrl("onboard_get_personal_amenity");
        dispatch(new MappedRequest<>(url, PackageIncluded.PackageIncludedAggregation.class, null, callback, callback));
    }

    public <T extends Response.Listener<MscVoyagerClub.CardsMscClub> & Response.ErrorListener> void getVoyagerCards(T callback) {
        final String url = MscApplication.getConfiguration().getUrl("onboard_get_voyager_cards");
        // On a network error the bundled cards are loaded instead, so the callback's error method
        // is reached only when the asset read fails as well.
        dispatch(new GenericRequest<>(url, MscVoyagerClub.CardsMscClub.class, null, callback,
                error -> retryCardsFromAssets(callback, error)));
    }
}
