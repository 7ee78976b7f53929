/*
 * Callback interface for loading root venues: a list of RootVenue on success, or a DataError on
 * failure.
 */
package com.brinovo.android.backspin.api;

import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.common.model.venue.RootVenue;

import java.util.List;

public interface RootVenuesLoadedListener
{
    void onVenuesLoaded(List<RootVenue> venueList );
    void onError( DataError error );
}
