/*
 * Collects date of birth, password, repeat password and, in the create-password flow, a username,
 * then sends them as a CREATE_PASSWORD login. The flow id given to newInstance picks the
 * registration or the recover variant. That choice changes field visibility, titles, button text
 * and which checks enable the submit button. A FormValidator re-checks the form as fields change
 * and hands the submit to loginListener. loginListener builds a LoginData from the fields and
 * arguments, sends it through the configured strategy, and maps error codes to field errors, a
 * dialog or navigation. Field text is copied out in onPause and written back in onResume.
 */
package app.login;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.account.TaggedRequest;
import dialog.DialogRouter;
import app.fragment.LoginWizardFragment;
import app.onboarding.LoginTypeFragment;
import app.navigation.DateUtils;
import app.navigation.DialogHelper;
import app.navigation.FragmentHelper;
import app.navigation.TextViewUtils;
import validation.FormValidator;

import com.accenture.base.util.ErrorAwareListener;
import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.MscApplication;
import com.accenture.msc.connectivity.listeners.SingleRequestListener;
import com.accenture.msc.custom.EditTextHelp;
import com.accenture.msc.custom.EditTextWithErrorField;
import com.accenture.msc.model.login.LoginResponse;
import com.accenture.msc.model.login.LoginTypeResponse;
import com.accenture.msc.model.security.LoginData;
import com.msccruises.mscforme.R;

import java.text.SimpleDateFormat;

public class CreatePasswordFragment extends LoginWizardFragment {

    private String userName;
    private Button submitButton;
    private String flow;

    private LoginData loginData;

    /**
     * The flow id is stored both in the field and in the arguments bundle. onCreateView reads it
     * back from the arguments, which the framework keeps when it recreates the fragment; the field
     * alone would be lost.
     */
    public static CreatePasswordFragment newInstance(LoginData loginData, String flowId) {
        CreatePasswordFragment fragment = new CreatePasswordFragment();
        fragment.setArguments(LoginWizardFragment.newLoginDataArgs(loginData));
        fragment.flow = flowId;
        fragment.getArguments().putString("flow_id", flowId);
        return fragment;
    }

    private EditTextWithErrorField dateOfBirthField;
    private EditTextWithErrorField usernameField;
    private EditTextWithErrorField passwordField;
    private EditTextWithErrorField repeatPasswordField;

    /**
     * These hold copies of the field text taken in onPause and written back in onResume, so typed
     * values reappear when the view is shown again.
     */
    private CharSequence savedDateOfBirth;
    private CharSequence savedPassword;
    private CharSequence savedRepeatPassword;
    private CharSequence savedUsername;

