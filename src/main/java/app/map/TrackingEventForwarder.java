/*
 * Relays tracking events from the SDK to the app. subscribe registers this object once for each
 * configured user scope. Each event is stored on the matching kid contact, then passed to an
 * optional listener. unsubscribe clears every SDK event subscription, not only the ones made here.
 */
package app.map;

import com.accenture.msc.MscApplication;
import com.accenture.msc.model.passenger.FFLContact;
import com.brinovo.android.backspin.api.BackspinSdk;
import com.brinovo.android.backspin.subscriptions.EventListener;
import com.brinovo.android.backspin.subscriptions.EventScopes;
import com.brinovo.android.backspin.subscriptions.TrackingEvent;

import java.util.ArrayList;
import java.util.List;

public class TrackingEventForwarder implements EventListener<TrackingEvent> {

	public List<String> getScopes() {
		return scopes;
	}

	private EventListener<TrackingEvent> listener;
	private List<String> scopes = new ArrayList<>();

	@Override
	public void onEvent(TrackingEvent trackingEvent) {
		// The contact is matched by the public id of the event's object reference; with no match,
		// the event is still forwarded.
		FFLContact contact = MscApplication.getSessionManager().getKidsContacts().getContactByExternalId(trackingEvent.getObjectReference().getPublicId());
		if (contact != null) contact.setLastTrackingEvent(trackingEvent);
		if (listener != null) listener.onEvent(trackingEvent);
	}

	public void setScopes(List<String> scopes) {
		this.scopes = scopes;
	}

	public void setListener(EventListener<TrackingEvent> listener) {
		this.listener = listener;
	}

	public void subscribe() {
		// Scopes must be set before this call; an empty list subscribes nothing.
		for (String scope : getScopes()) {
			BackspinSdk.Events.subscribe(TrackingEvent.class, EventScopes.forUser(scope), this);
		}
	}

	public void unsubscribe() {
		BackspinSdk.Events.clearSubscriptions();
	}
}
