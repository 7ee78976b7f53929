/*
 * Shows a username and password form and signs the user in. onViewCreated builds both inputs,
 * points the forgot-password and register links at StartRegisterFragment in RECOVERY or REGISTER
 * mode, and attaches the form validator. The validator wraps loginListener, whose submit builds a
 * LoginData from the inputs and passes it to the configured login strategy. Tagged errors mark the
 * fields or open dialogs, and a non-null success response hands the logged account to
 * loginAccount.
 */
package app.login2;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.accenture.base.util.ErrorAwareListener;
import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.MscApplication;
import com.accenture.msc.connectivity.listeners.SingleRequestListener;
import com.accenture.msc.model.login.LoginResponse;
import com.accenture.msc.model.login.LoginTypeResponse;
import com.accenture.msc.model.passenger.Passenger;
import com.accenture.msc.model.security.LoginData;
import com.msccruises.mscforme.R;

import app.account.TaggedRequest;
import com.android.volley.VolleyError;
import com.android.volley.Response;
import app.common.BaseApplication;
import dialog.ActivityHandler;
import dialog.DialogRouter;
import app.fragment.LoginWizardFragment;
import app.navigation.DialogHelper;
import app.navigation.FragmentHelper;
import validation.FormValidator;

/**
 * Fragment showing username/password form
 */

public class LoginFragment extends LoginWizardFragment {

    /**
     * Username taken from the passenger given to newInstance, kept in a plain field and written
     * into the username input once the view exists.
     */
    @Nullable
    private String prefilledLogin;
    /**
     * Stays true until the first tag "3" failure has been handled, so the attempts-left dialog is
     * skipped on that first failure and can appear only from the second failure on.
     */
    private boolean firstAttempt = true;

    /**
     * Assigned in onViewCreated; submit and the error handlers read these, so they rely on the
     * view having been created.
     */
    private EditText usernameInput;
    private EditText passwordInput;

    /**
     * Both forgot-password views share this listener and open the start step in RECOVERY mode,
     * while the register views below use REGISTER mode.
     */
    private final View.OnClickListener forgotPasswordListener = v -> onForgotPasswordClick(v);
    private void onForgotPasswordClick(View v) {
        FragmentUtils.navigateWithResultSimple(this,
                StartRegisterFragment.newInstance(StartRegisterFragment.StartRegisterMode.RECOVERY));
    }
    private final View.OnClickListener registerListener = v -> onRegisterClick(v);
    private void onRegisterClick(View v) {
        FragmentUtils.navigateWithResultSimple(this,
                StartRegisterFragment.newInstance(StartRegisterFragment.StartRegisterMode.REGISTER));
    }

