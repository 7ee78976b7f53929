/*
 * Each method resolves its URL from a configuration key, builds a MappedRequest typed to its
 * response model and sends it through the inherited dispatch. Lookups place an id inside the URL.
 * Availability, search and booking pass an object as the first constructor argument, which the
 * request carries as the body. Each callback serves as both listeners, so it receives either the
 * model or the error.
 */
package app.onboard2;

import com.accenture.msc.MscApplication;
import com.accenture.msc.connectivity.parse.WellnessTreatmentAvailabilitySerializer;
import com.accenture.msc.model.DataTime;
import com.accenture.msc.model.RequestResult;
import com.accenture.msc.model.passenger.Passenger;
import com.accenture.msc.model.wellness.WellnessReservation;
import com.accenture.msc.model.wellness.WellnessCategories;
import com.accenture.msc.model.wellness.WellnessCategory;
import com.accenture.msc.model.wellness.WellnessFilter;
import com.accenture.msc.model.wellness.WellnessTreatment;
import com.accenture.msc.model.wellness.WellnessTreatments;

import app.account.RequestDispatcher;
import app.account.ShipApiClient;
import app.network.Component;
import app.request.MappedRequest;
import com.android.volley.Response;

/**
 * Wellness lookups: categories, the treatments of a category, one treatment and the filter.
 * Each method maps one configuration URL key to one response type; ids travel as URL arguments.
 */
public class WellnessRequests extends RequestDispatcher {

    /**
     * The component, tag and ship API client are handed to RequestDispatcher unchanged.
     */
    public WellnessRequests(Component component, Object tag, ShipApiClient shipApiClient) {
        super(component, tag, shipApiClient);
    }

    public <T extends Response.Listener<WellnessCategories> & Response.ErrorListener> void loadCategories(T callback) {
        final String url = MscApplication.getConfiguration().getUrl("onboard_wellness_categories");
        dispatch(new MappedRequest<>(url, WellnessCategories.class, null, callback, callback));
    }

    public <T extends Response.Listener<WellnessTreatments> & Response.ErrorListener> void loadTreatments(WellnessCategory category, T callback) {
        // category.getCategoryCode() is evaluated first, so a null category throws before any
        // request exists.
        final String url = MscApplication.getConfiguration().getUrl("onboard_wellness_treatments", category.getCategoryCode());
        dispatch(new MappedRequest<>(url, WellnessTreatments.class, null, callback, callback));
    }

    public <T extends Response.Listener<WellnessTreatment> & Response.ErrorListener> void loadTreatment(WellnessTreatment treatment, T callback) {
        // Only the id of the treatment passed in is read. The reply is mapped into a new
        // WellnessTreatment delivered to the callback.
        final String url = MscApplication.getConfiguration().getUrl("onboard_wellness_treatment", treatment.getId());
        dispatch(new MappedRequest<>(url, WellnessTreatment.class, null, callback, callback));
    }

    /** The free times of a treatment for one guest; the ids travel in the body. */
    public <T extends Response.Listener<DataTime> & Response.ErrorListener> void loadAvailability(Passenger passenger, WellnessTreatment treatment, T callback) {
        final String url = MscApplication.getConfiguration().getUrl("onboard_wellness_availability");
        // Only the passenger id and the treatment id are taken from the two objects. Both objects
        // must be non-null, or this line throws before dispatch.
        WellnessTreatmentAvailabilitySerializer.TreatmentAvailabilityRequest request = new WellnessTreatmentAvailabilitySerializer.TreatmentAvailabilityRequest(passenger.getPassengerId(), treatment.getId());
        dispatch(new MappedRequest<>(request, url, DataTime.class, null, callback, callback));
    }

    /** The treatments matching the filter's selections (search-spa-treatment body). */
    public <T extends Response.Listener<WellnessTreatments> & Response.ErrorListener> void searchTreatments(WellnessFilter filter, T callback) {
        final String url = MscApplication.getConfiguration().getUrl("onboard_wellness_search");
        // The body is whatever generateSender returns at call time, and the URL takes no
        // arguments.
        dispatch(new MappedRequest<>(filter.generateSender(), url, WellnessTreatments.class, null, callback, callback));
    }

    /** The spa booking (spa-booking) is the request body. */
    public <T extends Response.Listener<RequestResult> & Response.ErrorListener> void sendReservation(WellnessReservation.ReservationWellnessSend reservation, T callback) {
        final String url = MscApplication.getConfiguration().getUrl("onboard_wellness_booking");
        // Like the excursion booking, the answer maps to a generic RequestResult.
        dispatch(new MappedRequest<>(reservation, url, RequestResult.class, null, callback, callback));
    }

    public <T extends Response.Listener<WellnessFilter> & Response.ErrorListener> void loadFilter(T callback) {
        // The WellnessFilter delivered here is the type searchTreatments takes, so a loaded filter
        // can be passed back to it for searching.
        final String url = MscApplication.getConfiguration().getUrl("onboard_wellness_filter");
        dispatch(new MappedRequest<>(url, WellnessFilter.class, null, callback, callback));
    }
}
