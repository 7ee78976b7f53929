/*
 * Builds daily-program, personal-agenda and invite requests and dispatches them with the caller's
 * callback. QR-code lookups fetch a DailyPrograms result and hand the caller only its first
 * element, or null. Add and remove wrap the callback in an ErrorAwareListener: on success they
 * refresh the media manager and ask NotificationCenter to refresh the personal agenda, but they
 * handle a failed RequestResult differently. The alias methods near the end delegate to these
 * requests without changing them, so their behaviour follows the method each one calls.
 */
package app.onboard2;

import com.accenture.base.util.ErrorAwareListener;
import com.accenture.msc.MscApplication;
import com.accenture.msc.model.RequestResult;
import com.accenture.msc.model.dailyProgram.DailyActivity;
import com.accenture.msc.model.dailyProgram.DailyAgendaOperation;
import com.accenture.msc.model.dailyProgram.DailyPrograms;
import com.accenture.msc.model.passenger.InviteResponse;
import com.accenture.msc.model.passenger.InviteSender;

import app.account.RequestDispatcher;
import app.account.ShipApiClient;
import app.notification.NotificationCenter;
import app.request.ArrayRequest;
import app.request.GenericRequest;
import app.request.MappedRequest;

import com.android.volley.VolleyError;
import com.android.volley.Response;

import app.network.Component;

public class PersonalAgendaApi extends RequestDispatcher {

    public PersonalAgendaApi(Component request, Object caller, ShipApiClient shipApiClient) {
        super(request, caller, shipApiClient);
    }

    public <T extends Response.Listener<RequestResult> & Response.ErrorListener>
    void postInviteResponse(InviteResponse inviteResponse, T callback) {
        String postUrl = MscApplication.getConfiguration().getUrl("onboard_post_invite_response_personal_agenda");
        dispatch(new MappedRequest<>(inviteResponse, postUrl, RequestResult.class, null, callback, callback));
    }


    public <T extends Response.Listener<DailyPrograms.DailyProgramCategories> & Response.ErrorListener>
    void getDailyProgramCategories(T callback) {
        String getUrl = MscApplication.getConfiguration().getUrl("onboard_daily_programs_categories");
        // Categories go through GenericRequest, a third request type alongside the MappedRequest
        // and ArrayRequest calls in this class.
        dispatch(new GenericRequest<>(getUrl, DailyPrograms.DailyProgramCategories.class, null, callback, callback));
    }

    public <T extends Response.Listener<DailyPrograms> & Response.ErrorListener>
    void getDailyPrograms(T callback) {
        String getUrl = MscApplication.getConfiguration().getUrl("onboard_daily_programs");
        dispatch(new MappedRequest<>(getUrl, DailyPrograms.class, null, callback, callback));
    }

    public <T extends Response.Listener<RequestResult> & Response.ErrorListener>
    void postTravelMatesAgenda(InviteSender inviteSender, T callback) {
        // The configuration lookup is inlined here; inviteSender is the body.
        dispatch(new MappedRequest<>(inviteSender, MscApplication.getConfiguration().getUrl("onboard_post_travel_mates_agenda"), RequestResult.class, null, callback, callback));
    }

    public <T extends Response.Listener<DailyActivity> & Response.ErrorListener>
    void getDailyItemByQrCode(final String value, T callback) {
        // Only null is short-circuited: a null code answers the callback with null at once without
        // dispatching, while an empty string is still sent.
        if (value != null) {
            String getUrl = MscApplication.getConfiguration().getUrl("onboard_get_daily_item_by_qr_code", value);
            // The request is mapped to DailyPrograms, so the lambda adapts it to the DailyActivity
            // callback by taking the first element; errors go straight to callback.
            dispatch(new MappedRequest<>(getUrl, DailyPrograms.class, null,
                    dailyPrograms -> respondWithFirstActivity(callback, dailyPrograms), callback));
        } else {
            callback.onResponse(null);
        }

    }


    public <T extends Response.Listener<DailyActivity> & Response.ErrorListener>
    void getSpecialOfferByQrCode(final String value, T callback) {
        if (value != null) {
            String getUrl = MscApplication.getConfiguration().getUrl("onboard_get_special_offer_by_qr_code", value);
            // Same flow as getDailyItemByQrCode, but with the special-offer key, and results pass
            // through respondWithFirstSpecialOffer.
            dispatch(new MappedRequest<>(getUrl, DailyPrograms.class, null,
                    dailyPrograms -> respondWithFirstSpecialOffer(callback, dailyPrograms), callback));
        } else {
            callback.onResponse(null);
        }
    }

    public <T extends Response.Listener<DailyPrograms> & Response.ErrorListener>
    void getPersonalAgenda(T callback) {
        String getUrl = MscApplication.getConfiguration().getUrl("onboard_get_personal_agenda");
        dispatch(new MappedRequest<>(getUrl, DailyPrograms.class, null, callback, callback));
    }

    public <T extends Response.Listener<DailyPrograms> & Response.ErrorListener>
    void getValretiaPersonalAgenda(T callback) {
        String getUrl = MscApplication.getConfiguration().getUrl("valretia_get_personal_agenda");
        // The valretia agenda goes through ArrayRequest, while the onboard agenda calls use
        // MappedRequest, even though both produce DailyPrograms.
        dispatch(new ArrayRequest<>(getUrl, DailyPrograms.class, null, callback, callback));
    }

