/*
 * Asks for an internet ID and a cabin number and looks up the account's login type as the first
 * step of registration or credential recovery. newInstance fixes the mode, and onViewCreated
 * builds the inputs and attaches the validator that wraps loginListener. The listener's submit
 * stores the typed values and requests the login type. onResponse then opens
 * CreatePasswordFragment for create or reset, or shows a dialog offering the other flow when the
 * account state does not match the mode. Tagged errors mark both inputs or show a blocked-account
 * dialog.
 */
package app.login2;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.accenture.base.util.ErrorAwareListener;
import com.accenture.base.util.FragmentUtils;
import com.accenture.base.util.JsonUtils;
import com.accenture.base.util.KeyboardUtils;
import com.accenture.msc.MscApplication;
import com.accenture.msc.connectivity.listeners.SingleRequestListener;
import com.accenture.msc.model.config.AuthenticationConfig;
import com.accenture.msc.model.login.LoginTypeResponse;
import com.accenture.msc.model.security.LoginData;
import com.msccruises.mscforme.R;

import app.account.TaggedRequest;
import dialog.DialogRouter;
import app.fragment.SystemInsetsFragment;
import app.login.CreatePasswordFragment;
import app.navigation.DialogHelper;
import app.navigation.FragmentHelper;
import validation.FormValidator;

/**
 * First step of login flow
 */

public class StartRegisterFragment extends SystemInsetsFragment {

    /**
     * Set only by newInstance; together with the returned login type it decides which screen or
     * dialog follows.
     */
    private StartRegisterMode mode;
    /**
     * Filled by submit and kept across view rebuilds: onResponse builds credentials from these
     * values, and onViewCreated writes them back into new inputs.
     */
    private String cabinNumber;
    private String internetId;
    private EditText cabinNumberInput;
    private EditText internetIdInput;

