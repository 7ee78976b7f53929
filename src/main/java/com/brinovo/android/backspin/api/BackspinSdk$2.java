package com.brinovo.android.backspin.api;

import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.common.model.venue.RootVenue;

import java.util.List;

/**
 * Loads the first root venue without forcing a reload and forwards both outcomes to the wrapped
 * listener.
 */
final class BackspinSdk$2 implements RootVenuesLoadedListener {
    DataLoadedListener listener;

    @Override
    public void onError(DataError error) {
        this.listener.onError(error);
    }

    @Override
    public void onVenuesLoaded(List<RootVenue> rootVenues) {
        // An empty list has no first venue to load, so the listener hears the error instead.
        if (rootVenues.isEmpty()) {
            this.listener.onError(DataError.NO_ROOT_VENUES_AVAILABLE);
            return;
        }
        BackspinSdk.Data.loadRootVenue(rootVenues.get(0), false, this.listener);
    }
}
