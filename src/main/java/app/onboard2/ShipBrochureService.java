/*
 * Fetches the ship brochure list with one MappedRequest built from a configured URL key, parsed as
 * ShipBrochure.ShipBrochures and delivered to a listener that also takes errors.
 */
package app.onboard2;

import app.account.RequestDispatcher;
import app.account.ShipApiClient;
import app.request.MappedRequest;
import app.network.Component;
import com.accenture.msc.MscApplication;
import com.accenture.msc.model.shipBrochure.ShipBrochure;
import com.android.volley.Response;

public class ShipBrochureService extends RequestDispatcher {

    public ShipBrochureService(Component component, Object caller, ShipApiClient apiClient) {
        super(component, caller, apiClient);
    }

    public <T extends Response.Listener<ShipBrochure.ShipBrochures> & Response.ErrorListener> void getShipBrochures(T listener) {
        // No arguments go into the URL, so every call asks for the same list.
        dispatch(new MappedRequest<>(
                MscApplication.getConfiguration().getUrl("onboard_ship_brochurey"),
                ShipBrochure.ShipBrochures.class,
                null,
                listener,
                listener
        ));
    }

}
