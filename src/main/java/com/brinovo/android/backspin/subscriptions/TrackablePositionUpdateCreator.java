/*
 * Gives Gson a starting TrackablePositionUpdate with default values and the shared
 * VenueLoaderFunction. Gson then overwrites the fields found in the JSON, so the loader is set
 * without coming from the JSON.
 */
package com.brinovo.android.backspin.subscriptions;

import androidx.annotation.NonNull;

import com.google.gson.InstanceCreator;

import java.lang.reflect.Type;

public final class TrackablePositionUpdateCreator implements InstanceCreator<TrackablePositionUpdate> {
    @Override
    public TrackablePositionUpdate createInstance(@NonNull Type type) {
        // 126 marks every argument except the venue loader as defaulted
        return new TrackablePositionUpdate(VenueLoaderFunction.INSTANCE, null, null, null, null, null, null, 126, null);
    }
}
