/*
 * Passenger search screen for adding chat contacts. A search is tagged for chat and sent through
 * the passenger service. Each passenger found then has their chat account looked up in parallel,
 * and only those with an account are kept. Each kept passenger is flagged by whether their chat
 * user is already in the list returned by ChatSDK.h().b(). When every lookup has finished, the
 * results screen opens, or a "user does not exist" dialog appears if nobody qualified. The QR
 * button asks for camera permission and hands navigation to QrPermissionCallback.
 */
package app.chat.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.weldania.core.session.ChatSDK;

import app.fragment.PassengerSearchFragment;
import app.navigation.CameraPermissionHelper;
import app.navigation.DialogHelper;
import app.navigation.FragmentHelper;

import com.accenture.base.util.FragmentUtils;
import com.accenture.base.util.KeyboardUtils;
import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.model.instantMessaging.MscChatUserWrapper;
import com.accenture.msc.model.passenger.PassengerInfoSearch;
import com.accenture.msc.model.passenger.PassengerWrapper;
import com.accenture.msc.model.passenger.TravelMates;
import com.msccruises.mscforme.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches for passengers that can be added as chat contacts.
 */
public class AddChatContactFragment extends PassengerSearchFragment {

    /**
     * Positive-button handler for the not-found dialog: dismisses it, then gives focus back to
     * this fragment.
     */
    private void dismissErrorDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
        FragmentUtils.requestFocusOnUiThread(AddChatContactFragment.this);
    }

    /**
     * Shown in two cases: the search returned no passengers, or none of the passengers found has a
     * chat account.
     */
    private void showUserNotFoundError() {
        DialogHelper.createBuilder(getContext())
                .setMessage(getString(R.string.login_user_not_exist))
                .setPositiveListener(this::dismissErrorDialog)
                .show();
    }

    public static AddChatContactFragment newInstance() {
        return new AddChatContactFragment();
    }

    @Override
    protected String getSearchTitle() {
        return getString(R.string.add_passenger_error_me);
    }

    @Override
    protected void onPassengerSearch(PassengerInfoSearch search) {
        // The query object is changed in place before submit() sends it, so the request carries
        // the CHAT tag.
        search.setTag(TravelMates.TravelMatesTag.CHAT);
        (new SpinnerRequestListener<TravelMates>(this) {
            @Override
            public void onResponse(TravelMates travelMates) {
                // Runs the base spinner listener's response handling before any branching.
                super.onResponse(travelMates);
                // With an empty search result no account lookups are started at all.
                if (travelMates.isEmpty()) {
                    AddChatContactFragment.this.showUserNotFoundError();
                } else {
                    FragmentUtils.requestFocusOnUiThread(AddChatContactFragment.this);
                    // Read once, then shared by every lookup below; it is only queried with
                    // contains(acc.getUser()).
                    List contacts = ChatSDK.h().b();


                    // Filled from the lookup callbacks, so its order follows when each callback
                    // runs, not the search order.
                    TravelMates results = new TravelMates();
                    List<io.reactivex.Completable> resolveChatUsers = new ArrayList<>();
                    for (PassengerWrapper p : travelMates.getChildren()) {

                        // One Completable per passenger, subscribed on the io scheduler. It
                        // finishes only when addIfContact calls onComplete, so getChatAccount must
                        // invoke its callback for the merge below to end.
                        resolveChatUsers.add(io.reactivex.Completable.create(emitter -> resolveChatAccount(p, contacts, results, emitter))
                                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        );
                    }

                    // merge completes only after every per-passenger Completable completes, then
                    // navigates on the main thread. For example, 3 passengers of whom one has a
                    // null account give a 2-item results list.
                    io.reactivex.Completable.merge(resolveChatUsers)
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .subscribe(() -> navigateToResults(results));
                }
            }

            private static void resolveChatAccount(PassengerWrapper p, List contacts, TravelMates results, io.reactivex.CompletableEmitter emitter) {
                p.getChatAccount((acc) -> addIfContact(p, contacts, results, emitter, acc));
            }

            // A null account leaves the passenger out of results. callback.onComplete() runs on both paths.
            private static void addIfContact(PassengerWrapper travelMate, List contacts, TravelMates newResults, io.reactivex.CompletableEmitter callback, MscChatUserWrapper acc) {
                if (acc == null) {
                    callback.onComplete();
                    return;
                }

                // The membership test compares the account's user against the shared list, so a
                // passenger already in the contacts is still listed, only flagged.
                travelMate.setInChatContat(contacts.contains(acc.getUser()));
                newResults.add(travelMate);

                callback.onComplete();
            }

            // results can be empty even though the search found passengers, when every account
            // came back null.
            private void navigateToResults(TravelMates results) {
                if (results.isEmpty()) {
                    // None of the found passengers has a chat account
                    AddChatContactFragment.this.showUserNotFoundError();
                } else {
                    // Hide the keyboard
                    KeyboardUtils.hideKeyboard(getActivity());
                    // The keyboard is hidden first, then the results screen opens with the
                    // filtered list.
                    FragmentUtils.navigateWithResultSimple(AddChatContactFragment.this, ChatSearchResultFragment.newInstance(results));
                }
            }

            @Override
            protected boolean submit() {
                // search is the tagged query captured from the enclosing onPassengerSearch call;
                // this listener receives the response in onResponse.
                getPresenter().getPassengerService().searchPassenger(this, search);
                return true;
            }
        }).start();
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.chat_search_fragment_layout, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The screen title is set again on every resume.
        FragmentHelper.openScreen(this, false, getString(R.string.chat_new_contact));

        // Focus is requested only while the keyboard is closed; an open keyboard keeps its current
        // focus.
        if (!getHelper().isKeyboardOpen()) {
            FragmentUtils.requestFocusOnUiThread(this);
        }
    }

    private void startQrScan(View qrButton, View view, View v) {
        // The button is disabled before the permission request so repeated taps cannot start more
        // requests; QrPermissionCallback turns it back on for every outcome.
        qrButton.setClickable(false);
        CameraPermissionHelper
                .requestCameraPermission(this, new QrPermissionCallback(AddChatContactFragment.this, view, qrButton));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ((TextView) view.findViewById(R.id.under_message)).setText("*".concat(getString(R.string.validation_required_msg)));

        final View qrButton = view.findViewById(R.id.qr_button);
        // Both the button and the root view are passed along, for the callback's delayed post and
        // keyboard hiding.
        qrButton.setOnClickListener((v) -> startQrScan(qrButton, view, v));
    }
}
