/*
 * Models one position update for a trackable, with its fields filled from the JSON keys id,
 * timestamp, state, zones, position and levelNr. Zone ids become lazy venue references that call
 * the stored venue loader only when their load method runs. The coordinate array and level number
 * are combined into an IndoorLocation only when it is requested. The mask-taking constructor fills
 * in blank defaults so that an instance can be built before any JSON values are known.
 */
package com.brinovo.android.backspin.subscriptions;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brinovo.android.backspin.common.model.LoadableObjectReference;
import com.brinovo.android.backspin.common.model.LoadableObjectReferenceImpl;
import com.brinovo.android.backspin.common.model.ObjectReference;
import com.brinovo.android.backspin.common.model.ObjectReferenceImpl;
import com.brinovo.android.backspin.common.model.position.IndoorLocation;
import com.brinovo.android.backspin.common.model.venue.Venue;

import kotlin.collections.CollectionsKt;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Implements TrackingEvent by building the interface's values on each call, so every getter call
 * creates new reference or location objects.
 */
public final class TrackablePositionUpdate implements TrackingEvent {
    /**
     * Shared by every reference that getIntersectedVenues creates, and called once each time one
     * of them is loaded.
     */
    private final Function1<ObjectReference, Venue> venueLoader;

    @SerializedName("id")
    private final String id;
    @SerializedName("timestamp")
    private final String timestamp;
    @SerializedName("state")
    private final String state;
    @SerializedName("zones")
    private final List<String> zones;
    /**
     * Read in swapped order by getPosition: index 1 first, then index 0.
     */
    @SerializedName("position")
    private final Double position[];
    @SerializedName("levelNr")
    private final Integer levelNumber;

    public TrackablePositionUpdate(@NonNull Function1<? super ObjectReference, ? extends Venue> loadVenueFunction,
                                   @NonNull String id,
                                   @NonNull String date,
                                   @NonNull String state,
                                   @Nullable List<String> zones,
                                   @Nullable Double[] position,
                                   @Nullable Integer levelNumber) {
        // An unchecked cast narrows the wildcard types so the field can be invoked with an
        // ObjectReference and read as returning a Venue.
        this.venueLoader = (Function1<ObjectReference, Venue>) loadVenueFunction;
        this.id = id;
        this.timestamp = date;
        this.state = state;
        this.zones = zones;
        this.position = position;
        this.levelNumber = levelNumber;
    }

    /**
     * Constructor with default arguments: every set bit of {@code defaultsMask} replaces the
     * matching argument by its default value.
     */
    public TrackablePositionUpdate(Function1<? super ObjectReference, ? extends Venue> loadVenueFunction,
                                   String id,
                                   String date,
                                   String state,
                                   List<String> zones,
                                   Double[] position,
                                   Integer levelNumber,
                                   int defaultsMask,
                                   DefaultConstructorMarker marker) {
        // Bit 1 is never tested, so the loader is always passed through. For example, a mask of 8
        // keeps every argument except state, which becomes "NOT_AVAILABLE".
        this(loadVenueFunction,
                (defaultsMask & 2) != 0 ? "" : id,
                (defaultsMask & 4) != 0 ? "" : date,
                (defaultsMask & 8) != 0 ? "NOT_AVAILABLE" : state,
                (defaultsMask & 0x10) != 0 ? null : zones,
                (defaultsMask & 0x20) != 0 ? null : position,
                (defaultsMask & 0x40) != 0 ? null : levelNumber);
    }

    @NonNull
    public final String getId() {
        return this.id;
    }

    @Override
    @NonNull
    public String getTimestamp() {
        return this.timestamp;
    }

    @Override
    @NonNull
    public List<LoadableObjectReference<Venue>> getIntersectedVenues() {
        // Turns each zone id into a reference in the same order. Duplicate ids give duplicate
        // references, and a null zone list gives an empty list.
        List list = this.zones;
        if(list != null) {
            Iterable iterable = (Iterable)list;
            // The size is only a capacity hint: the collection's size is used, or 10 for an
            // iterable that is not a collection.
            Collection references = (Collection)(new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10)));
            Iterator iterator = iterable.iterator();

            while(iterator.hasNext()) {
                Object item = iterator.next();
                String id = (String)item;
                // Loading passes this reference itself to venueLoader, so no venue is fetched
                // until load is called, and every call invokes the loader again.
                Object reference = new LoadableObjectReferenceImpl(id) {
                    @Override
                    public Venue load() {
                        return venueLoader.invoke(this);
                    }
                };

                references.add(reference);
            }

            List result = CollectionsKt.toList((Iterable)references);
            if(result != null) {
                return result;
            }
        }

        return CollectionsKt.emptyList();
    }

    @Nullable
    public final Integer getLevelNumber() {
        return this.levelNumber;
    }


    @NonNull
    public final Function1<ObjectReference, Venue> getVenueLoader() {
        return this.venueLoader;
    }


    @NonNull
    public final String getState() {
        return this.state;
    }

    @Override
    @Nullable
    public IndoorLocation getPosition() {
        // Both the array and the level must be present. The array needs at least two entries, or
        // the index reads fail.
        Double[] coordinates = this.position;
        // Index 1 is passed before index 0. Example: {a, b} with level 2 gives IndoorLocation(b,
        // a, 2). A null levelNumber gives null, because it is unboxed
        // here.
        return coordinates != null && this.levelNumber != null?new IndoorLocation(this.position[1].doubleValue(), this.position[0].doubleValue(), this.levelNumber.intValue()):null;
    }

    @Override
    @NonNull
    public ObjectReferenceImpl getObjectReference() {
        // Builds a new reference from the id on every call, so two calls return separate objects.
        return new ObjectReferenceImpl(this.id);
    }

    @NonNull
    public String getStateText() {
        return this.state;
    }
}
