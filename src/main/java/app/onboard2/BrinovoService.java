/*
 * Sends Brinovo pin checks and the POI category request through the inherited dispatch. Each call
 * builds a MappedRequest from a configuration URL key and passes one listener object as both
 * success and error handler. Both pin checks need a logged account: without one no request is sent
 * and the listener's onResponse gets null at once, so callers must handle a null result as well as
 * an error. The POI category request has no such check.
 */
package app.onboard2;

import com.accenture.msc.MscApplication;
import com.accenture.msc.model.PointOfInterest.PoiCategory;
import com.accenture.msc.model.brinovo.CheckPinStatus;
import com.accenture.msc.model.security.LoggedAccount;

import app.account.RequestDispatcher;
import app.account.ShipApiClient;
import com.android.volley.Response;
import app.network.Component;
import app.request.MappedRequest;

/**
 * Handles Brinovo pins and POI categories.
 */
public class BrinovoService extends RequestDispatcher {

    public BrinovoService(Component component, Object who, ShipApiClient api) {
        super(component, who, api);
    }

    /**
     * The listener type must implement both Volley interfaces because the same object receives the
     * mapped PinStatus and any error.
     */
    public <T extends Response.Listener<CheckPinStatus.PinStatus> & Response.ErrorListener> void checkKidsPin(T listener) {
        if (MscApplication.getLoggedAccount() != null) {
            final String url = MscApplication.getConfiguration().getUrl("onboard_brinovo_check_kids_pin");
            MappedRequest<CheckPinStatus.PinStatus> request = new MappedRequest<>(url, CheckPinStatus.PinStatus.class, null, listener, listener);
            dispatch(request);
        } else {
            listener.onResponse(null);
        }
    }

    public <T extends Response.Listener<PoiCategory.PoiCategories> & Response.ErrorListener> void getPoiCategories(T listener) {

        final String url = MscApplication.getConfiguration().getUrl("onboard_get_poi_categories");
        MappedRequest<PoiCategory.PoiCategories> request = new MappedRequest<>(url, PoiCategory.PoiCategories.class, null, listener, listener);
        dispatch(request);
    }

    public <T extends Response.Listener<CheckPinStatus.ServiceResult> & Response.ErrorListener> void checkServicePin(CheckPinStatus.ServicePin servicePin,  T listener) {
        // The observer id is taken from the logged identity and set on the given pin before
        // sending. With no account or identity, the pin is left untouched and the listener gets null.
        LoggedAccount loggedAccount = MscApplication.getLoggedAccount();
        if (loggedAccount != null && loggedAccount.identity != null) {
            servicePin.setObserverId(loggedAccount.identity.getInternetID());
            final String url = MscApplication.getConfiguration().getUrl("onboard_brinovo");
            // Unlike the other two requests, this one carries a body: the pin object, with the
            // observer id already set above.
            MappedRequest<CheckPinStatus.ServiceResult> request = new MappedRequest<>(servicePin, url, CheckPinStatus.ServiceResult.class, null, listener, listener);
            dispatch(request);
        } else {
            listener.onResponse(null);
        }
    }
}