    /**
     * One format is used both to build the date field and to parse its text into the birth date at
     * submit, so display and parsing agree.
     */
    private final SimpleDateFormat birthDateFormat = DateUtils.getDateFormat9();



    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login_create_password, container, false);
        // Every flow check in this class calls equals on this value, so flow_id must be present in
        // the arguments.
        flow = getArguments().getString("flow_id");

        if (flow.equals("com.accenture.msc.fragment.login.createPasswordNew")) {
            view.findViewById(R.id.username).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.username).setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onPause() {
        // This assumes onViewCreated has already created the fields. The username field exists
        // only in the create-password flow and stays null otherwise, hence the null checks.
        savedDateOfBirth = dateOfBirthField.getText();
        savedPassword = passwordField.getText();
        savedRepeatPassword = repeatPasswordField.getText();
        if (usernameField != null)
            savedUsername = usernameField.getText();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title uses the register header for the create flow and the recover header for any
        // other flow id.
        FragmentHelper.configureToolbar(false, null, null, getString(flow.equals("com.accenture.msc.fragment.login.createPasswordNew") ? R.string.register_page_title_header : R.string.recover_page_title_header), this);
        dateOfBirthField.setText(savedDateOfBirth);
        passwordField.setText(savedPassword);
        repeatPasswordField.setText(savedRepeatPassword);
        if (usernameField != null)
            usernameField.setText(savedUsername);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        dateOfBirthField = createDateEditText(R.id.date_of_birth,
                R.string.component_date_of_birth_label,
                validationListener, true,
                birthDateFormat);

        if (flow.equals("com.accenture.msc.fragment.login.createPasswordNew")) {
            view.findViewById(R.id.username).setVisibility(View.VISIBLE);
            // The username field is created only in the create-password flow. Submit and
            // validation check it for null, and its presence switches both to the typed username.
            usernameField = createInsertEditTextWithFlags(
                    R.id.username,
                    R.string.username_rules_explain,
                    R.string.username,
                    validationListener,
                    -1,
                    true,
                    R.string.username, false, true);

            Integer m = MscApplication.getConfiguration().getAuthentucationConfig().getUsernameMaxLength();
            // A null maximum from the authentication config leaves the username without a length
            // filter.
            if (m != null) {
                usernameField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(m)});
            }

        } else {
            view.findViewById(R.id.username).setVisibility(View.GONE);
        }

        userName = getArguments().getString("user_name");
        // Only the reset flow with a user_name argument shows the already-registered notice. It
        // replaces {USERNAME} in the your_username_is text with that name; for example, an
        // argument of jdoe puts jdoe in place of the placeholder.
        if (flow.equals("com.accenture.msc.fragment.login.resetPasswordNew") && userName != null) {
            view.findViewById(R.id.already_registered).setVisibility(View.VISIBLE);
            TextView usernameLayout = view.findViewById(R.id.your_username_is);
            usernameLayout.setVisibility(View.VISIBLE);
            usernameLayout.setText(getString(R.string.your_username_is).replace("{USERNAME}", userName));
        } else {
            view.findViewById(R.id.already_registered).setVisibility(View.GONE);
            view.findViewById(R.id.your_username_is).setVisibility(View.GONE);
        }

        if (flow.equals("com.accenture.msc.fragment.login.createPasswordNew")) {
            TextView tv = view.findViewById(R.id.title_pag);
            tv.setText(R.string.create_your_credentials);
        }

        submitButton = view.findViewById(android.R.id.button1);
        submitButton.setText(flow.equals("com.accenture.msc.fragment.login.createPasswordNew") ? R.string.register_page_button : R.string.recover_page_button);

        passwordField = createPasswordEditTextWithFlags(
                R.id.password,
                R.string.password_rules_explain,
                R.string.password,
                validationListener,
                true,
                false,
                true);
        repeatPasswordField = createPasswordEditText(
                R.id.password_2,
                R.string.repeat_password,
                validationListener,
                true,
                true);

        // The repeat-password help title is tinted only when that view is an EditTextHelp whose
        // title view exists.
        if (view.findViewById(R.id.password_2) instanceof EditTextHelp &&
                (EditTextHelp) view.findViewById(R.id.password_2) != null &&
                ((EditTextHelp) view.findViewById(R.id.password_2)).getTitleHelp() != null) {
            ((EditTextHelp) view.findViewById(R.id.password_2)).getTitleHelp().setTextColor(getResources().getColor(R.color.msc_blue_hint));
        }

        // The same maximum goes on both password fields, so the repeat field can hold any password
        // the first one accepts. A null maximum leaves both unfiltered.
        Integer m = MscApplication.getConfiguration().getAuthentucationConfig().getPasswordMaxLength();
        if (m != null) {
            passwordField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(m)});
            repeatPasswordField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(m)});
        }

        // The validator is told about the submit button and listens to the helper. The button
        // starts disabled and dimmed until a validation pass enables it.
        validationListener.addValidatedView(submitButton);
        getHelper().addListener(validationListener);


        TextViewUtils.setEnabledAlpha(submitButton, false);
    }

    private final SingleRequestListener<LoginResponse> loginListener = new SingleRequestListener<LoginResponse>(this) {

        @Override
        protected boolean submit() {
            // A new LoginData is built on every submit and kept in the fragment field. The error
            // handlers below therefore read and extend the one from the latest request.
            loginData = new LoginData();

            loginData.setLoginTypeEnum(LoginTypeResponse.LoginTypeEnum.CREATE_PASSWORD);
            loginData.setPassword(passwordField.getText());

            loginData.setBirthDate(DateUtils.parseDate(dateOfBirthField.getText(), birthDateFormat));

            loginData.setInternetId(getArguments().getString("InternetId"));
            loginData.setCabinNumber(getArguments().getString("Cabin_Number"));

            loginData.setPrivacyPolicies(false);
            String userNameArg = getArguments().getString("user_name");
            // The login comes from, in order: the typed username in the create flow, else the
            // user_name argument, else the InternetId argument with no username set.
            if (usernameField != null) {
                loginData.setUserName(usernameField.getText());
                loginData.setLogin(usernameField.getText());
            } else if (userNameArg != null) {
                loginData.setUserName(userNameArg);
                loginData.setLogin(userNameArg);
            } else {
                loginData.setLogin(getArguments().getString("InternetId"));
            }

            // Returning true reports that the request was sent. The result arrives through
            // onResponse or through the handlers registered below.
            MscApplication.getConfiguration().getStrategy().login(getPresenter(), loginData, this);
            return true;
        }

        {
            // These handlers are registered in an instance initializer while the listener is built
            // during field initialization, before any submit. Code 407 copies first name and
            // language from a LoginTypeResponse payload's passenger info when present, then opens
            // the login-type step with the same loginData.
            onError(
                    TaggedRequest.matchesAny("407"),
                    (context, response, handled) -> {

                        if (response instanceof TaggedRequest) {
                            Object payload = ((TaggedRequest) response).getPayload();
                            if (payload instanceof LoginTypeResponse) {
                                LoginTypeResponse responsePayload = (LoginTypeResponse) payload;
                                if (responsePayload.getPassengerInfo() != null) {
                                    loginData.setFirstName(responsePayload.getPassengerInfo().getFirstName());
                                    loginData.setLanguageCode(responsePayload.getPassengerInfo().getLanguageCode());
                                }
                            }
                        }

                        FragmentUtils.navigateWithResultSimple(CreatePasswordFragment.this, LoginTypeFragment.newInstance(loginData));
                    }
            );
            // Fields are reached through getters that are read when the error arrives, because the
            // view fields are still null while this initializer runs.
            onError(TaggedRequest.matchesAny("416"), ErrorAwareListener.setErrorOnField(this::getUsernameField, R.string.username_already_used));
            // Code 6 opens a dialog titled with the internet-id-not-found text. Code 3 marks date
            // of birth and both password fields with the wrong-birth-date message.
            onError(TaggedRequest.matchesAny("6"), DialogRouter.createWithTitle(R.string.internet_id_not_found));
            onError(
                    TaggedRequest.matchesAny("3"),
                    ErrorAwareListener.setErrorOnPasswordFieldAndOtherField(() -> getDateOfBirthField(), () -> getPasswordField(), () -> getRepeatPasswordField(), R.string.wrong_birth_date)
            );
        }

        private TextView getUsernameField() {
            return usernameField;
        }

        private TextView getDateOfBirthField() {
            return dateOfBirthField;
        }

        private TextView getPasswordField() {
            return passwordField;
        }

        private TextView getRepeatPasswordField() {
            return repeatPasswordField;
        }

        // After the base handling, the reset flow asks for confirmation in a dialog and logs in
        // the logged account only when OK is pressed. The other flow logs in straight away.
        @Override
        public void onResponse(LoginResponse response) {
            super.onResponse(response);
            if (flow.equals("com.accenture.msc.fragment.login.resetPasswordNew")) {
                DialogHelper.createBuilder(getContext())
                        .setTitle(R.string.password_about_change_dialog_title)
                        .setIcon(R.string.password_about_change_dialog_message)
                        .setOkButton(this::onPasswordChangeDialogConfirmed).showDialog();
            } else {
                loginAccount(MscApplication.getLoggedAccount());
            }
        }

        private void onPasswordChangeDialogConfirmed(DialogInterface dialog, int which) {
            loginAccount(MscApplication.getLoggedAccount());
        }

    };

    /**
     * This field must stay declared after loginListener. Fields initialize in declaration order,
     * so loginListener is already set when passed here; swapping the two would hand the validator
     * null.
     */
    private final FormValidator validationListener = new FormValidator(this.loginListener, this) {
        @Override
        public void onKeyboardOpen() {
            super.onKeyboardOpen();
            // Opening the keyboard clears any error shown on the password field.
            CreatePasswordFragment.this.clearFieldError(R.id.password);
        }

        @Override
        protected void onValidate() {
            boolean enableButton = true;

            // the line below checks if all mandatory fields have value.
            boolean hasDateOfBirthValue = !dateOfBirthField.getText().toString().isEmpty();
            // These presence flags decide the button state. The validate calls below run
            // separately, to show required and rule messages on the fields.
            boolean hasPasspasswordValue = !passwordField.getText().toString().isEmpty();
            boolean hasRepeatPasswordValue = !repeatPasswordField.getText().toString().isEmpty();
            // The username counts as present when the user_name argument is non-empty or the typed
            // field is non-empty. The reset flow does not use this flag.
            boolean hasUserNameValue = (userName != null && !userName.isEmpty()) || (usernameField != null && !usernameField.getText().toString().isEmpty());
            validateRequiredById(dateOfBirthField, R.string.validation_required_msg);
            validateRequiredById(passwordField, R.string.validation_required_msg);
            validateRequiredById(repeatPasswordField, R.string.validation_required_msg);

            // This stays false when there is no username field, so username rules cannot block the
            // reset flow.
            boolean usernameBaseValidationFailed = false;
            if (usernameField != null) {
                validateRequiredById(usernameField, R.string.validation_required_msg);
                usernameBaseValidationFailed = validateUsernameResource(
                        usernameField,
                        R.string.username_not_compliant,
                        R.string.validation_required_msg,
                        MscApplication.getConfiguration().getAuthentucationConfig());
            }

            // A true result from the password-rule check or from the match check blocks the button
            // below.
            boolean passwordBaseValidationFailed = validatePasswordResource(
                    passwordField,
                    R.string.error_password_rules,
                    R.string.validation_required_msg,
                    MscApplication.getConfiguration().getAuthentucationConfig()
            );
            boolean passwordsNotMatch = validateMatchById(passwordField, repeatPasswordField, R.string.password_not_match);

            // is the form fully validated?
            if (flow.equals("com.accenture.msc.fragment.login.createPasswordNew") &&
                    hasDateOfBirthValue &&
                    passwordBaseValidationFailed == false &&
                    usernameBaseValidationFailed == false &&
                    passwordsNotMatch == false &&
                    hasUserNameValue &&
                    hasPasspasswordValue &&
                    hasRepeatPasswordValue) {
                enableButton = true;
            } else if (flow.equals("com.accenture.msc.fragment.login.resetPasswordNew") &&
                    hasDateOfBirthValue &&
                    passwordBaseValidationFailed == false &&
                    passwordsNotMatch == false &&
                    hasPasspasswordValue) {
                enableButton = true;
            } else {
                enableButton = false;
            }


            // The result is applied to the submit button on every validation pass, so editing a
            // field can disable it again.
            if (enableButton == true) {
                TextViewUtils.setEnabledAlpha(submitButton, true);
            } else {
                TextViewUtils.setEnabledAlpha(submitButton, false);
            }


        }
    };
}
