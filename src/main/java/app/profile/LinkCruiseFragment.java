/*
 * Form for linking one more cruise to the signed-in account by typing its booking number. The
 * confirm button stays dimmed until the field has text, and it is hidden while the soft keyboard
 * is open. The IME send or done action presses it. A click runs the SpinnerRequestListener: submit
 * obtains the single-account client application, then a worker thread reads the current account
 * and asks the presenter to link the cruise, with the same listener receiving the response or the
 * error. Server error tags are mapped to dialogs, and tag 433 switches to offering a
 * booking-number login after two retries.
 */
package app.profile;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.accenture.base.util.FragmentUtils;
import com.accenture.base.util.KeyboardObserver;
import com.accenture.base.util.KeyboardUtils;
import com.accenture.base.util.Logger2;
import com.accenture.msc.MscApplication;
import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.custom.MscCustomMaterialEditText;
import com.accenture.msc.fragment.postbooking.personalinfo.ProfileMasterFragment;
import com.accenture.msc.model.login.LinkCruiseData;
import com.accenture.msc.model.login.MscAzureAccount;
import com.accenture.msc.model.login.MyCruisesInfo;
import com.accenture.msc.model.passenger.Passenger;
import com.microsoft.identity.client.IAccount;
import com.microsoft.identity.client.ISingleAccountPublicClientApplication;
import com.msccruises.mscforme.R;

import app.account.TaggedRequest;
import app.fragment.FormFragment;
import app.navigation.DialogHelper;
import app.navigation.FragmentHelper;
import app.navigation.TextViewUtils;
import app.login.BookingLoginFragment;
import com.android.volley.VolleyError;
import com.android.volley.Response;
import dialog.DialogRouter;

public class LinkCruiseFragment extends FormFragment {

    /**
     * Dimmed and enabled together by TextViewUtils.setEnabledAlpha, so isEnabled() reflects
     * whether the booking field has text.
     */
    private View confirmButton;
    private MscCustomMaterialEditText bookingNumberField;

    /**
     * Set only through newInstance. Its passenger supplies the first name, last name and birth
     * date sent in the link request.
     */
    private MyCruisesInfo cruiseInfo;

