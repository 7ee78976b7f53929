/*
 * Builds and queues the check-in calls for the Valretia endpoints. Each call looks up its URL in
 * the application configuration by a fixed key, wraps it in an ArrayRequest typed to the expected
 * response class, and passes it to the inherited enqueue. The caller's listener serves as both the
 * success and the error callback. fetchTickets is the one exception: it hands the fetched tickets
 * to Tickets.saveTicketsOnDB before the caller sees them. The static getTickets reads tickets back
 * from the Room ticket table without any network call.
 */
package app.onboard2;

import com.accenture.base.util.ErrorAwareListener;
import com.accenture.msc.MscApplication;
import com.accenture.msc.model.RequestResult;
import com.accenture.msc.model.checkin.ArrivalTimeSlot;
import com.accenture.msc.model.checkin.ArrivalTimeSlots;
import com.accenture.msc.model.checkin.MscWalletResponse;
import com.accenture.msc.model.checkin.SendTicketRequest;
import com.accenture.msc.model.checkin.Ticket;
import com.accenture.msc.model.checkin.Tickets;
import com.accenture.msc.model.checkin.TravelWithList;
import com.accenture.msc.model.checkin.TravelWithRequest;
import com.accenture.msc.model.passenger.MobileCheckinUpdate;
import com.accenture.msc.model.passenger.TravelmatesMobileCheckin;

import com.android.volley.Response;

import app.request.ArrayRequest;

import app.account.RequestDispatcher;
import app.account.ShipApiClient;

import app.network.Component;

/**
 * Valretia check-in requests. All of them use ArrayRequest, and when a call sends a body, that model
 * is passed before the URL.
 */
public class CheckinRequests extends RequestDispatcher {
    /**
     * All three arguments go unchanged to RequestDispatcher, which owns the queue that enqueue
     * uses.
     */
    public CheckinRequests(Component component, Object tag, ShipApiClient client) {
        super(component, tag, client);
    }

    /**
     * Runs synchronously on the calling thread. It returns every row of the ticket table wrapped
     * in a Tickets object, so it reflects only what earlier saves put there.
     */
    public static Tickets getTickets() {
        return new Tickets(MscApplication.getRoomDataBaseInstance().ticketDao().getAll());

    }

    //region VALRETIA REQUESTS

    public <T extends Response.Listener<ArrivalTimeSlots> & Response.ErrorListener> void getArrivalTimeSlots(T listener, String timeZoneLetter) {
        // timeZoneLetter is passed to getUrl together with the key, so each letter can give a
        // different slot URL.
        String url = MscApplication.getConfiguration().getUrl("valretia_get_slot_arrival_time", timeZoneLetter);
        // The same listener is passed twice, once as the success callback and once as the error
        // callback, which is why T must implement both Volley interfaces.
        enqueue(new ArrayRequest<>(url, ArrivalTimeSlots.class, null, listener, listener));

    }

    public <T extends Response.Listener<MscWalletResponse> & Response.ErrorListener> void generateWalletTicket(Ticket ticket, T listener) {
        String url = MscApplication.getConfiguration().getUrl("valretia_generate_wallet_ticket");
        // The Ticket is sent as the request body, and the answer is parsed as an
        // MscWalletResponse.
        enqueue(new ArrayRequest<>(ticket, url, MscWalletResponse.class, null, listener, listener));

    }

    public <T extends Response.Listener<TravelmatesMobileCheckin> & Response.ErrorListener> void getWebcheckinTravelMates(T listener) {
        String url = MscApplication.getConfiguration().getUrl("valretia_get_webcheckin_travel_mates");
        enqueue(new ArrayRequest<>(url, TravelmatesMobileCheckin.class, null, listener, listener));

    }

    public <T extends Response.Listener<Tickets> & Response.ErrorListener> void fetchTickets(T listener) {
        String url = MscApplication.getConfiguration().getUrl("valretia_get_tickets");
        // Only successes are intercepted: the anonymous ErrorAwareListener wraps onResponse, while
        // errors go straight to the caller's listener, passed as the last argument.
        enqueue(new ArrayRequest<>(url, Tickets.class, null, new ErrorAwareListener<Tickets>(Tickets.class) {
            @Override
            public void onResponse(Tickets tickets) {
                // The tickets are handed to saveTicketsOnDB first and only then forwarded, so the
                // caller always gets the same object that was passed for saving.
                Tickets.saveTicketsOnDB(tickets);
                listener.onResponse(tickets);
            }
        }, listener));

    }

    public <T extends Response.Listener<RequestResult> & Response.ErrorListener> void setArrivalTimeSlot(ArrivalTimeSlot arrivalTimeSlot, T listener) {
        String url = MscApplication.getConfiguration().getUrl("valretia_set_slot_arrival_time");
        enqueue(new ArrayRequest<>(arrivalTimeSlot, url, RequestResult.class, null, listener, listener));

    }

    public <T extends Response.Listener<TravelWithList> & Response.ErrorListener> void saveTravelWith(TravelWithRequest travelWInfo, T listener) {
        String url = MscApplication.getConfiguration().getUrl("valretia_save_travel_with");
        enqueue(new ArrayRequest<>(travelWInfo, url, TravelWithList.class, null, listener, listener));

    }

    public <T extends Response.Listener<RequestResult> & Response.ErrorListener> void sendTicket(SendTicketRequest sendTicketRequest, T listener) {
        String url = MscApplication.getConfiguration().getUrl("valretia_send_ticket");
        enqueue(new ArrayRequest<>(sendTicketRequest, url, RequestResult.class, null, listener, listener));

    }

    public <T extends Response.Listener<RequestResult> & Response.ErrorListener> void updateWebcheckinTravelMates(MobileCheckinUpdate mobileCheckinUpdate, T listener) {
        String url = MscApplication.getConfiguration().getUrl("valretia_webcheckin_update_travel_mates");
        enqueue(new ArrayRequest<>(mobileCheckinUpdate, url, RequestResult.class, null, listener, listener));

    }
    //endregion

    // The same requests under the names their callers use.

    public <T extends Response.Listener<TravelmatesMobileCheckin> & Response.ErrorListener> void getTravelmatesMobileCheckin(T listener) {
        // Pure delegation, so getTravelmatesMobileCheckin and getWebcheckinTravelMates always hit
        // the same URL key.
        getWebcheckinTravelMates(listener);
    }

    public <T extends Response.Listener<RequestResult> & Response.ErrorListener> void updateMobileCheckin(MobileCheckinUpdate mobileCheckinUpdate, T listener) {
        // Delegates unchanged, so a change to updateWebcheckinTravelMates affects callers of both
        // names.
        updateWebcheckinTravelMates(mobileCheckinUpdate, listener);
    }
}
