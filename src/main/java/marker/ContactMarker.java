package marker;

import android.content.Context;

import com.accenture.msc.fragment.map.brinovo.MapController;
import com.accenture.msc.model.passenger.FFLContact;
import com.brinovo.android.backspin.subscriptions.TrackingEvent;

/**
 * Map marker of a Friends and Family contact (a kid) on the kids map: the contact's picture in a
 * pin of the contact's colour, placed at the contact's last tracking event. The contact selected
 * in the kids list gets the wide pin.
 */
public class ContactMarker extends LogoMarker {

    private final FFLContact contact;
    private final MapController.KidsAdapter kidsAdapter;

    /**
     * The contact must have a last tracking event, which places the marker.
     */
    public ContactMarker(Context context, FFLContact contact, MapController.KidsAdapter kidsAdapter) {
        super(contact.getLastTrackingEvent(), null);
        this.contact = contact;
        this.kidsAdapter = kidsAdapter;
    }

    public FFLContact getContact() {
        return contact;
    }

    @Override
    protected boolean isWideLogo() {
        return kidsAdapter != null && kidsAdapter.isExpandedItem(contact);
    }

    @Override
    protected Integer getLogoColor() {
        return contact.getColor();
    }

    @Override
    protected String getLogoKey(Context context, TrackingEvent trackingEvent) {
        return contact.getPassenger() != null ? contact.getPassenger().getPicture() : null;
    }
}