    /**
     * Declared before validator because the validator receives this listener during field
     * initialization, which runs in textual order.
     */
    private final SingleRequestListener<LoginTypeResponse> loginListener = new SingleRequestListener<LoginTypeResponse>(this) {

        {
            onError(
                    // blocked account
                    TaggedRequest.matchesAny("5"),
                    DialogRouter.createWithMessage(R.string.blocked_account_warning, R.string.contact_guest_service)
            );
            onError(
                    // invalid credentials
                    TaggedRequest.matchesAny("6"),
                    ErrorAwareListener.setErrorOnField(this::getInternetIdView, this::getCabinNumberView, R.string.login_field_incorrect)
            );
            // Each tag marks both fields with the same message.
            onError(
                    TaggedRequest.matchesAny("3"),
                    ErrorAwareListener.setErrorOnField(this::getInternetIdView, this::getCabinNumberView, R.string.login_field_incorrect)
            );
            onError(
                    TaggedRequest.matchesAny("401"),
                    ErrorAwareListener.setErrorOnField(this::getInternetIdView, this::getCabinNumberView, R.string.login_field_incorrect)
            );
        }

        // Dismisses the offer to register, then at once returns focus to the fragment and hides
        // the keyboard.
        private void onRegisterNotNow(DialogInterface dialog, int which) {
            dialog.dismiss();
            FragmentUtils.requestFocusOnUiThread(StartRegisterFragment.this);
            StartRegisterFragment.this.hideKeyboard();
        }

        // The same reset-password destination that RECOVERY mode opens directly, reached here from
        // the REGISTER-mode dialog.
        private void onRecoverCredentials(LoginData data, DialogInterface dialog, int which) {
            FragmentUtils.navigateWithResultSimple(StartRegisterFragment.this,
                    CreatePasswordFragment.newInstance(data, "com.accenture.msc.fragment.login.resetPasswordNew"));
        }

        // Unlike onRegisterNotNow, refocusing and hiding the keyboard are posted to run 200 ms
        // after the dismiss instead of at once.
        private void onRecoverNotNow(DialogInterface dialog, int which) {
            dialog.dismiss();
            getView().postDelayed(this::refocusInternetId, 200);
        }

        private void refocusInternetId() {
            FragmentUtils.requestFocusOnUiThread(StartRegisterFragment.this);
            StartRegisterFragment.this.hideKeyboard();
        }

        // The create-password destination, reached from the RECOVERY-mode dialog when the account
        // has no password yet.
        private void onCreatePassword(LoginData data, DialogInterface dialog, int which) {
            FragmentUtils.navigateWithResultSimple(StartRegisterFragment.this,
                    CreatePasswordFragment.newInstance(data, "com.accenture.msc.fragment.login.createPasswordNew"));
        }

        // Passed as method references, so setErrorOnField marks whichever inputs exist when the
        // error arrives.
        private TextView getInternetIdView() {
            return StartRegisterFragment.this.internetIdInput;
        }

        private TextView getCabinNumberView() {
            return StartRegisterFragment.this.cabinNumberInput;
        }

        // Uses the fields stored by submit, so the credentials passed on are the ones that were
        // checked.
        @Override
        public void onResponse(LoginTypeResponse object) {
            super.onResponse(object);
            // Only ASK_PASSWORD adds the username returned in the response; CREATE_PASSWORD passes
            // just the ID and cabin number. Any other login type matches no case, and nothing
            // happens after the super call.
            LoginData creds = new LoginData();
            creds.setInternetId(internetId);
            creds.setCabinNumber(cabinNumber);
            switch (object.getLoginType()) {
                case ASK_PASSWORD:
                    creds.setLogin(object.getUsername());
                    // Example: RECOVERY with ASK_PASSWORD goes straight to the password reset,
                    // while REGISTER with ASK_PASSWORD shows a dialog offering recovery instead.
                    if(mode == StartRegisterMode.RECOVERY) {
                        FragmentUtils.navigateWithResultSimple(StartRegisterFragment.this,
                                CreatePasswordFragment.newInstance(creds, "com.accenture.msc.fragment.login.resetPasswordNew"));
                    } else {
                        // The message is the title string, a line break, then the body string in
                        // bold, parsed as HTML with JsonUtils.HtmlTagHandler handling tags that
                        // fromHtml does not know itself.
                        Spanned dialogMessage =     Html.fromHtml(getString(R.string.already_registered_user_associated_dialog_title)
                                .concat("<br>").concat("<strong>")
                                .concat(getString(R.string.already_registered_user_associated_dialog_body))
                                .concat("</strong>"), null, new JsonUtils.HtmlTagHandler());
                        DialogHelper.createBuilder(getContext())
                                .setMessage(dialogMessage)
                                .setPositiveButton(getString(R.string.recover_credentials), (d, w) -> onRecoverCredentials(creds, d, w))
                                .setNegativeButton(getString(R.string.not_now), this::onRecoverNotNow)
                                .showDialog();
                    }
                    break;
                case CREATE_PASSWORD:
                    // Mirrors the case above: REGISTER goes on to password creation, while
                    // RECOVERY shows a dialog offering to register.
                    if(mode == StartRegisterMode.REGISTER) {
                        FragmentUtils.navigateWithResultSimple(StartRegisterFragment.this,
                                CreatePasswordFragment.newInstance(creds, "com.accenture.msc.fragment.login.createPasswordNew"));
                    } else {
                        Spanned dialogMessage = Html.fromHtml(
                                getString(R.string.no_register_user_associated_dialog_title)
                                .concat("<br>")
                                .concat("<strong>").concat(getString(R.string.no_register_user_associated_dialog_body))
                                .concat("</strong>"), null, new JsonUtils.HtmlTagHandler());
                        DialogHelper.createBuilder(getContext())
                                .setMessage(dialogMessage)
                                .setPositiveButton(getString(R.string.register), (d, w) -> onCreatePassword(creds, d, w))
                                .setNegativeButton(getString(R.string.not_now), this::onRegisterNotNow)
                                .showDialog();
                    }
                    break;
            }
        }

        @Override
        protected boolean submit() {
            // The cabin number is kept as typed, while the internet ID is lowercased and trimmed,
            // so " AB12 " becomes "ab12". onResponse and a rebuilt view use these stored values.
            cabinNumber = cabinNumberInput.getText().toString();
            internetId = internetIdInput.getText().toString().toLowerCase().trim();

            LoginData login= new LoginData();
            login.setInternetId(internetId);
            login.setCabinNumber(cabinNumber);
            // Sent with type PASSWORD to the login-type lookup; the answer comes back to this
            // listener's onResponse or to its onError handlers.
            login.setLoginTypeEnum(LoginTypeResponse.LoginTypeEnum.PASSWORD);
            getPresenter().getAnnouncementInfo().getLoginType(login, this);
            return true ;
        }
    };

