/*
 * Lets the user edit the phone, country, city and address of the stored contacts and send them as
 * an update of the customer info. onViewCreated reads the contacts from the account manager's
 * cruises info, binds the fields and registers submitController with the keyboard observer; the
 * validator enables the button only while isFormDirty is false. On submit, accountListener has a
 * client created for the identity library, then a background thread reads the current account and
 * sends the new contact; onResponse reloads the contacts and disables the button again. The
 * contacts field is the baseline that isFormDirty compares against.
 */
package app.settings;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.accenture.base.util.FragmentUtils;
import com.accenture.base.util.KeyboardObserver;
import com.accenture.base.util.Logger2;
import com.accenture.msc.MscApplication;
import com.accenture.msc.connectivity.listeners.SingleRequestListener;
import com.accenture.msc.custom.MscCustomMaterialEditText;
import com.accenture.msc.custom.MscCustomMaterialSpinner;
import com.accenture.msc.custom.MscCustomMaterialSpinnerAndEditText;
import com.accenture.msc.custom.SpinnerElementAdapter;
import com.accenture.msc.model.checkin.ContactsInfo;
import com.accenture.msc.model.checkin.Phone;
import com.accenture.msc.model.checkin.SpinnerBoxElement;
import com.accenture.msc.model.checkin.SpinnerElement;
import com.accenture.msc.model.login.MscAzureAccount;
import com.accenture.msc.model.login.MyCruisesInfo;
import com.accenture.msc.model.personalinfo.AddressInformation;
import com.microsoft.identity.client.IAccount;
import com.microsoft.identity.client.ISingleAccountPublicClientApplication;
import com.msccruises.mscforme.R;

import app.fragment.FormFragment;
import app.navigation.FragmentHelper;
import app.navigation.TextViewUtils;
import validation.FormValidator;

import java.util.List;

public class ContactInformationFragment extends FormFragment {
    /**
     * Baseline that the edited fields are compared with; it is re-read after each successful
     * update.
     */
    private ContactsInfo contacts;

    private TextView emailField;
    private MscCustomMaterialSpinnerAndEditText phoneField;
    private MscCustomMaterialSpinner countryField;
    private MscCustomMaterialEditText cityField;
    private MscCustomMaterialEditText addressField;
    private Button submitButton;

    private List<SpinnerElement> nationalityList;
    private List<SpinnerElement> prefixList;

    /**
     * Listener for the update call: submit starts the client creation, and onResponse handles the
     * reply to the update sent with this listener as its callback.
     */
    private final SingleRequestListener<MyCruisesInfo> accountListener = new SingleRequestListener<MyCruisesInfo>(this) {

        private void updateAccountContact(ISingleAccountPublicClientApplication publicClient) {
            try {
                // Runs on the background thread started by submitInBackground; when there is no
                // current account, no update is sent.
                IAccount azureAccount = publicClient.getCurrentAccount().getCurrentAccount();
                if (azureAccount != null) {
                    MscAzureAccount account = new MscAzureAccount(azureAccount);

                    ContactsInfo contact = new ContactsInfo();
                    contact.setUserName(account.getUsername());
                    // The email is taken from the text view as shown; it is filled from the stored
                    // contacts and is not one of the fields isFormDirty checks.
                    contact.setEmail(emailField.getText().toString());
                    contact.setCellular(phoneField.getPhone());

                    // Country key and value come from the selected spinner element; with no
                    // selection both are passed as null.
                    SpinnerBoxElement countryItem = (SpinnerBoxElement) countryField.getSelectedItem();
                    // The second address argument is always null here.
                    AddressInformation addressInfo = new AddressInformation(addressField.getText(),
                            null,
                            cityField.getText(),
                            ((countryItem == null) ? null : countryItem.getKey()),
                            ((countryItem == null) ? null : countryItem.getValue()));
                    contact.setAddressInformation(addressInfo);

                    /** update the contacts information */
                    ContactInformationFragment.this.getDataManager().getAnnouncementInfo().updateCustomerInfo(account, contact, this);
                }
            } catch (Exception ex) {
                // Any failure while reading the account or building the request is logged and
                // swallowed, so no response callback follows for it.
                Logger2.logException(ex);
            }
        }

        private void submitInBackground(ISingleAccountPublicClientApplication publicClient) {
            // A null client means no client was created, and nothing is sent.
            if (publicClient == null) return;
            // Runs the account lookup off the calling thread.
            new Thread(() -> updateAccountContact(publicClient)).start();
        }

        @Override
        public void onResponse(MyCruisesInfo response) {
            super.onResponse(response);
            // Re-reads the contacts from the account manager so the next comparison uses the
            // latest stored data, then disables the button until the next edit.
            contacts = MscApplication.getAccountManager().getCruisesInfo().getMobileCheckInPassenger().getContactsInfo();
            TextViewUtils.setEnabledAlpha(submitButton, false);
        }

        @Override
        protected boolean submit() {
            // Refuses to submit while isFormDirty is true, that is, when a required field is empty
            // or nothing has changed.
            if (isFormDirty())
                return false;

            // The client is created asynchronously, and the callback passes it on to
            // submitInBackground.
            MscApplication.getAccountManager().createMsalApplication(ContactInformationFragment.this.getContext(), publicClient -> submitInBackground(publicClient));
            return true;
        }
    };

