package marker;

import com.brinovo.android.backspin.basemap.marker.IndoorMarker;
import com.brinovo.android.backspin.subscriptions.TrackingEvent;

/**
 * An abstract {@link IndoorMarker} built from a tracking event and placed at the event's position.
 */

abstract public class EventMarker extends IndoorMarker {

    protected TrackingEvent trackingEvent;

    /**
     * trackingEvent must not be null, because its position is read before the field is stored.
     */
    public EventMarker(TrackingEvent trackingEvent) {
        super(trackingEvent.getPosition());
        this.trackingEvent = trackingEvent;
    }

    @Override
    public String toString() {
        return trackingEvent != null ? trackingEvent.getObjectReference().getPublicId() : super.toString();
    }
}
