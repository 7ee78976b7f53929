/*
 * Wraps the contact and position-sharing calls of one feature. Several writes post different body
 * objects to a shared endpoint, and reads fetch pending requests, the contact list, bootstrap data
 * and a tutorial. Writes use the MappedRequest constructor that takes a body first; reads use the
 * form without one. The contact list is the one result kept in shared state: it is stored in the
 * session manager before the caller sees it, and prefetchContactList relies on that to fill the
 * store. Pending-request reads can be cancelled by URL through stopPolling.
 */
package app.onboard2;

import com.accenture.base.util.ErrorAwareListener;
import com.accenture.msc.MscApplication;
import com.accenture.msc.model.IxraLor.AddContactConfirm;
import com.accenture.msc.model.IxraLor.AddContactRequest;
import com.accenture.msc.model.IxraLor.AddContactRequestStatus;
import com.accenture.msc.model.IxraLor.BraceletCode;
import com.accenture.msc.model.IxraLor.FriendsFamiltyBootstrap;
import com.accenture.msc.model.InternetPackage.Tutorial;
import com.accenture.msc.model.RequestResult;
import com.accenture.msc.model.kidsAndFamily.UserPositionSharing;
import com.accenture.msc.model.passenger.FFLContact;
import com.accenture.msc.model.passenger.FFLContacts;
import com.accenture.msc.model.passenger.FFLPassenger;

import app.account.RequestDispatcher;
import app.account.ShipApiClient;
import app.request.MappedRequest;
import com.android.volley.Response;

/**
 * Most write calls here post to the same "onboard_brinovo" endpoint. The body type tells the calls
 * apart: contact request, FFL contact, confirmation, bracelet code or position sharing. Changing a
 * body class changes which operation the server sees.
 */
public class IxraLorApi extends RequestDispatcher {

    public IxraLorApi(app.network.Component component, Object tag, ShipApiClient shipApiClient) {
        super(component, tag, shipApiClient);
    }

    public <T extends Response.Listener<RequestResult> & Response.ErrorListener> void sendContactRequest(AddContactRequest contact, T callback) {
        final String url = MscApplication.getConfiguration().getUrl("onboard_brinovo");
        // An AddContactRequest body with a RequestResult response is the same combination
        // resendContactRequest builds, so the two methods send identical requests.
        dispatch(new MappedRequest<>(contact, url, RequestResult.class, null, callback, callback));
    }

    public <T extends Response.Listener<RequestResult> & Response.ErrorListener> void sendFflContact(T callback, FFLContact contact) {
        final String url = MscApplication.getConfiguration().getUrl("onboard_brinovo");
        dispatch(new MappedRequest<>(contact, url, RequestResult.class, null, callback, callback));
    }

    /**
     * requestPassengerContact and submitContactRequest build the same request: an
     * AddContactRequest body, the same key and an FFLPassenger result.
     */
    public <T extends Response.Listener<FFLPassenger> & Response.ErrorListener> void requestPassengerContact(AddContactRequest contact, T callback) {
        final String url = MscApplication.getConfiguration().getUrl("onboard_brinovo");
        dispatch(new MappedRequest<>(contact, url, FFLPassenger.class, null, callback, callback));
    }

    public <T extends Response.Listener<AddContactRequestStatus> & Response.ErrorListener> void getPendingContactRequests(T callback) {
        // stopPolling cancels by this exact URL, so both methods must keep resolving the same key.
        final String url = MscApplication.getConfiguration().getUrl("onboard_ffl_pending_request");
        dispatch(new MappedRequest<>(url, AddContactRequestStatus.class, null, callback, callback));
    }

    /**
     * Cancels the pending-request status polls still queued or in flight.
     */
    public void stopPolling() {
        final String url = MscApplication.getConfiguration().getUrl("onboard_ffl_pending_request");
        // The filter matches on full URL equality, so every request in this queue for the
        // pending-request endpoint is cancelled, whichever caller queued it; requests to other
        // URLs are left alone.
        getRequestQueue().cancelAll(request -> url.equals(request.getUrl()));
    }

