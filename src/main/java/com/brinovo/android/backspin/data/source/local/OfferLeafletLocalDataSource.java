/*
 * Keeps one offer leaflet per scope in SharedPreferences as the string Converters builds from its
 * venueOffers links, under connectionIdentifier + "_" + scopeId + "_offer_leaflet". updateLeaflet
 * writes that string and reads it back through fetchLeaflet. The caller therefore receives a
 * leaflet rebuilt from the stored links, not the object it passed in.
 */
package com.brinovo.android.backspin.data.source.local;

import android.content.SharedPreferences;

import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.data.entities.Converters;
import com.brinovo.android.backspin.data.entities.LinkEntity;
import com.brinovo.android.backspin.data.entities.OfferLeafletEntity;
import com.brinovo.android.backspin.data.source.DataCallback;
import com.brinovo.android.backspin.data.source.OfferLeafletDataSource;

import java.util.Collection;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class OfferLeafletLocalDataSource implements OfferLeafletDataSource {

    private final String connectionIdentifier;
    private final SharedPreferences preferences;

    public OfferLeafletLocalDataSource(String connectionIdentifier, SharedPreferences sharedPreferences) {
        Intrinsics.checkNotNullParameter(connectionIdentifier, "connectionIdentifier");
        Intrinsics.checkNotNullParameter(sharedPreferences, "sharedPreferences");
        this.connectionIdentifier = connectionIdentifier;
        this.preferences = sharedPreferences;
    }

    @Override
    public void clear() {
        // Empties the whole SharedPreferences, including every scope and anything else kept there,
        // not just leaflets.
        preferences.edit().clear().apply();
    }

    @Override
    public void remove(int scopeId) {
        // Example: connectionIdentifier "c1" and scope 3 map to the key "c1_3_offer_leaflet", the
        // same key the read and write paths build.
        preferences.edit().remove(connectionIdentifier + "_" + scopeId + "_offer_leaflet").apply();
    }

    @Override
    public void fetchLeaflet(int scopeId, DataCallback<? super OfferLeafletEntity> callback) {
        Intrinsics.checkNotNullParameter(callback, "callback");
        // A scope that was never written gets the default "[]", which is then passed to
        // linksFromString.
        String leafletsJson = preferences.getString(connectionIdentifier + "_" + scopeId + "_offer_leaflet", "[]");
        if (leafletsJson == null) {
            Intrinsics.throwNpe();
        }
        Intrinsics.checkNotNullExpressionValue(leafletsJson, "sharedPreferences.getStr…}_offer_leaflet\", \"[]\")!!");
        List<LinkEntity> venueOffers = new Converters().linksFromString(leafletsJson);
        OfferLeafletEntity leaflet = new OfferLeafletEntity(venueOffers);
        // An empty venueOffers list reports NO_LOCAL_LEAFLETS_FOUND rather than an empty success.
        boolean isEmpty = ((Collection) leaflet.venueOffers).isEmpty();

        if (!isEmpty) {
            callback.onSuccess(leaflet);
        } else {
            callback.onError(DataError.NO_LOCAL_LEAFLETS_FOUND);
        }
    }

    @Override
    public void updateLeaflet(int scopeId, OfferLeafletEntity offerLeaflet, DataCallback<? super OfferLeafletEntity> callback) {
        Intrinsics.checkNotNullParameter(offerLeaflet, "offerLeaflet");
        Intrinsics.checkNotNullParameter(callback, "callback");
        SharedPreferences.Editor editor = preferences.edit();
        // Only offerLeaflet.venueOffers is passed to fromLinks and stored.
        editor.putString(connectionIdentifier + "_" + scopeId + "_offer_leaflet",  new Converters().fromLinks(offerLeaflet.venueOffers));
        // apply() updates the in-memory preferences at once, so the fetchLeaflet call right after
        // reads the new string.
        editor.apply();
        // The read-back goes through OfferLeafletCallback, which turns any read error into
        // FAIL_TO_INSERT_LEAFLETS.
        fetchLeaflet(scopeId, new OfferLeafletCallback(callback));
    }
}