    private final FormValidator validator = new FormValidator(loginListener, this) {
        @Override
        protected void onValidate() {
            validateRequiredById(internetIdInput, R.string.validation_required_msg);
            validateRequiredById(cabinNumberInput, R.string.validation_required_msg);

            // Example: a configured cabin number length of 4 gives the message with {minLength}
            // replaced by "4" and {maxLength} by "5".
            AuthenticationConfig config = MscApplication.getConfiguration().getAuthentucationConfig();
            validateLength(cabinNumberInput,
                    getString(R.string.validation_length_msg)
                    .replace("{minLength}", String.valueOf(config.getCabinNumberLength()))
                    .replace("{maxLength}", String.valueOf(5)),
                    5, config.getCabinNumberLength());
        }
    };

    /**
     * REGISTER starts account creation and RECOVERY starts the password reset; onResponse branches
     * on this value.
     */
    public enum StartRegisterMode {
        REGISTER,
        RECOVERY
    }

    /**
     * The mode is kept in a field, not in the arguments bundle.
     */
    public static StartRegisterFragment newInstance(StartRegisterMode mode) {
        StartRegisterFragment fragment = new StartRegisterFragment();
        fragment.mode = mode;
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_login_seaview_start_register, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentHelper.configureToolbar(false, null, null, getString(R.string.login_page_title_header), this);
        // Hides the keyboard each time the screen resumes.
        KeyboardUtils.hideKeyboard(getActivity());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        boolean smartphone = MscApplication.isSmartphone();

        // Smartphones get the createNumberEditTextWithFlags variant for the internet ID; other
        // devices get a plain insert field with the same hint, icon and placeholder.
        if(smartphone) {
            internetIdInput = createNumberEditTextWithFlags(R.id.internet_id, R.string.internet_id_popup_desc, R.string.internet_id,
                    validator, R.drawable.card_internet_id, true, R.string.placeholder_internet_id_insert, false, true);
        } else {
            internetIdInput = createInsertEditTextWithHint(R.id.internet_id, R.string.internet_id_popup_desc, R.string.internet_id,
                    validator, R.drawable.card_internet_id, true, R.string.placeholder_internet_id_insert);
        }
        // Restores the last submitted ID when the view is rebuilt while this fragment instance is
        // kept.
        if(internetId != null) {
           internetIdInput.setText(internetId);
        }

        if(MscApplication.isSmartphone()) {
            cabinNumberInput = createNumberEditText(R.id.cabin_number, R.string.profile_cabin_number,
                    validator, true, R.string.placeholder_cabin_number_insert);
        } else {
            cabinNumberInput = createTextEditTextWithHint(R.id.cabin_number, R.string.profile_cabin_number,
                    validator, true, R.string.placeholder_cabin_number_insert);
        }
        // The length filter stops typing past five characters, the same 5 used as the maximum in
        // the validator's length message.
        cabinNumberInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
        if(cabinNumber != null) {
            cabinNumberInput.setText(cabinNumber);
        }
        // The validator is attached last, once both inputs it checks exist.
        validator.addValidatedView(view.findViewById(android.R.id.button1));

        getHelper().addListener(validator);
    }

}