    /**
     * Validator tied to accountListener; each onValidate recomputes isFormDirty and sets the
     * button's enabled state and alpha from it.
     */
    private final FormValidator submitController = new FormValidator(accountListener, this) {
        @Override
        protected void onValidate() {
            final boolean isFormDirty = isFormDirty();
            TextViewUtils.setEnabledAlpha(submitButton, !isFormDirty);
        }
    };

    /**
     * @return true when a required field is empty or nothing differs from the stored contacts
     */
    private boolean isFormDirty() {
        SpinnerBoxElement countryItem = (SpinnerBoxElement) countryField.getSelectedItem();
        String countryCode = ((countryItem == null) ? null : countryItem.getKey());

        AddressInformation addressInfo = contacts.getAddressInformation();
        // isNew is true when any of the phone prefix, phone number, city, address or country code
        // is empty.
        boolean isNew =
                    (TextUtils.isEmpty(phoneField.getPhone().getPrefix()) || TextUtils.isEmpty(phoneField.getPhone().getNumber()) ||
                    TextUtils.isEmpty(cityField.getText()) || TextUtils.isEmpty(addressField.getText()) || (TextUtils.isEmpty(countryCode))
                );

            // isSame is true only when phone, city, address and country code all match the stored
            // values; a missing stored address information puts null on the stored side of the
            // three text comparisons.
            boolean isSame =
                    Phone.isEquals(phoneField.getPhone(), contacts.getCellular()) &&
                    TextViewUtils.equalsIgnoreEmpty(cityField.getText(), (addressInfo == null) ? null : addressInfo.getCity()) &&
                            TextViewUtils.equalsIgnoreEmpty(addressField.getText(), (addressInfo == null) ? null : addressInfo.getAddress()) &&
                            TextViewUtils.equalsIgnoreEmpty(countryCode, (addressInfo == null) ? null : addressInfo.getResidenceCountryCode());

            // Example: with every field filled and only the city changed, isNew is false and
            // isSame is false, so the result is false and submit is enabled; clearing the address
            // instead makes isNew true and the result true.
            return isNew || isSame;
    }
    /**
     * @return new fragment instance
     */
    public static ContactInformationFragment newInstance() {
        return new ContactInformationFragment();
    }

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup parent, @Nullable Bundle saved) {
        return inflater.inflate(R.layout.fragment_contact_information, parent, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentHelper.configureToolbar(false, null, null, getString(R.string.msc_settings_contact_information_title), this);
        FragmentUtils.requestFocusOnUiThread(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);

        /** initialize contact info data structure from the live data */
        contacts = MscApplication.getAccountManager().getCruisesInfo().getMobileCheckInPassenger().getContactsInfo();

        /** initialize views */
        submitButton = view.findViewById(R.id.button);
        phoneField = view.findViewById(R.id.ci_phone_number);
        emailField = view.findViewById(R.id.ci_email);
        // Starts disabled because the fields are about to be filled from the stored contacts,
        // which compare as unchanged.
        TextViewUtils.setEnabledAlpha(submitButton, false);

        /** initialize lists of spinner elements */
        nationalityList = MscApplication.getConfiguration().getGenericBootstrap().getNationalitiesValues();
        // The prefix list feeds the phone spinner and the nationality list feeds the country
        // spinner in populateFields.
        prefixList = MscApplication.getConfiguration().getGenericBootstrap().getPrefix();

        /** populate fragment's fields */
        populateFields();

        /** initialize field listeners */
        getKeyboardObserver().addListener(submitController);
        // Sets the back status to true while the keyboard is open and back to false when it
        // closes.
        getKeyboardObserver().addListener(new KeyboardObserver.KeyboardListener() {
            @Override
            public void onKeyboardOpen() {
                FragmentHelper.setBackStatus(true, ContactInformationFragment.this);
            }

            @Override
            public void onKeyboardClose() {
                FragmentHelper.setBackStatus(false, ContactInformationFragment.this);
            }
        });
    }

    private void populateFields() {
        // Registers the submit button as the view the validator enables or disables.
        submitController.addValidatedView(submitButton);

        phoneField.bind(R.string.personal_information_phone_number,
                null,
                new SpinnerElementAdapter(getContext(), prefixList),
                submitController, false);

        // The country spinner and the two text fields are created through the base class with
        // submitController attached, so edits to them trigger validation.
        countryField = createSpinnerWithCallback(R.id.ci_country, R.string.passport_select_country, false,
                null, new SpinnerElementAdapter(getContext(), nationalityList), submitController);

        cityField = createMaterialEditText(R.id.ci_city, R.string.contacts_information_city,
                false, submitController);
        addressField = createMaterialEditText(R.id.ci_address, R.string.webcheckin_address,
                false, submitController);

        // The fields are filled from the stored contacts after binding; when the address
        // information is missing, country, city and address are set to null.
        phoneField.setPhone(contacts.getCellular());
        emailField.setText(contacts.getEmail());

        AddressInformation addressInfo = contacts.getAddressInformation();
        countryField.setSelectionKey((addressInfo == null) ? null : addressInfo.getResidenceCountryCode());
        cityField.setText((addressInfo == null) ? null : addressInfo.getCity());
        addressField.setText((addressInfo == null) ? null : addressInfo.getAddress());
    }
}
