/*
 * Shows the personal-information form of mobile check-in: contacts, emergency contact, address,
 * country, language and consents. On creation it reads the current passenger from the flow state,
 * builds the fields from the generic bootstrap lists, hooks the FormValidator to the submit button
 * and fills the fields from the passenger. When validation passes, SubmitListener copies the form
 * back into that passenger object, sends it through the flow state's submitUpdate and returns to
 * the edit screen once the refreshed data arrives. A carousel of other travelmates who have
 * completed this form lets the user copy a travelmate's emergency contact, address, consents and
 * language; deselecting the travelmate clears the emergency contact and address again.
 */
package com.accenture.msc.fragment.mobilecheckin;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.MscApplication;
import com.accenture.msc.components.RadioToggle;
import com.accenture.msc.connectivity.listeners.SingleRequestListener;
import com.accenture.msc.custom.MscCustomMaterialEditText;
import com.accenture.msc.custom.MscCustomMaterialSpinner;
import com.accenture.msc.custom.MscCustomMaterialSpinnerAndEditText;
import com.accenture.msc.custom.SpinnerElementAdapter;
import com.accenture.msc.custom.UserView;
import com.accenture.msc.model.RequestResult;
import com.accenture.msc.model.checkin.AuthInfo;
import com.accenture.msc.model.checkin.Phone;
import com.accenture.msc.model.checkin.SpinnerElement;
import com.accenture.msc.model.passenger.MobileCheckinUpdate;
import com.accenture.msc.model.passenger.Passenger;
import com.accenture.msc.model.passenger.PassengerMobileCheckIn;
import com.accenture.msc.model.passenger.TravelmatesMobileCheckin;
import com.accenture.msc.model.personalinfo.AddressInformation;
import com.msccruises.mscforme.R;

import app.adapter.InflatingAdapter;
import app.adapter.SelectionAdapter;
import app.fragment.NavigationFormFragment;
import app.fragment.BaseMasterFragment;
import app.navigation.FragmentHelper;
import app.navigation.TextViewUtils;
import validation.FormValidator;

import java.util.List;

public class MobileCheckInPersonalInformationFragment extends NavigationFormFragment {

    /**
     * Read from the generic bootstrap, which the flow fragment loads before inflating its graph;
     * every phone spinner binding here reuses this list.
     */
    private List<SpinnerElement> phonePrefixes;
    private PassengerMobileCheckIn passengerCheckIn;
    private MscCustomMaterialEditText emailField;
    private MscCustomMaterialEditText emergencyContactNameField;
    private View submitButton;
    private MscCustomMaterialEditText addressField;
    private MscCustomMaterialEditText postCodeField;
    private MscCustomMaterialEditText cityField;
    private MscCustomMaterialSpinnerAndEditText mobileNumberField;
    private MscCustomMaterialSpinnerAndEditText emergencyContactNumberField;
    private MscCustomMaterialSpinner residenceCountrySpinner;
    private RadioToggle offersAuthorization;
    private RadioToggle thirdPartiesAuthorization;
    private MscCustomMaterialSpinner languageSpinner;
    /**
     * These three flags are copied from the passenger in setupViews. The validator and
     * collectFormData both read them, so a hidden control is neither validated nor written back.
     */
    private boolean showMarketingCheck;
    private boolean showContractTerms;
    private boolean showThirdPartiesCheck;
    private CheckBox privacyPolicyCheckBox;
    private CheckBox termsCheckBox;


