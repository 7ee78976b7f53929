/*
 * Captures a venue-offers result into a shared Kotlin ObjectRef for the caller to read; on error
 * it logs a warning through the module's context and does not touch the holder.
 */
package com.brinovo.android.backspin.data;

import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.common.log.Logger;
import com.brinovo.android.backspin.data.entities.VenueOffers;
import com.brinovo.android.backspin.data.source.DataCallback;

import kotlin.jvm.internal.Ref;

public final class DataModule$VenueOffersCallback implements DataCallback<VenueOffers> {
    DataModule dataModule;
    Ref.ObjectRef<VenueOffers> holder;

    @Override
    public void onSuccess(VenueOffers data) {
        // Replaces any earlier value, so the holder reflects the latest success.
        holder.element = data;
    }

    @Override
    public void onError(DataError error) {
        Logger.Database.w(error.formatMessage(dataModule.getContext()));
    }
}