    public <T extends Response.Listener<DailyPrograms> & Response.ErrorListener>
    void getPersonalAgendaLight(T callback) {
        String getUrl = MscApplication.getConfiguration().getUrl("onboard_get_personal_agenda_light");
        dispatch(new MappedRequest<>(getUrl, DailyPrograms.class, null, callback, callback));
    }

    public <T extends Response.Listener<RequestResult> & Response.ErrorListener>
    void removeFromPersonalAgenda(final T callback, DailyActivity dailyActivity) {
        // The activity id is used twice: as an argument to getUrl and inside the REMOVE body.
        String postUrl = MscApplication.getConfiguration().getUrl("remove_from_personal_agenda", dailyActivity.getId());
        dispatch(new MappedRequest<>(
                new DailyAgendaOperation(dailyActivity.getId(), DailyAgendaOperation.DailyAgendaOptions.REMOVE), postUrl, RequestResult.class, null,
                new ErrorAwareListener<RequestResult>(RequestResult.class, callback) {
                    @Override
                    public void onResponse(RequestResult response) {
                        if (response.isSuccessRequest()) {
                            // On success the media manager is refreshed before the caller is told,
                            // and the caller's onResponse runs before
                            // NotificationCenter.refreshPersonalAgenda is called.
                            MscApplication.getMediaManager().refresh();
                            callback.onResponse(response);
                            NotificationCenter.refreshPersonalAgenda();
                        } else {
                            callback.onErrorResponse(new VolleyError());
                        }
                    }
                },
                callback));
    }

    public <T extends Response.Listener<RequestResult> & Response.ErrorListener>
    void addToPersonalAgenda(final T callback, DailyActivity activity) {
        // Unlike remove, the id goes only into the ADD body and not into getUrl.
        String postUrl = MscApplication.getConfiguration().getUrl("add_to_personal_agenda");
        dispatch(new MappedRequest<>(
                new DailyAgendaOperation(activity.getId(), DailyAgendaOperation.DailyAgendaOptions.ADD), postUrl, RequestResult.class, null,
                new ErrorAwareListener<RequestResult>(RequestResult.class, callback) {
                    @Override
                    public void onResponse(RequestResult response) {
                        // Both refreshes run before the callback here, and the callback receives
                        // the response even when isSuccessRequest is false, so callers of add must
                        // check it themselves.
                        if (response.isSuccessRequest()) {
                            MscApplication.getMediaManager().refresh();
                            NotificationCenter.refreshPersonalAgenda();
                        }
                        callback.onResponse(response);
                    }
                },
                callback));
    }

    // The same requests under the names their callers use.

    public <T extends Response.Listener<RequestResult> & Response.ErrorListener>
    void addToAgenda(T callback, DailyActivity activity) {
        // Through this delegation a failed add reaches the caller through onResponse, while a
        // failed cancelActivity or removeActivity reaches it through onErrorResponse.
        addToPersonalAgenda(callback, activity);
    }

    public <T extends Response.Listener<RequestResult> & Response.ErrorListener>
    void cancelActivity(T callback, DailyActivity activity) {
        removeFromPersonalAgenda(callback, activity);
    }

    public <T extends Response.Listener<RequestResult> & Response.ErrorListener>
    void removeActivity(T callback, DailyActivity activity) {
        removeFromPersonalAgenda(callback, activity);
    }

    public <T extends Response.Listener<RequestResult> & Response.ErrorListener>
    void respondToInvite(InviteResponse inviteResponse, T callback) {
        // respondToInvite and respond keep postInviteResponse's argument order with the response
        // first, whereas the agenda aliases take the callback first.
        postInviteResponse(inviteResponse, callback);
    }

    public <T extends Response.Listener<RequestResult> & Response.ErrorListener>
    void respond(InviteResponse inviteResponse, T callback) {
        postInviteResponse(inviteResponse, callback);
    }

    public <T extends Response.Listener<DailyPrograms.DailyProgramCategories> & Response.ErrorListener>
    void loadCategories(T callback) {
        getDailyProgramCategories(callback);
    }

    public <T extends Response.Listener<DailyPrograms> & Response.ErrorListener>
    void loadDailyPrograms(T callback) {
        // loadDailyPrograms, requestDailyPrograms and fetchDailyPrograms all end in the same
        // MappedRequest on the "onboard_daily_programs" key.
        getDailyPrograms(callback);
    }

    public <T extends Response.Listener<DailyPrograms> & Response.ErrorListener>
    void requestDailyPrograms(T callback) {
        getDailyPrograms(callback);
    }

    public <T extends Response.Listener<DailyPrograms> & Response.ErrorListener>
    void fetchDailyPrograms(T callback) {
        getDailyPrograms(callback);
    }

    /**
     * Responds with the first element of the daily programs,
     * or with null if there is none
     */
    private static void respondWithFirstActivity(Response.Listener<DailyActivity> callback, DailyPrograms dailyPrograms) {
        // Only index 0 is used; any further elements in the response are dropped.
        if (dailyPrograms.isEmpty()) {
            callback.onResponse(null);
        } else {
            callback.onResponse(dailyPrograms.get(0));
        }
    }

    /**
     * Responds with the first element of the daily programs,
     * or with null if there is none
     */
    private static void respondWithFirstSpecialOffer(Response.Listener<DailyActivity> callback, DailyPrograms dailyPrograms) {
        // An empty result is passed on as null rather than as an error, so the caller cannot tell
        // it apart from a null code passed to getSpecialOfferByQrCode.
        if (dailyPrograms.isEmpty()) {
            callback.onResponse(null);
        } else {
            callback.onResponse(dailyPrograms.get(0));
        }
    }
}