    /**
     * Must be declared before validator: field initializers run in textual order, and the
     * validator's constructor receives this listener.
     */
    private final SubmitListener submitListener = new SubmitListener();
    private final FormValidator validator = new FormValidator(submitListener, this) {
        // Every text field, phone field and spinner is required. The marketing and third-party
        // toggles are required only when shown, and the terms box only when shown and not yet
        // accepted.
        @Override protected void onValidate() {
            validateSpinnerAndEditTextResource(emergencyContactNumberField, R.string.validation_required_msg);
            validateRequiredTextResource(emergencyContactNameField, R.string.validation_required_msg);

            validateSpinnerAndEditTextResource(mobileNumberField, R.string.validation_required_msg);
            validateRequiredTextResource(emailField, R.string.validation_required_msg);
            validateRequiredTextResource(cityField, R.string.validation_required_msg);
            validateRequiredTextResource(addressField, R.string.validation_required_msg);
            validateRequiredTextResource(postCodeField, R.string.validation_required_msg);

            validateSpinnerResource(residenceCountrySpinner, R.string.validation_required_msg);
            validateSpinnerResource(languageSpinner, R.string.validation_required_msg);

            if(showMarketingCheck) {
                validateComponentResource(offersAuthorization, R.string.validation_required_msg);
            }
            if(showThirdPartiesCheck) {
                validateComponentResource(thirdPartiesAuthorization, R.string.validation_required_msg);
            }
            validateCheckedById(privacyPolicyCheckBox, R.string.validation_required_msg);
            if(showContractTerms && !passengerCheckIn.getAuthInfo().isContractAccepted()) {
                validateCheckedById(termsCheckBox, R.string.validation_required_msg);
            }

            // Reads hasErrors at this point, so only the required-field checks above decide the
            // submit button's dimming; the email and name format checks run after it.
            TextViewUtils.setEnabledAlpha(submitButton, !hasErrors);

            validateEmailById(emailField.getEditText(), R.string.email_not_valid);

            // Applies the alphabet-only rule to both the city and the emergency contact name.
            validateName(cityField.getEditText(), getString(R.string.field_only_alphabet), getString(R.string.validation_required_msg));
            validateName(emergencyContactNameField.getEditText(), getString(R.string.field_only_alphabet), getString(R.string.validation_required_msg));
        }
    };

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mobile_check_in_personal_information, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removes the back-press callback registered in onResume, so it only acts while this
        // screen is resumed.
        FragmentHelper.registerCallback(this, null);
    }

    @Override
    public void onResume() {
        super.onResume();

        FragmentHelper.configureToolbar(true, BaseMasterFragment.HeaderButton.CANCEL, null, getString(R.string.personal_information), this);

        // The form is shown as step 1 of 1 in the flow's progress bar.
        getCheckInController().updateStep(1, 1);

        FragmentUtils.requestFocusOnUiThread(this);

        FragmentHelper.registerCallback(this, this::handleBackPress);
    }

    /**
     * A back press opens the flow's cancel confirmation dialog instead of navigating directly.
     */
    private boolean handleBackPress() {
        getCheckInController().cancelFlow();
        return false;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Requires startCheckIn to have run on the flow state; this is the same object that
        // collectFormData later writes into and submit sends.
        passengerCheckIn = getCheckInController().getPassengerCheckIn();
        submitButton = view.findViewById(android.R.id.button1);
        phonePrefixes = MscApplication.getConfiguration().getGenericBootstrap().getPrefix();

        setupViews(view, passengerCheckIn);

        FragmentUtils.requestFocusOnUiThread(this);

        // Lets the validator re-run onValidate and update the submit button as the fields change.
        validator.addValidatedView(submitButton);

        getHelper().addListener(validator);

        // Passing true also decides whether email and mobile are shown for this passenger.
        populateContactFields(passengerCheckIn, true);
    }

    /**
     * Used with checkEditable true for the current passenger and with false for a selected
     * travelmate. With false, email and mobile are left untouched, so only the emergency contact,
     * address, country, consents and language are copied from the travelmate.
     */
    private void populateContactFields(PassengerMobileCheckIn passengerCheckIn, boolean checkEditable) {
        String mobilePrefix = null;

        if(checkEditable) {
            // A passenger who cannot insert personal contacts gets the email and mobile fields
            // hidden, and their values are not loaded.
            if(passengerCheckIn.isCanInsertPersonalContact()) {
                emailField.setVisibility(View.VISIBLE);
                mobileNumberField.setVisibility(View.VISIBLE);
                emailField.setText(passengerCheckIn.getContactsInfo().getEmail());
                mobileNumberField.setPhone(passengerCheckIn.getContactsInfo().getCellular());
                // Without a stored cellular number the prefix stays null, and bind receives null
                // as the preselected key.
                if(passengerCheckIn.getContactsInfo().getCellular() != null) {
                    mobilePrefix = passengerCheckIn.getContactsInfo().getCellular().getPrefix();
                }
                mobileNumberField.bind(R.string.webcheckin_mobile_number, mobilePrefix, new SpinnerElementAdapter(getContext(), phonePrefixes),
                        validator, true);
            }
            else {
                emailField.setVisibility(View.GONE);
                mobileNumberField.setVisibility(View.GONE);
            }
        }

        emergencyContactNameField.setText(passengerCheckIn.getContactsInfo().getEmergencyContactName());
        emergencyContactNumberField.setPhone(passengerCheckIn.getContactsInfo().getEmergencyPhone());

        AddressInformation addressInformation = passengerCheckIn.getContactsInfo().getAddressInformation();
        // When the source has no address, the address fields and country keep whatever they showed
        // before; a selected travelmate without an address leaves the current values in place.
        if(addressInformation != null) {
            addressField.setText(addressInformation.getAddress());
            cityField.setText(addressInformation.getCity());
            postCodeField.setText(addressInformation.getPostCode());

            String countryCode = addressInformation.getResidenceCountryCode();
            residenceCountrySpinner.setSelectionKey(countryCode);
        }

        // The consent toggles are filled even when hidden; collectFormData ignores them in that
        // case.
        offersAuthorization.setBooleanValue(passengerCheckIn.getAuthInfo().isAuthNews());
        thirdPartiesAuthorization.setBooleanValue(passengerCheckIn.getAuthInfo().isAuthOutSource());

        String contactPhonePrefix = null;
        if(passengerCheckIn.getContactsInfo().getEmergencyPhone() != null) {
            contactPhonePrefix = passengerCheckIn.getContactsInfo().getEmergencyPhone().getPrefix();
        }
        // Binds the spinner after setPhone, with a fresh adapter over the same prefix list and the
        // stored prefix preselected.
        emergencyContactNumberField.bind(R.string.webcheckin_emergency_contact_number, contactPhonePrefix, new SpinnerElementAdapter(getContext(), phonePrefixes), validator, true);
        String languageCode = passengerCheckIn.getPassenger().getLanguageCode();
        languageSpinner.setSelectionKey(languageCode);
    }

    /**
     * Empties only the emergency contact and address text. Residence country, language, consents
     * and the passenger's own email and mobile keep their current values.
     */
    private void clearEmergencyContact() {
        emergencyContactNameField.setText("");
        emergencyContactNumberField.setPhone(new Phone("", ""));
        addressField.setText("");
        cityField.setText("");
        postCodeField.setText("");
        // Rebinding with an empty prefix resets the spinner, since setPhone alone does not reset
        // it.
        emergencyContactNumberField.bind(R.string.webcheckin_emergency_contact_number, "", new SpinnerElementAdapter(getContext(), phonePrefixes),
                validator, true);
    }

    /**
     * Builds the fields, registering each with the validator, and decides which consent controls
     * and which travelmate carousel are shown. The nationality and language lists come from the
     * generic bootstrap.
     */
    private void setupViews(View view, PassengerMobileCheckIn passengerCheckIn) {
        List<SpinnerElement> nationalities =
                MscApplication.getConfiguration().getGenericBootstrap().getFilteredNationalitiesValues();
        List<SpinnerElement> languages = MscApplication.getConfiguration().getGenericBootstrap().getLanguagesValues();

        View personalInfoDivider = view.findViewById(R.id.mc_personal_info_divider);

        emailField = createMaterialEditText(R.id.mc_contact_email, R.string.email, true, validator);
        mobileNumberField = view.findViewById(R.id.mc_contact_number);
        emergencyContactNameField = createMaterialEditText(R.id.mc_emergency_contact_name, R.string.webcheckin_emergency_contact_name, true, validator);
        emergencyContactNumberField = view.findViewById(R.id.mc_emergency_contact_number);
        residenceCountrySpinner = createSpinnerWithCallback(R.id.mc_residence_country, R.string.country_of_residence, true, null,
                new SpinnerElementAdapter(getContext(), nationalities), validator);

        addressField = createMaterialEditText(R.id.mc_address, R.string.webcheckin_address, true, validator);
        postCodeField = createMaterialEditText(R.id.mc_postcode, R.string.webcheckin_post_code, true, validator);
        cityField = createMaterialEditText(R.id.mc_city, R.string.contacts_information_city, true, validator);
        languageSpinner = createSpinnerWithCallback(R.id.mc_language, R.string.setting_language, true, null,
                new SpinnerElementAdapter(getContext(), languages), validator);

        LinearLayout guestLayout = view.findViewById(R.id.mc_select_guest_layout);
        RecyclerView recyclerView = view.findViewById(R.id.selectRetrieveRecycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        View offersView = view.findViewById(R.id.authorize_offers);
        View thirdPartiesView = view.findViewById(R.id.authorize_third_parties);

        offersAuthorization = new RadioToggle(requireView(), R.id.authorize_offers, getString(R.string.webcheckin_authorize_offers), validator);
        thirdPartiesAuthorization = new RadioToggle(requireView(), R.id.authorize_third_parties,
                getString(R.string.complete_registration_third_parties), validator);

        // The label embeds the link text and the privacy URL from the travelmates data in the form
        // [text|link].
        privacyPolicyCheckBox = createCheckBox(R.id.privacy_policies, getString(R.string.login_onboard_privacy_policy_msg) + " ["
                        + getString(R.string.login_onboard_privacy_policy_text) + "|" + getCheckInController().getTravelmates().getPrivacyPolicyLink()+ "]",
                validator, false);

        View termsConditions = view.findViewById(R.id.terms_conditions);
        String termsAndConditionsText = getString(R.string.mobile_check_in_personal_info_terms_and_cond);
        // The {contractLink} placeholder in the translated text is replaced by the same
        // [text|link] form, pointing at the passage contract URL.
        termsAndConditionsText = termsAndConditionsText.replace("{contractLink}", "["+ getString(R.string.mobile_check_in_personal_info_passage_contract) + "|"
                + getCheckInController().getTravelmates().getShowPassageContractTermsAndCondLink() + "]");
        termsCheckBox = createCheckBox(R.id.terms_conditions, termsAndConditionsText, validator, false);

        showContractTerms = passengerCheckIn.getShowPassageContractTermsAndCond();
        showMarketingCheck = passengerCheckIn.getShowMarketingCheck();
        showThirdPartiesCheck = passengerCheckIn.getShowThirdPartiesCheck();
        if(showContractTerms) {
            termsConditions.setVisibility(View.VISIBLE);
            // An already accepted contract is shown checked, drawn as disabled and made
            // unclickable, and the validator skips it.
            if(passengerCheckIn.getAuthInfo().isContractAccepted()) {
                termsCheckBox.setChecked(true);
                termsCheckBox.setButtonDrawable(R.drawable.icon_check_box_disable);
                termsCheckBox.setClickable(false);
            }
        }
        else {
            termsConditions.setVisibility(View.GONE);
        }
        offersView.setVisibility(showMarketingCheck ? View.VISIBLE : View.GONE);
        thirdPartiesView.setVisibility(showThirdPartiesCheck ? View.VISIBLE : View.GONE);

        // Travelmates with completed personal information, excluding the current passenger
        TravelmatesMobileCheckin travelmates = new TravelmatesMobileCheckin();
        PassengerMobileCheckIn passengerMobileCheckIn;
        // Candidates must have completed personal information and a passenger id different from
        // the current passenger's.
        for(int i = 0; i < getCheckInController().getTravelmates().size(); i++) {
            passengerMobileCheckIn = getCheckInController().getTravelmates().get(i);
            if(passengerMobileCheckIn.getPersonalInformationIsCompleted() &&
                    !passengerMobileCheckIn.getPassenger().getPassengerId().equals(
                            getCheckInController().getPassengerCheckIn().getPassenger().getPassengerId())
            ) {
                travelmates.add(passengerMobileCheckIn);
            }
        }

        // With no candidates the carousel is hidden and the divider shown in its place; otherwise
        // the reverse, and the adapter is set only in this case.
        if(travelmates.isEmpty()) {
            guestLayout.setVisibility(View.GONE);
            personalInfoDivider.setVisibility(View.VISIBLE);
        }
        else {
            guestLayout.setVisibility(View.VISIBLE);
            personalInfoDivider.setVisibility(View.GONE);
            recyclerView.setAdapter(new TravelmatesAdapter(travelmates));
        }
    }

    /**
     * Walks the parent chain on every call and returns null when this fragment is not inside a
     * flow fragment.
     */
    public MobileCheckInFlowFragment.CheckInFlowState getCheckInController() {
        return MobileCheckInFlowFragment.findFlowController(this);
    }

    /**
     * Copies the form into passengerCheckIn. Email and mobile are written only when the passenger
     * may insert personal contacts.
     */
    public void collectFormData() {
        // The emergency fields are always written, whatever the visibility settings.
        passengerCheckIn.getContactsInfo().setEmergencyPhone(emergencyContactNumberField.getPhone());
        passengerCheckIn.getContactsInfo().setEmergencyContactName(emergencyContactNameField.getText());

        if(passengerCheckIn.isCanInsertPersonalContact()) {
            passengerCheckIn.getContactsInfo().setCellular(mobileNumberField.getPhone());
            passengerCheckIn.getContactsInfo().setEmail(emailField.getText());
        }

        // A new AddressInformation replaces the stored one, so no old address fields survive the
        // copy.
        AddressInformation addressInformation = new AddressInformation();
        addressInformation.setAddress(addressField.getText());
        addressInformation.setPostCode(postCodeField.getText());
        addressInformation.setCity(cityField.getText());
        // The selected spinner items are cast to SpinnerElement, and only their keys are stored
        // for country and language.
        addressInformation.setResidenceCountry(((SpinnerElement)residenceCountrySpinner.getSelectedItem()).getKey());
        passengerCheckIn.getContactsInfo().setAddressInformation(addressInformation);

        passengerCheckIn.getPassenger().setLanguageCode(((SpinnerElement)languageSpinner.getSelectedItem()).getKey());

        // A new AuthInfo replaces the passenger's, so only the values set below are sent. Contract
        // acceptance is set to true only when the terms box was shown and not already accepted.
        AuthInfo authInfo = new AuthInfo();
        if(showMarketingCheck) {
            authInfo.setAuthNews(offersAuthorization.getBooleanValue());
        }
        if(showThirdPartiesCheck) {
            authInfo.setAuthOutSource(thirdPartiesAuthorization.getBooleanValue());
        }
        if(showContractTerms && !passengerCheckIn.getAuthInfo().isContractAccepted()) {
            authInfo.setContractAccepted(true);
        }
        passengerCheckIn.setAuthInfo(authInfo);
    }

    /**
     * The validator calls submit once the form is valid; onResponse runs after submitUpdate has
     * posted the change and refreshed the flow state.
     */
    private class SubmitListener extends SingleRequestListener<RequestResult> {

        SubmitListener() {
            super(MobileCheckInPersonalInformationFragment.this);
        }

        @Override
        public void onResponse(RequestResult requestResult) {
            super.onResponse(requestResult);
            // The response can arrive after this fragment has left its activity, so navigation
            // happens only while it is still added.
            if (isAdded()) {
                getCheckInController().navigateToEdit();
            }
        }

        @Override
        protected boolean submit() {
            collectFormData();
            // The update wraps the passenger object that collectFormData has just filled.
            MobileCheckinUpdate mobileCheckinUpdate = new MobileCheckinUpdate(passengerCheckIn);
            getCheckInController().submitUpdate(mobileCheckinUpdate, this);
            return true;
        }
    }

    /**
     * A single-choice carousel of the other travelmates; the selection decides whether their data
     * fills the form or is cleared.
     */
    private class TravelmatesAdapter extends SelectionAdapter {

        private final TravelmatesMobileCheckin travelmates;

        TravelmatesAdapter(TravelmatesMobileCheckin travelmates) {
            this.travelmates = travelmates;
            setMultiSelect(false);
            setActivated(true);
        }

        @Override
        public void onBindViewHolder(InflatingAdapter.InflatingHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            Passenger passenger = travelmates.get(position).getPassenger();
            StringBuilder sb = new StringBuilder();
            // The first name goes on the first line, and the last name on a second line only when
            // it is not empty.
            sb.append(passenger.getFirstNameOrOtherName());
            if (!TextUtils.isEmpty(passenger.getLastNameOrNull())) {
                sb.append("\n").append(passenger.getLastNameOrNull());
            }
            holder.findTextView(R.id.wellness_carousel_name).setText(sb.toString());
            final UserView userView = (UserView) holder.findView(R.id.passengerIcon);
            userView.setImageUrl(passenger.getPicture());
            userView.setDefaultProgressColor();
            // The progress ring marks selection: it is reset to 0 on every bind and filled to 100
            // only for the selected item.
            userView.setProgress(0);
            if (isSelected(position)) {
                userView.setProgress(100);
            }
        }

        @Override
        protected void onItemClick(InflatingAdapter.InflatingHolder holder, View view, int position) {
            super.onItemClick(holder, view, position);

            // The selection is read after super has handled the click: a selected travelmate's
            // data fills the form without touching email or mobile, and any other outcome clears
            // the emergency contact and address.
            if(isSelected(position)) {
                populateContactFields(travelmates.get(position), false);
            }
            else {
                clearEmergencyContact();
            }
        }

        @Override
        public int getItemCount() {
            return travelmates.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Every item uses the same layout, and its id doubles as the view type.
            return R.layout.view_user_carousel_mobile_check_in;
        }
    }
}
