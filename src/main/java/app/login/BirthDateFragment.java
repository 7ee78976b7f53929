/*
 * Asks for a birth date to finish logging in the user identified by loginId. The form validator
 * checks that the field is not empty and sets the confirm button's look. Submitting sends a
 * LoginData built from loginId and the parsed date to the configured login strategy. A "407" error
 * goes to LoginTypeFragment, and a "3" error shows a dialog that offers to register a new account
 * and, for a few attempts, to try again. A successful response logs in the account the application
 * now holds.
 */
package app.login;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.MscApplication;
import com.accenture.msc.connectivity.listeners.SingleRequestListener;
import com.accenture.msc.custom.EditTextWithErrorField;
import com.accenture.msc.model.login.LoginResponse;
import com.accenture.msc.model.login.LoginTypeResponse;
import com.accenture.msc.model.security.LoginData;
import com.msccruises.mscforme.R;

import app.account.TaggedRequest;
import app.fragment.LoginWizardFragment;
import app.login2.StartRegisterFragment;
import app.navigation.DateUtils;
import app.navigation.DialogHelper;
import app.navigation.FragmentHelper;
import app.navigation.TextViewUtils;
import com.android.volley.VolleyError;
import com.android.volley.Response;
import app.onboarding.LoginTypeFragment;
import validation.FormValidator;

import java.text.SimpleDateFormat;

public class BirthDateFragment extends LoginWizardFragment {

    private static final String ARG_LOGIN_ID = "loginId";

    /**
     * Set by create and restored from the arguments in onViewCreated.
     */
    private String loginId;

    /**
     * Set only in submit, so the error handlers that change it rely on a submit having run first.
     */
    private LoginData loginData;

    private View confirmButton;
    private EditTextWithErrorField birthDateField;
    /**
     * Counts "3" errors over the life of this fragment instance; nothing shown here resets it.
     */
    private int attemptCount = 0;

    /**
     * loginId is set on the instance and kept in the arguments, so it survives recreation.
     */
    public static BirthDateFragment create(String loginId) {
        BirthDateFragment fragment = new BirthDateFragment();
        fragment.loginId = loginId;
        Bundle args = new Bundle();
        args.putString(ARG_LOGIN_ID, loginId);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_login_insert_birthdate, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentHelper.setListFlag(true, this);
        FragmentHelper.setAllFlags(true, BirthDateFragment.this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The argument value replaces the field, which is how loginId comes back after the
        // fragment is recreated without create.
        if (getArguments() != null && getArguments().containsKey(ARG_LOGIN_ID))
            loginId = getArguments().getString(ARG_LOGIN_ID);
        confirmButton = view.findViewById(android.R.id.button1);
        // dateFormat and birthDateValidator are field initializers, so both are already set when
        // onViewCreated runs.
        birthDateField = createDateEditText(R.id.date_of_birth,
                R.string.component_date_of_birth_label,
                birthDateValidator, true, dateFormat);
        birthDateValidator.addValidatedView(confirmButton);
        getHelper().addListener(birthDateValidator);
        // The button starts dimmed, and onValidate brightens it once the field has text.
        TextViewUtils.setEnabledAlpha(confirmButton, false);
    }

    /**
     * The initializer block attaches the handlers to error tags before the listener is used.
     */
    private final SingleRequestListener<LoginResponse> loginListener =
            new SingleRequestListener<LoginResponse>(this) {
                {
                    onError(TaggedRequest.matchesAny("407"), this::onLoginTypeError);
                    onError(TaggedRequest.matchesAny("3"), this::onBirthDateError);
                }

                // Navigation to LoginTypeFragment happens in every case. The first name and
                // language code are copied only when the payload is a LoginTypeResponse that has
                // passenger info.
                private void onLoginTypeError(final Activity activity, VolleyError error, Response.ErrorListener errorAware) {
                    if (error instanceof TaggedRequest) {
                        Object payload = ((TaggedRequest) error).getPayload();
                        if (payload instanceof LoginTypeResponse) {
                            LoginTypeResponse loginType = (LoginTypeResponse) payload;
                            if(loginType.getPassengerInfo() != null) {
                                loginData.setFirstName(loginType.getPassengerInfo().getFirstName());
                                loginData.setLanguageCode(loginType.getPassengerInfo().getLanguageCode());
                            }
                        }
                    }
                    FragmentUtils.navigateSimpleSafely(BirthDateFragment.this, LoginTypeFragment.newInstance(loginData));
                }

                // Goes to registration in REGISTER mode instead of retrying the birth date.
                private void onRegisterRequested(DialogInterface dialog, int which) {
                    FragmentUtils.navigateSimpleSafely(BirthDateFragment.this, StartRegisterFragment.newInstance(StartRegisterFragment.StartRegisterMode.REGISTER));
                }

                // Only closes the dialog, which leaves the form ready for another try.
                private static void onDismissDialog(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }

                // Example: on errors 1 to 4 attemptCount becomes 1 to 4, which is below 5, so the
                // dialog has both a retry and a new account button. From the fifth error on, only
                // the new account button is shown.
                private void onBirthDateError(Activity activity, VolleyError error, Response.ErrorListener errorAware) {
                    attemptCount++;
                    final DialogHelper.DialogBuilder builder = DialogHelper.createBuilder(activity)
                            .setIcon(R.string.access_cruise_card_birth_date_error_message)
                            .setPositiveButton(getString(R.string.access_cruise_card_birth_date_new_account), this::onRegisterRequested);
                    // retrying is offered only for the first four failed attempts
                    if (attemptCount < 5)
                        builder.setNeutralButton(getString(R.string.passport_try_again), (dialog, which) -> onDismissDialog(dialog, which));
                    builder.showDialog();
                }

                @Override
                protected boolean submit() {
                    // Parses with the same dateFormat the field was created with, so the text is
                    // read in the format it was entered in.
                    loginData = new LoginData(loginId, DateUtils.parseDate(birthDateField.getText(), dateFormat));
                    MscApplication.getConfiguration().getStrategy().login(getPresenter(), loginData, this);
                    return true;
                }

                @Override
                public void onResponse(LoginResponse response) {
                    // The base handling runs first, then the account the application holds after
                    // this login is logged in.
                    super.onResponse(response);
                    loginAccount(MscApplication.getLoggedAccount());
                }
            };

    /**
     * Shared by the date field and submit, so the date is shown and parsed in one format.
     */
    private final SimpleDateFormat dateFormat = DateUtils.getDateFormat9();

    /**
     * Declared after loginListener, so the listener is already set when this initializer passes it
     * to FormValidator; declared earlier, it would receive null.
     */
    private final FormValidator birthDateValidator = new FormValidator(loginListener, this) {

        @Override
        protected void onValidate() {
            // hasValue only drives the button's look. validateRequiredById reports the missing-value
            // error.
            boolean hasValue = !birthDateField.getText().toString().isEmpty();
            // Runs on every validation, so the required-field error and the button's look stay in
            // step with the field's current text.
            validateRequiredById(birthDateField, R.string.validation_required_msg);
            TextViewUtils.setEnabledAlpha(confirmButton, hasValue);
        }
    };
}