    /**
     * Declared before loginValidator because field initializers run in textual order, and the
     * validator receives this listener when it is built.
     */
    private final SingleRequestListener<LoginResponse> loginListener = new SingleRequestListener<LoginResponse>(this) {

        {
            onError(
                    // blocked account
                    TaggedRequest.matchesAny("5"),
                    DialogRouter.createWithMessage(R.string.blocked_account_warning, R.string.contact_guest_service)
            );
            onError(
                    // invalid credentials
                    TaggedRequest.matchesAny("6"),
                    ErrorAwareListener.setErrorOnField(this::getUsernameView, this::getPasswordView, R.string.login_field_incorrect)
            );
            // Tag "3" marks both fields, clears the password, and reads attempt counts from the
            // error payload when that payload is a LoginTypeResponse.
            onError(
                    // invalid credentials
                    TaggedRequest.matchesAny("3"), new ActivityHandler() {
                        @Override
                        public void show(Activity activity, VolleyError response, Response.ErrorListener errorAware) {
                            // Stays null unless the error is a TaggedRequest carrying a
                            // LoginTypeResponse payload; a null value suppresses the dialog below.
                            LoginTypeResponse data = null;
                            if (response instanceof TaggedRequest) {
                                Object payload = ((TaggedRequest) response).getPayload();
                                if (payload instanceof LoginTypeResponse) {
                                    data = (LoginTypeResponse) payload;
                                }
                            }
                            // The null checks let the handler run even when the inputs were never
                            // created.
                            if (usernameInput != null) {
                               usernameInput.setError(BaseApplication.getInstance().getString(R.string.login_field_incorrect));
                            }
                            if (passwordInput != null) {
                               passwordInput.setError(BaseApplication.getInstance().getString(R.string.login_field_incorrect));
                               passwordInput.setText("");
                            }
                            // Example: on a second failure with attemptsCount 1 and attemptsLeft
                            // 2, the dialog message has {ATTEMPTSLEFT} replaced by "2"; with
                            // attemptsCount 0, or on the first failure, only the field errors
                            // show.
                            if(data != null && data.getAttemptsCount()>0 && !firstAttempt) {
                                DialogHelper.DialogBuilder builder = DialogHelper.createBuilder(activity);
                                builder.setTitle(R.string.password_wrong_dialog_title);
                                builder.setMessage(activity.getString(R.string.password_wrong_dialog_attempts_left)
                                        .replace("{ATTEMPTSLEFT}", String.valueOf(data.getAttemptsLeft())));
                                builder.setOkButton(null);
                                builder.showDialog();
                            }
                            // Cleared after the check above, so the current failure is judged
                            // against the state left by the previous one.
                            firstAttempt = false;
                        }
                    });
        }

        // These are passed as method references, so setErrorOnField reads the current input
        // whenever it calls them; at construction time the inputs are still null.
        private TextView getUsernameView() {
            return LoginFragment.this.usernameInput;
        }

        private TextView getPasswordView() {
            return LoginFragment.this.passwordInput;
        }

        @Override
        public void onResponse(LoginResponse object) {
            // Calls super first, then logs in with the account the application reports as logged
            // in, but only for a non-null response.
            super.onResponse(object);
            if (object != null) {
                loginAccount(MscApplication.getLoggedAccount());
            }
        }

        @Override
        protected boolean submit() {
            LoginData login= new LoginData();
            // The username is lowercased and trimmed, so "  Alice " is sent as "alice"; the
            // password is sent exactly as typed.
            login.setLogin(usernameInput.getText().toString().toLowerCase().trim());
            login.setPassword(passwordInput.getText().toString());
            login.setLoginTypeEnum(LoginTypeResponse.LoginTypeEnum.USERNAME);
            // This listener is the callback, so the result returns to onResponse or to the tagged
            // onError handlers above.
            MscApplication.getConfiguration().getStrategy().login(getPresenter(), login, this);
            return true ;
        }
    };

    private final FormValidator loginValidator = new FormValidator(loginListener, this) {

        @Override
        protected void onValidate() {
            // Both inputs must be non-empty and share the same required-field message.
            validateRequiredById(usernameInput, R.string.validation_required_msg);
            validateRequiredById(passwordInput, R.string.validation_required_msg);
        }
    };

    public static LoginFragment newInstance(@Nullable Passenger passenger) {
        LoginFragment fragment = new LoginFragment();
        // The prefill is set only when a passenger is given; the passenger, null or not, also goes
        // into the arguments through newPassengerArgs.
        if (passenger!=null) fragment.prefilledLogin = passenger.getLogin();
        Bundle args = newPassengerArgs(passenger);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_login_seaview, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The toolbar is reconfigured on every resume, so the login title comes back after
        // returning from the register or recovery step.
        FragmentHelper.configureToolbar(false, null, null, getString(R.string.login_page_title_header), this);
    }

    @Override
    public void onViewCreated(View toolbar, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(toolbar, savedInstanceState);

        usernameInput = createTextEditTextWithHint(R.id.username, R.string.username, loginValidator, true, R.string.placeholder_password_insert);
        passwordInput = createPasswordEditText(R.id.password, R.string.password, loginValidator, true, false);

        // The prefill runs after the input is created, so it replaces whatever the input starts
        // with.
        if(prefilledLogin != null) {
            usernameInput.setText(prefilledLogin);
        }

        toolbar.findViewById(R.id.forgot_password_sv).setOnClickListener(forgotPasswordListener);
        toolbar.findViewById(R.id.forgot_password_icon).setOnClickListener(forgotPasswordListener);
        toolbar.findViewById(R.id.register).setOnClickListener(registerListener);
        toolbar.findViewById(R.id.register_icon).setOnClickListener(registerListener);

        loginValidator.addValidatedView(toolbar.findViewById(android.R.id.button1));

        // The validator is hooked up only after both inputs exist, because onValidate and submit
        // read them.
        getHelper().addListener(loginValidator);
    }

}