    /**
     * Returns null when this fragment has no profile master. onViewCreated captures that once as
     * noProfile.
     */
    private ProfileMasterFragment.ProfileContentBuilder getProfileMaster() {
        return ProfileMasterFragment.getProfileContent(this);
    }
    /**
     * Creates a new instance of the fragment holding the given cruises info
     *
     * @return a new instance of the fragment
     */
    public static LinkCruiseFragment newInstance(MyCruisesInfo new_cruiseInfo) {
        LinkCruiseFragment fragment = new LinkCruiseFragment();
        fragment.cruiseInfo = new_cruiseInfo;
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_msc_account_link_your_cruise, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentHelper.configureToolbar(false, null, null, getString(R.string.link_your_cruise), this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        confirmButton = view.findViewById(android.R.id.button1);
        // Starts disabled because the booking field is empty when the view is first created.
        TextViewUtils.setEnabledAlpha(confirmButton, false);


        bookingNumberField = view.findViewById(R.id.booking_number);
        bookingNumberField.setLabelRequired(R.string.login_booking_number);
        bookingNumberField.showInfo(R.drawable.help_booking, R.string.title_help_bookingnumber, false);


        // Every text change re-evaluates the button, so clearing the field disables it again.
        bookingNumberField.setOnTextChangedListener(charSequence->updateButtonState(charSequence));

        bookingNumberField.getEditText()
            .setOnEditorActionListener((v, actionId, event) -> handleImeAction(view, v, actionId, event));
        // While the keyboard is open the confirm button is hidden and back status is set to true.
        // Closing the keyboard restores both and requests focus again.
        getKeyboardObserver().addListener(new KeyboardObserver.KeyboardListener() {

            @Override
            public void onKeyboardOpen() {
                confirmButton.setVisibility(View.GONE);
                FragmentHelper.setBackStatus(true, LinkCruiseFragment.this);
            }

            @Override
            public void onKeyboardClose() {
                confirmButton.setVisibility(View.VISIBLE);
                FragmentHelper.setBackStatus(false, LinkCruiseFragment.this);
                FragmentUtils.requestFocusOnUiThread(LinkCruiseFragment.this);
            }
        });

        // Evaluated once per view. It is passed with the link request and also decides whether
        // onResponse pushes the result into the profile master.
        final boolean noProfile = getProfileMaster() == null;
        confirmButton.setOnClickListener(new SpinnerRequestListener<MyCruisesInfo>(this) {

            // number of "booking not found" dialogs already shown for code 433
            private int attempts = 0;

            {

                // The instance initializer registers handlers before any click. Tags 507, 508 and
                // 437 share one message dialog, tags 434, 435 and 436 share another with a retry
                // button, and tag 433 goes to showBookingError.
                onError(TaggedRequest.matchesAny("507",
                "508", "437"), DialogRouter.createWithMessage(R.string.valretia_login_error_dialog_title, R.string.valretia_link_cruise_error_cruise_cannot_be_managed)
                );

                onError(TaggedRequest.matchesAny("434",
                "436", "435"), DialogRouter.createWithMessage(R.string.valretia_login_error_dialog_title, R.string.valretia_login_booking_not_found)
                    .setPositiveButton(R.string.valretia_login_retry)
                );
                
                onError(TaggedRequest.matchesAny("433"), this::showBookingError);

            }

            // Its signature matches a dialog click callback, but it ignores both arguments and
            // navigates to BookingLoginFragment for a result.
            private void goToNextScreen(DialogInterface di,
                                        int which) {
                FragmentUtils.navigateWithResultSimple(LinkCruiseFragment.this, BookingLoginFragment.newInstance());
            }

            private void showBookingError(Activity activity, VolleyError errorResponse, Response.ErrorListener errorAware) {
                // The value is read before any increment. Example: the first two 433 errors
                // (attempts 0 and 1) show a dismiss-only retry dialog and raise attempts to 2. The
                // third and every later one show the dialog whose button opens booking-number
                // login, because attempts is never raised past 2 or reset while this listener
                // lives.
                final int currentAttempts = attempts;

                DialogHelper.DialogBuilder builder = DialogHelper.createBuilder(activity);
                builder.setTitle(R.string.valretia_login_error_dialog_title);
                if (currentAttempts < 2) {
                    builder.setIcon(R.string.valretia_login_booking_not_found);
                    builder.setCancelable(true);
                    builder.setNeutralButton(getString(R.string.valretia_login_retry), (dialog, which) -> {
                        dialog.dismiss();
                    });
                    builder.showDialog();
                    attempts++;
                } else {
                    builder.setIcon(R.string.valretia_link_cruise_error_login_booking);
                    builder.setCancelable(true);
                    builder.setNeutralButton(getString(R.string.button_booking_number), (dialog, which) -> {
                        goToNextScreen(dialog, which);
                    });
                    builder.showDialog();
                }

            }





            // Runs on the worker thread started by linkWithAccount. With no signed-in account
            // nothing is sent, and any exception is only logged.
            private void linkAccountCruise(ISingleAccountPublicClientApplication app,  boolean noProfile) {

                try {
                    IAccount account = app.getCurrentAccount().getCurrentAccount();
                    if (account != null) {
                        final MscAzureAccount currentAccount= new MscAzureAccount(account);
                        Passenger passenger = cruiseInfo.getPassenger();
                        // Combines the passenger from cruiseInfo, the account username and the
                        // booking number typed into the field.
                        LinkCruiseData linkCruiseData = new LinkCruiseData(passenger.getFirstName(), passenger.getLastName(), currentAccount.getUsername(), bookingNumberField.getText(), passenger.getBirthDate());
                        getPresenter().getAnnouncementInfo()
                                .linkCruise(currentAccount, linkCruiseData, noProfile, this);
                    }
                } catch (Exception e) {
                    Logger2.logException(e);
                }

            }

            private void linkWithAccount(boolean noProfile, ISingleAccountPublicClientApplication app) {
                // A null client application ends the click without sending a request.
                if (app == null) {
                    return;
                }
                // getCurrentAccount on an MSAL single-account application blocks, so it is kept
                // off the main thread.
                new Thread(()->linkAccountCruise(app, noProfile)).start();
            }

            @Override
            protected boolean submit() {

                // Returns true right away. The link request is issued later, from the
                // client-application callback and then the worker thread.
                MscApplication.getAccountManager().createMsalApplication(LinkCruiseFragment.this.getContext(),app->linkWithAccount(noProfile, app));

                return true;

            }

            @Override
            public void onResponse(MyCruisesInfo cruisesInfo) {
                super.onResponse(cruisesInfo);

                // A profile master that is absent at view creation is never updated. Otherwise it
                // receives the refreshed cruises info.
                if (!noProfile) {
                    getProfileMaster().setMyCruisesInfo(cruisesInfo);
                }

                hideKeyboard();
            }
        });
    }

    private boolean handleImeAction(@NonNull View view,
                                    TextView textView,
                                    int actionId, KeyEvent keyEvent) {

        // The mask drops IME option flags, so only the action code is compared.
        switch (actionId & EditorInfo.IME_MASK_ACTION) {
            case EditorInfo.IME_ACTION_SEND:
            case EditorInfo.IME_ACTION_DONE:
                KeyboardUtils.hideKeyboardForView(view);

                // Pressing the button only when it is enabled keeps an empty booking number from
                // being submitted from the keyboard.
                if (confirmButton.isEnabled()) {
                    confirmButton.performClick();
                }

                break;
        }

        // Returning false leaves the editor's default handling of the action in place.
        return false;
    }


    private void updateButtonState(CharSequence newText) {
        // Any non-empty text enables the button, including text made only of spaces.
        TextViewUtils.setEnabledAlpha(confirmButton, newText.length() > 0);
    }
}
