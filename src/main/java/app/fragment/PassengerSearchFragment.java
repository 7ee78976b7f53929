/*
 * Collects a name, surname and cabin number in three validated inputs and turns them into a
 * PassengerInfoSearch. The anonymous FormValidator requires all three fields and enables the
 * search button only when each has text; its callback is onSearch. If the search matches the
 * logged-in account's own identity, a dialog titled by the subclass is shown instead. Otherwise
 * the search goes to the subclass's onPassengerSearch. The typed values are kept in fields so
 * restoreInputs can refill the inputs when the view is created again.
 */
package app.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.MscApplication;
import com.accenture.msc.model.passenger.Passenger;
import com.accenture.msc.model.passenger.PassengerInfoSearch;
import com.accenture.msc.model.security.LoggedAccount;
import com.msccruises.mscforme.R;

import app.forms.FormValidator;
import app.navigation.DialogHelper;
import app.navigation.TextViewUtils;

public abstract class PassengerSearchFragment extends SystemInsetsFragment {


    /**
     * Declared before validator because field initializers run in order; placed after it, the
     * validator would be built with a null callback.
     */
    private FormValidator.ValidationCallback searchCallback = this::onSearch;
    private final FormValidator validator = new validation.FormValidator(searchCallback, this) {
        @Override
        protected void onValidate() {
            validateRequiredById(nameInput, R.string.validation_required_msg);
            validateRequiredById(surnameInput, R.string.validation_required_msg);
            validateRequiredById(cabinInput, R.string.validation_required_msg);
            // searchButton is set only in onViewCreated, so validation that runs before then must
            // skip the button update.
            if (searchButton != null)
                TextViewUtils.setEnabledAlpha(searchButton, !TextUtils.isEmpty(nameInput.getText()) && !TextUtils.isEmpty(surnameInput.getText()) && !TextUtils.isEmpty(cabinInput.getText()));
        }

        @Override
        public void onKeyboardClose() {
            FragmentUtils.requestFocusOnUiThread(PassengerSearchFragment.this);
            super.onKeyboardClose();
            FragmentUtils.requestFocusOnUiThread(PassengerSearchFragment.this);
        }
    };
    private View searchButton;
    private EditText nameInput, surnameInput, cabinInput;
    private String savedName, savedSurname, savedCabin;

    /**
     * Returns false when nobody is logged in or the account has no identity; only then does
     * identity.isMe decide.
     */
    private boolean isCurrentPassenger(final PassengerInfoSearch search) {
        final LoggedAccount loggedAccount = MscApplication.getLoggedAccount();
        if (loggedAccount == null)
            return false;
        final Passenger identity = loggedAccount.identity;
        if (identity == null)
            return false;
        return identity.isMe(search);
    }

    private void onSearch() {
        FragmentUtils.requestFocusOnUiThread(this);
        // Stored so restoreInputs can put the same text back after the view is rebuilt.
        savedName = nameInput.getText().toString();
        savedSurname = surnameInput.getText().toString();
        savedCabin = cabinInput.getText().toString();

        final PassengerInfoSearch search = new PassengerInfoSearch(savedName, savedSurname, savedCabin);
        // Searching for oneself opens a dialog with no callback, and onPassengerSearch is not
        // called.
        if (isCurrentPassenger(search))
            DialogHelper.createBuilder(getContext())
                    .setTitle(getSearchTitle())
                    .setCallback(null)
                    .show();
        else
            onPassengerSearch(search);
    }

    protected abstract String getSearchTitle();

    /**
     * Before any search the saved strings are null, and EditText.setText(null) shows an empty
     * field.
     */
    protected void restoreInputs() {
        nameInput.setText(savedName);
        surnameInput.setText(savedSurname);
        cabinInput.setText(savedCabin);
    }

    protected abstract void onPassengerSearch(final PassengerInfoSearch search);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search_passenger_input, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With the new layout the ids are swapped: nameInput binds to R.id.surname and
        // surnameInput to R.id.name.
        nameInput = createTextEditTextWithHint(MscApplication.getConfiguration().isNewSearchPassengerLayout() ? R.id.surname : R.id.name, R.string.add_passenger_name, validator, true, R.string.add_passenger_placeholder_name);
        surnameInput = createTextEditTextWithHint(MscApplication.getConfiguration().isNewSearchPassengerLayout() ? R.id.name : R.id.surname, R.string.add_passenger_surname, validator, true, R.string.add_passenger_placeholder_family);
        cabinInput = createNumberEditText(R.id.cabin_number, R.string.add_passenger_cabin_number, validator, true, R.string.add_passenger_placeholder_cabin_number);
        searchButton = validator.addValidatedView(view.findViewById(R.id.search_button));
        // The button starts dimmed; onValidate enables it once all three inputs hold text.
        TextViewUtils.setEnabledAlpha(searchButton, false);
        // Must come after the three create calls, since it writes into the inputs they return.
        restoreInputs();
        FragmentUtils.requestFocusOnUiThread(this);
        getHelper().addListener(validator);
    }
}
