/*
 * Wraps BackspinSdk.Data.getVenue as a Kotlin Function1 object, so it can be stored as a venue
 * loader. Calling invoke casts its single argument to ObjectReference and forwards it. The owner,
 * name and signature overrides describe the target to Kotlin reflection. INSTANCE is the one
 * shared object, and TrackablePositionUpdateCreator passes it to every update it creates.
 */
package com.brinovo.android.backspin.subscriptions;

import com.brinovo.android.backspin.api.BackspinSdk;
import com.brinovo.android.backspin.common.model.ObjectReference;
import com.brinovo.android.backspin.common.model.venue.Venue;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.FunctionReference;

import kotlin.reflect.KDeclarationContainer;

/**
 * Function reference to {@code BackspinSdk.Data.getVenue}, used as the default venue loader.
 */
final class VenueLoaderFunction extends FunctionReference implements Function1 {
    public static final VenueLoaderFunction INSTANCE = new VenueLoaderFunction();

    VenueLoaderFunction() {
        // Declares an arity of one, which matches the single ObjectReference parameter.
        super(1);
    }

    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(BackspinSdk.Data.class);
    }

    @Override
    public final String getName() {
        return "getVenue";
    }

    @Override
    public final String getSignature() {
        // Gives the JVM descriptor of the target: one ObjectReference argument and a Venue result.
        return "getVenue(Lcom/brinovo/android/backspin/common/model/ObjectReference;)Lcom/brinovo/android/backspin/common/model/venue/Venue;";
    }

    @Override
    public Object invoke(Object reference) {
        // An argument that is not an ObjectReference fails here with a ClassCastException.
        return this.getVenue((ObjectReference) reference);
    }

    public final Venue getVenue(ObjectReference reference) {
        return BackspinSdk.Data.getVenue(reference);
    }
}
