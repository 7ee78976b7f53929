/*
 * Builds casino and point-of-interest requests against URLs read from the application
 * configuration and hands each one to the inherited dispatch. Results and failures go to a single
 * callback that implements both Volley listener interfaces. Most methods only resolve a URL and
 * dispatch. The point-of-interest lookups add local steps: narrowing a fetched list to one child,
 * choosing a URL from the fields of a QR link, or reducing a list to its first element. Some
 * inputs short-circuit with a null response and send no request.
 */
package app.onboard2;

import com.accenture.base.util.ErrorAwareListener;
import com.accenture.msc.MscApplication;
import com.accenture.msc.model.PointOfInterest.Poi;
import com.accenture.msc.model.PointOfInterest.PointOfInterest;
import com.accenture.msc.model.PointOfInterest.PointsOfInterest;
import com.accenture.msc.model.gambling.Casino;
import com.accenture.msc.model.gambling.CasinoToG;
import com.accenture.msc.model.qrCode.QrCodeLink;

import app.account.RequestDispatcher;
import app.account.ShipApiClient;
import app.request.DeserializingRequest;
import app.request.GenericRequest;
import app.request.MappedRequest;
import com.android.volley.Response;

import java.util.List;

public class CasinoPoiApi extends RequestDispatcher {

    public CasinoPoiApi(app.network.Component component, Object tag, ShipApiClient shipApiClient) {
        super(component, tag, shipApiClient);
    }

    /**
     * Reduces a list response to its first element, or to null when the list is empty, so a caller
     * asking for one point of interest gets a single value; for a list of three entries it passes
     * entry 0.
     */
    private static void showFirstPointOfInterest(Response.Listener callback, PointsOfInterest response) {
        final PointOfInterest outPoi = response.isEmpty() ? null : response.get(0);
        callback.onResponse(outPoi);
    }

    public <T extends Response.Listener<Casino> & Response.ErrorListener> void getGamblingCasinos(T callback) {
        // This URL comes from the valretia helper rather than a configuration key, unlike
        // getCasinos.
        final String url = MscApplication.getConfiguration().getValretiaHelper().getGamblingUrl();
        dispatch(new DeserializingRequest<>(url, Casino.class, null, callback, callback));
    }

    public <T extends Response.Listener<Casino> & Response.ErrorListener> void getCasinos(T callback) {
        final String url = MscApplication.getConfiguration().getUrl("casino_and_gambling");
        dispatch(new MappedRequest<>(url, Casino.class, null, callback, callback));
    }

    /**
     * Sends no request: the given object is handed straight back to the callback on the calling
     * thread.
     */
    public <T extends Response.Listener<CasinoToG> & Response.ErrorListener> void respondWithCasinoToG(T callback, CasinoToG toG) {
        callback.onResponse(toG);
    }

    public <T extends Response.Listener<CasinoToG> & Response.ErrorListener> void getCasinoToG(T callback, CasinoToG toG) {
        // The id of the passed object is filled into the onboard_casino_tog URL, and the callback
        // later receives the parsed response object rather than the instance passed in.
        final String url = MscApplication.getConfiguration().getUrl("onboard_casino_tog", toG.getId());
        dispatch(new GenericRequest<>(url, CasinoToG.class, null, callback, callback));
    }

    public <T extends Response.Listener<PointsOfInterest> & Response.ErrorListener> void getPointOfInterest(String pointOfInterestId, T callback) {
        final String url = MscApplication.getConfiguration().getValretiaHelper().getPointOfInterest(pointOfInterestId);
        dispatch(new DeserializingRequest<>(url, PointsOfInterest.class, null, callback, callback));
    }

    /**
     * Fetches by the link's element id, then narrows the result only when the link also carries a
     * sub id.
     */
    public <T extends Response.Listener<PointsOfInterest> & Response.ErrorListener> void getPointOfInterestByQrCode(QrCodeLink link, T callback) {
        getPointOfInterest(link.getElementId(), new ErrorAwareListener<PointsOfInterest>(PointsOfInterest.class, callback) {
            @Override
            public void onResponse(PointsOfInterest pois) {
                // With no sub id, the full response is passed on unchanged.
                if (link.getElementSubId() != null) {
                    final List<PointOfInterest> children = pois.getChildren();
                    for (final PointOfInterest poi : children) {
                        // Narrow the result to the child whose location matches the sub id
                        if (poi.getLocation() != null && poi.getLocation().getId() != null
                                && poi.getLocation().getId().toLowerCase().equals(link.getElementSubId().toLowerCase())) {
                            // Both sides are lower-cased before comparing, so a sub id of "DECK5"
                            // matches a location id of "deck5". The first match wins and replaces
                            // the response with a one-element list. If no child matches, the
                            // original full response reaches the callback.
                            pois = new PointsOfInterest();
                            pois.add(poi);
                            break;
                        }
                    }
                }
                callback.onResponse(pois);
            }
        });
    }

    public <T extends Response.Listener<PointsOfInterest> & Response.ErrorListener> void getPointOfInterestByLink(QrCodeLink link, T callback) {
        final String url;
        // The sub id is checked first, so a link carrying both ids is looked up by sub id through
        // the QR-code key, and its element id is ignored.
        if (link.getElementSubId() != null) {
            url = MscApplication.getConfiguration().getUrl("onboard_get_poi_by_qr_code", link.getElementSubId());
        } else if (link.getElementId() != null) {
            url = MscApplication.getConfiguration().getUrl("onboard_get_point_of_interest", link.getElementId());
        } else {
            // With neither id present, the callback gets null at once and nothing is dispatched;
            // the return keeps the unassigned url from being used.
            callback.onResponse(null);
            return;
        }
        dispatch(new MappedRequest<>(url, PointsOfInterest.class, null, callback, callback));
    }

    public <T extends Response.Listener<PointsOfInterest> & Response.ErrorListener> void getPointOfInterestById(String poiId, T callback) {
        final String url = MscApplication.getConfiguration().getUrl("onboard_get_point_of_interest", poiId);
        dispatch(new MappedRequest<>(url, PointsOfInterest.class, null, callback, callback));
    }

    public <T extends Response.Listener<PointOfInterest> & Response.ErrorListener> void getPoiMapDetail(Poi poi, T callback) {
        // A missing poi or map id answers null synchronously, with no network call.
        if (poi == null || poi.getMapId() == null) {
            callback.onResponse(null);
        } else {
            final String url = MscApplication.getConfiguration().getUrl("onboard_poi_map_detail", poi.getMapId());
            // The request parses a PointsOfInterest list while the callback expects one
            // PointOfInterest, so success goes through showFirstPointOfInterest; errors go
            // straight to the callback.
            dispatch(new MappedRequest<>(url, PointsOfInterest.class, null, casinoPoiPointsOfInterest -> showFirstPointOfInterest(callback, casinoPoiPointsOfInterest), callback));
        }
    }
}
