/*
 * Keeps the user's itinerary in memory and serves it to callers, loading it through the configured
 * strategy when it is absent. Both loading paths follow the same pattern. With nothing cached they
 * request the itinerary and hand the result to the caller; with a cached value they answer at once
 * and then request again to refresh the cache. loadItinerary uses spinner listeners tied to a
 * fragment, while getItinerary uses plain error-aware listeners that also forward errors. clear
 * empties the cache, so the next call goes to the network.
 */
package app.session;

import app.account.ShipApiClient;
import app.common.BaseApplication;
import app.common.BaseFragment;
import app.network.PresenterOwner;

import com.accenture.base.util.ErrorAwareListener;
import com.accenture.base.util.Logger2;
import com.accenture.msc.MscApplication;
import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.model.velbelia.Itinerary;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class ItineraryPresenter implements PresenterOwner<ShipApiClient> {
    /**
     * Shared cache written by setItinerary, the response listeners and clear; null means nothing
     * has loaded yet.
     */
    private Itinerary itinerary;
    private ShipApiClient presenter;

    public final ShipApiClient getPresenter() {
        if (presenter == null) presenter = (ShipApiClient) BaseApplication.getPresenter(this);
        return presenter;
    }

    @Deprecated
    public Itinerary getItinerary() {
        return itinerary;
    }

    /**
     * Passes the cached itinerary to the listener, or starts the listener's request when none is cached.
     *
     * @param listener listener receiving the itinerary
     */
    public void whenItineraryReady(SpinnerRequestListener<Itinerary> listener) {
        // Read once into a local, so the null check and the delivery see the same value.
        Itinerary i = itinerary;
        if (i == null) {
            // With nothing cached, the listener issues its own request, and this method stores
            // nothing.
            listener.start();
            return;
        }
        listener.onResponse(i);
    }

    /**
     * Retrieves user itinerary.
     * If itinerary is cached, returns it immediately
     *
     * @param fragment fragment to use for spinner UI
     * @param callback callback for the response
     */
    public void loadItinerary(BaseFragment fragment, Response.Listener<Itinerary> callback) {
        this.loadItineraryInternal(fragment, false, callback, true);
    }

    /**
     * Retrieves user itinerary.
     * If itinerary is cached, returns it immediately and requests it again
     *
     * @param fragment    fragment to use for spinner UI
     * @param callback    callback for the response
     * @param hideSpinner whether the spinner is hidden when the request completes
     */
    public void loadItinerary(BaseFragment fragment, Response.Listener<Itinerary> callback, boolean hideSpinner) {
        this.loadItineraryInternal(fragment, false, callback, hideSpinner);
    }


    /**
     * The reload flag goes straight to the strategy's showItinerary; both public loadItinerary
     * overloads pass false.
     */
    public void loadItineraryInternal(BaseFragment fragment, boolean reload, Response.Listener<Itinerary> callback, boolean hideSpinner) {

        if (itinerary == null) {
            this.startRequest(new SpinnerRequestListener<Itinerary>(fragment) {
                @Override
                protected boolean submit() {
                    // submit returns true here and false in the refresh branch; that is the only
                    // difference in how the two requests are submitted.
                    MscApplication.getConfiguration().getStrategy().showItinerary(getPresenter(), this, reload);
                    return true;
                }

                @Override
                public void onResponse(Itinerary total) {
                    super.onResponse(total);
                    // Cached before the callback runs, so a callback that reads getItinerary sees
                    // the new value.
                    setItinerary(total);
                    callback.onResponse(total);
                }

                @Override
                public boolean hideSpinner() {
                    // With hideSpinner false, the spinner is left showing when the request
                    // completes.
                    if (hideSpinner) {
                        return super.hideSpinner();
                    } else {
                        return false;
                    }
                }
            });
        } else {
            // Return the cached itinerary
            callback.onResponse(itinerary);

            // This refresh only updates the cache; the callback already got the cached value and
            // is not called again.
            this.startRequest(new SpinnerRequestListener<Itinerary>(fragment) {
                @Override
                public void onResponse(Itinerary total) {
                    super.onResponse(total);
                    setItinerary(total);
                }

                @Override
                protected boolean submit() {
                    MscApplication.getConfiguration().getStrategy().showItinerary(getPresenter(), this, reload);
                    return false;
                }

                @Override
                public boolean hideSpinner() {
                    if (hideSpinner) {
                        return super.hideSpinner();
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Same caching as loadItinerary but without spinner UI. With a cached value the callback
     * answers at once and the refresh only updates the cache. A failing refresh still reaches the
     * callback's error listener, so one call can yield a response followed by an error.
     */
    public <T extends Response.Listener<Itinerary> & Response.ErrorListener> void getItinerary(boolean reload, final T callback) {
        ErrorAwareListener<Itinerary> checkCallback;
        if (itinerary == null) {

            checkCallback = new ErrorAwareListener<Itinerary>(Itinerary.class) {
                @Override
                public void onResponse(Itinerary response) {
                    itinerary = response;
                    callback.onResponse(itinerary);

                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    Logger2.logException(error);
                    // The base handler receives null rather than the error; the original error
                    // goes to the callback.
                    super.onErrorResponse(null);
                    ((Response.ErrorListener) callback).onErrorResponse(error);
                }
            };
        } else {
            callback.onResponse(itinerary);

            checkCallback = new ErrorAwareListener<Itinerary>(Itinerary.class) {
                @Override
                public void onResponse(Itinerary total) {
                    itinerary = total;
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    Logger2.logException(error);
                    super.onErrorResponse(null);
                    ((Response.ErrorListener) callback).onErrorResponse(error);
                }
            };
        }
        // Exactly one request is made on each call, whether or not a value was cached.
        MscApplication.getConfiguration().getStrategy().showItinerary(getPresenter(), checkCallback, reload);
    }

    public void startRequest(SpinnerRequestListener<Itinerary> requestListener) {
        requestListener.start();
    }

    /**
     * After this, the next load goes to the network and answers only when the request returns.
     */
    public void clear() {
        itinerary = null;
    }

    public void setItinerary(Itinerary itinerary) {
        this.itinerary = itinerary;
    }
}
