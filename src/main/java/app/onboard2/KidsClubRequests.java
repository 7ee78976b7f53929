/*
 * Each method reads its URL from the app configuration by a fixed key and wraps it in a
 * MappedRequest typed to the response model. It then hands that request to the inherited dispatch.
 * None of these methods adds a URL argument or a request body, so the URL key is the only input.
 */
package app.onboard2;

import com.accenture.msc.MscApplication;
import com.accenture.msc.model.PointOfInterest.PointsOfInterest;
import com.accenture.msc.model.faq.Faqs;
import com.accenture.msc.model.kidsAndFamily.KidsAndFamilyMenu;

import app.account.RequestDispatcher;
import app.account.ShipApiClient;
import app.network.Component;
import app.request.MappedRequest;
import com.android.volley.Response;

/**
 * Kids club and family lookups: the kids and Lorsa Lin menus, the FAQ and the points of interest.
 * Each method maps one configuration URL key to one response type.
 */
public class KidsClubRequests extends RequestDispatcher {

    /**
     * The component, tag and ship API client are passed unchanged to RequestDispatcher, which
     * supplies the dispatch these methods call.
     */
    public KidsClubRequests(Component component, Object tag, ShipApiClient shipApiClient) {
        super(component, tag, shipApiClient);
    }

    /**
     * The callback type must implement both Volley listeners. It is passed as both listener
     * arguments, so the same object receives either the parsed Faqs or the error.
     */
    public <T extends Response.Listener<Faqs> & Response.ErrorListener> void loadFaqs(T callback) {
        final String url = MscApplication.getConfiguration().getUrl("onboard_faq");
        dispatch(new MappedRequest<>(url, Faqs.class, null, callback, callback));
    }

    public <T extends Response.Listener<KidsAndFamilyMenu> & Response.ErrorListener> void loadKidsMenu(T callback) {
        final String url = MscApplication.getConfiguration().getUrl("onboard_kids_menu");
        dispatch(new MappedRequest<>(url, KidsAndFamilyMenu.class, null, callback, callback));
    }

    /**
     * This maps to the same KidsAndFamilyMenu type as the kids menu; only the configuration key
     * differs.
     */
    public <T extends Response.Listener<KidsAndFamilyMenu> & Response.ErrorListener> void loadLorsaLinMenu(T callback) {
        final String url = MscApplication.getConfiguration().getUrl("onboard_lorsa_lin_menu");
        dispatch(new MappedRequest<>(url, KidsAndFamilyMenu.class, null, callback, callback));
    }

    public <T extends Response.Listener<PointsOfInterest> & Response.ErrorListener> void loadPointsOfInterest(T callback) {
        final String url = MscApplication.getConfiguration().getUrl("onboard_get_points_of_interest");
        dispatch(new MappedRequest<>(url, PointsOfInterest.class, null, callback, callback));
    }
}