    public <T extends Response.Listener<FFLPassenger> & Response.ErrorListener> void submitContactRequest(AddContactRequest contact, T callback) {
        final String url = MscApplication.getConfiguration().getUrl("onboard_brinovo");
        dispatch(new MappedRequest<>(contact, url, FFLPassenger.class, null, callback, callback));
    }

    public <T extends Response.Listener<FFLContacts> & Response.ErrorListener> void getContactList(T callback) {
        final String url = MscApplication.getConfiguration().getUrl("onboard_brinovo_get_contact_list");
        // Success is intercepted so the list is written to the session manager and then forwarded;
        // errors bypass the wrapper and go straight to the caller's callback.
        dispatch(new MappedRequest<>(url, FFLContacts.class, null, new ErrorAwareListener<FFLContacts>(FFLContacts.class) {
            @Override
            public void onResponse(FFLContacts contacts) {
                // Because the list is stored before it is forwarded, code run from the callback
                // already sees the new list in the session.
                MscApplication.getSessionManager().setKidsContacts(contacts);
                callback.onResponse(contacts);
            }
        }, callback));
    }

    public <T extends Response.Listener<FriendsFamiltyBootstrap> & Response.ErrorListener> void getIxraLorBootstrap(T callback) {
        final String url = MscApplication.getConfiguration().getUrl("onboard_get_ffl_bootstrap");
        dispatch(new MappedRequest<>(url, FriendsFamiltyBootstrap.class, null, callback, callback));
    }

    public <T extends Response.Listener<Tutorial> & Response.ErrorListener> void getTutorial(T callback) {
        final String url = MscApplication.getConfiguration().getUrl("onboard_get_ffl_tutorial");
        dispatch(new MappedRequest<>(url, Tutorial.class, null, callback, callback));
    }

    public <T extends Response.Listener<FFLContacts> & Response.ErrorListener> void refreshContactList(T callback) {
        // Unlike getContactList, this result is not written to the session manager.
        final String url = MscApplication.getConfiguration().getUrl("onboard_ffl_refresh_contact_list");
        dispatch(new MappedRequest<>(url, FFLContacts.class, null, callback, callback));
    }

    public <T extends Response.Listener<AddContactRequestStatus> & Response.ErrorListener> void confirmContactRequest(AddContactConfirm confirm, T callback) {
        final String url = MscApplication.getConfiguration().getUrl("onboard_brinovo");
        // The reply is parsed as an AddContactRequestStatus, the same type
        // getPendingContactRequests returns, rather than the RequestResult the other writes get.
        dispatch(new MappedRequest<>(confirm, url, AddContactRequestStatus.class, null, callback, callback));
    }

    public <T extends Response.Listener<RequestResult> & Response.ErrorListener> void resendContactRequest(AddContactRequest contact, T callback) {
        final String url = MscApplication.getConfiguration().getUrl("onboard_brinovo");
        dispatch(new MappedRequest<>(contact, url, RequestResult.class, null, callback, callback));
    }

    public <T extends Response.Listener<RequestResult> & Response.ErrorListener> void addContactByBracelet(T callback, BraceletCode code) {
        final String url = MscApplication.getConfiguration().getUrl("onboard_brinovo");
        dispatch(new MappedRequest<>(code, url, RequestResult.class, null, callback, callback));
    }

    // Fetches the contact list so it gets stored; the response itself is not used here
    public void prefetchContactList() {
        // The listener ignores the result; on success, the store done inside getContactList is the
        // only effect.
        getContactList(new ErrorAwareListener<FFLContacts>(FFLContacts.class) {
            @Override
            public void onResponse(FFLContacts response) {
            }
        });
    }

    public <T extends Response.Listener<RequestResult> & Response.ErrorListener> void shareUserPosition(T callback, UserPositionSharing userPositionSharing) {
        final String url = MscApplication.getConfiguration().getUrl("onboard_brinovo");
        // Uses the same endpoint as the contact writes; only the UserPositionSharing body sets
        // this call apart.
        dispatch(new MappedRequest<>(userPositionSharing, url, RequestResult.class, null, callback, callback));
    }

}
