/*
 * Defines what every tracking event exposes beyond BaseEvent: an optional indoor location, a
 * reference to the tracked object, lazily loadable references to the venues it intersects, and a
 * timestamp string. TrackablePositionUpdate is one implementation.
 */
package com.brinovo.android.backspin.subscriptions;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brinovo.android.backspin.common.model.LoadableObjectReference;
import com.brinovo.android.backspin.common.model.ObjectReference;
import com.brinovo.android.backspin.common.model.position.IndoorLocation;
import com.brinovo.android.backspin.common.model.venue.Venue;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public interface TrackingEvent extends BaseEvent {
    @Nullable
    IndoorLocation getPosition();

    @NonNull
    ObjectReference getObjectReference();

    @NonNull
    List<LoadableObjectReference<Venue>> getIntersectedVenues();

    @NonNull
    String getTimestamp();

    /**
     * With source retention and no members, this annotation is not kept at runtime and only marks
     * code.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface TrackingState {}
}
