/*
 * Holds the form a passenger completes for an identification document during mobile check-in. The
 * name, surname and birth date are shown read-only, and the document fields are editable. A
 * FormValidator, created in an instance initializer, checks required fields and date limits and
 * toggles the confirm button. On submit, the listener copies the fields into the document, sends a
 * MobileCheckinUpdate through the flow controller, and calls onCheckinUpdated once the response
 * arrives while the fragment is still added. Passport documents add issue date and place fields.
 * The CPF field appears only when the check-in asks for it.
 */
package app.checkin;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;

import com.accenture.msc.MscApplication;
import com.accenture.msc.connectivity.listeners.SingleRequestListener;
import com.accenture.msc.custom.MscCustomMaterialEditText;
import com.accenture.msc.custom.MscCustomMaterialSpinner;
import com.accenture.msc.custom.SpinnerElementAdapter;
import com.accenture.msc.fragment.mobilecheckin.MobileCheckInFlowFragment;
import com.accenture.msc.model.RequestResult;
import com.accenture.msc.model.checkin.IdentificationDocument;
import com.accenture.msc.model.checkin.SpinnerElement;
import com.accenture.msc.model.passenger.MobileCheckinUpdate;
import com.accenture.msc.model.passenger.PassengerMobileCheckIn;
import com.msccruises.mscforme.R;

import app.forms.FormValidator.ValidationCallback;
import app.fragment.NavigationFormFragment;
import app.navigation.DateUtils;
import app.navigation.TextViewUtils;
import validation.FormValidator;

import java.text.SimpleDateFormat;
import java.util.List;

public abstract class MobileCheckinFormFragment extends NavigationFormFragment {
    /**
     * One shared format is used to display, validate and parse every date field, so all three must
     * agree.
     */
    protected final SimpleDateFormat dateFormat = DateUtils.getDateFormat9();
    protected final ValidationCallback submitListener;
    protected final FormValidator validator;
    protected Button confirmButton;
    protected IdentificationDocument document;
    protected MscCustomMaterialEditText documentNumberField;
    protected MscCustomMaterialEditText expireDateField;
    protected MscCustomMaterialEditText issueDateField;
    protected MscCustomMaterialEditText birthPlaceField;
    protected MscCustomMaterialEditText cpfField;
    protected MscCustomMaterialSpinner genderSpinner;
    protected MscCustomMaterialSpinner nationalitySpinner;
    protected MscCustomMaterialSpinner issuePlaceSpinner;
    protected PassengerMobileCheckIn checkIn;

    {
        // The initializer runs before any subclass constructor body. An override of
        // createSubmitListener therefore cannot depend on subclass fields set in a constructor.
        submitListener = createSubmitListener();
        validator = new FormValidator(submitListener, this) {
            @Override
            protected void onValidate() {
                // onValidate reads checkIn, document and the fields assigned in onViewCreated, so
                // validation must not run before that method has set them.
                validateRequiredResource(documentNumberField, R.string.field_only_alphanumeric, R.string.validation_required_msg);
                validateRequiredTextResource(expireDateField, R.string.validation_required_msg);
                validateSpinnerResource(genderSpinner, R.string.validation_required_msg);
                validateSpinnerResource(nationalitySpinner, R.string.validation_required_msg);
                validateRequiredTextResource(birthPlaceField, R.string.validation_required_msg);

                // The issue date and issue place are required only for passports, matching the
                // fields that onViewCreated shows.
                if (document.isPassport()) {
                    validateRequiredTextResource(issueDateField, R.string.validation_required_msg);
                    validateSpinnerResource(issuePlaceSpinner, R.string.validation_required_msg);
                }
                if (checkIn.getShowCPF()) {
                    validateRequiredTextResource(cpfField, R.string.validation_required_msg);
                }

                // The button alpha reflects only the required-field checks above. The date-limit
                // and tax-code checks run after this point.
                TextViewUtils.setEnabledAlpha(confirmButton, !this.hasErrors);
                // The document must not expire before the booking's valdatro date.
                validateNotBeforeResource(expireDateField, dateFormat, checkIn.getPassenger().getBooking().getValdatroDate(),
                        R.string.document_expire_before_valdatro, R.string.validation_required_msg);
                if (document.isPassport()) {
                    // A passport's issue date must not be later than the booking's embarkation
                    // date.
                    validateNotAfterResource(issueDateField, dateFormat, checkIn.getPassenger().getBooking().getEmbarkationDate(),
                            R.string.passport_not_valid, R.string.validation_required_msg);
                }

                if (checkIn.getShowCPF()) {
                    validateTaxCode(cpfField, MobileCheckinFormFragment.this.getString(R.string.web_checkin_cpf_not_valid),
                            MobileCheckinFormFragment.this.getString(R.string.validation_required_msg));
                }
            }
        };
    }

    protected ValidationCallback createSubmitListener() {
        // The listener's submit builds and sends the update. onResponse then advances the flow.
        return new SingleRequestListener<RequestResult>(this) {
            @Override
            public void onResponse(RequestResult result) {
                super.onResponse(result);
                // The response can arrive after the fragment has been detached. The isAdded check
                // skips onCheckinUpdated in that case.
                if (MobileCheckinFormFragment.this.isAdded()) {
                    MobileCheckinFormFragment.this.onCheckinUpdated();
                }
            }

            @Override
            protected boolean submit() {
                // The document is filled before the update is built, so the update carries the
                // current field values.
                MobileCheckinFormFragment.this.fillDocumentFromFields();
                MobileCheckinUpdate update = new MobileCheckinUpdate(MobileCheckinFormFragment.this.checkIn);
                MobileCheckinFormFragment.this.getCheckinPresenter().submitUpdate(update, this);
                return true;
            }
        };
    }

    public abstract IdentificationDocument getIdentificationDocument();

    public MobileCheckInFlowFragment.CheckInFlowState getCheckinPresenter() {
        return MobileCheckInFlowFragment.findFlowController(this);
    }

    protected abstract void onCheckinUpdated();

    /**
     * Copies the form into document and attaches it to checkIn. Each spinner's selected item is
     * cast to SpinnerElement and its key is stored, so every spinner needs a selection, which the
     * validator's required checks enforce.
     */
    public void fillDocumentFromFields() {
        document.setDocumentNumber(documentNumberField.getText());
        document.setDocumentExpiringDate(DateUtils.parseDate(expireDateField.getText(), dateFormat));
        // The issue place and issue date are copied only for passports. For ID cards, the document
        // keeps whatever values it already had.
        if (document.isPassport()) {
            document.setPlaceOfIssue(((SpinnerElement) issuePlaceSpinner.getSelectedItem()).getKey());
            document.setDocumentDateOfIssue(DateUtils.parseDate(issueDateField.getText(), dateFormat));
        }
        document.setGender(((SpinnerElement) genderSpinner.getSelectedItem()).getKey());
        document.setNationalityCode(((SpinnerElement) nationalitySpinner.getSelectedItem()).getKey());
        document.setPlaceOfBirth(birthPlaceField.getText());
        // The CPF text is copied even when the field is hidden.
        document.setCpf(cpfField.getText());
        checkIn.setDocument(document);
    }

    @Override
    public void onResume() {
        super.onResume();
        getCheckinPresenter().updateStep(6, 6);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        confirmButton = view.findViewById(android.R.id.button1);
        // The confirm button starts dimmed until the validator finds no errors.
        TextViewUtils.setEnabledAlpha(confirmButton, false);

        checkIn = getCheckinPresenter().getPassengerCheckIn();
        // checkIn and document are set here, before any field is created or the validator is
        // registered.
        document = getIdentificationDocument();

        MscCustomMaterialEditText nameField = createMaterialEditText(R.id.mc_result_name, R.string.webcheckin_name, true, validator);
        nameField.setText(checkIn.getPassenger().getFirstName());
        MscCustomMaterialEditText surnameField = createMaterialEditText(R.id.mc_result_surname, R.string.webcheckin_surname, true, validator);
        surnameField.setText(checkIn.getPassenger().getLastName());
        MscCustomMaterialEditText dateofBirthField = createMaterialEditText(R.id.mc_result_date_of_birth,
                R.string.component_date_of_birth_label, true, validator);
        dateofBirthField.setText(DateUtils.formatOrEmpty(dateFormat, checkIn.getPassenger().getBirthDate()));
        // The name, surname and birth date come from the passenger record and cannot be edited.
        nameField.disableEditing();
        surnameField.disableEditing();
        dateofBirthField.disableEditing();

        documentNumberField = createMaterialEditText(R.id.mc_result_document_number, R.string.travel_doc_recap_document_number, true, validator);
        expireDateField = createDateEditTextWithFormat(R.id.mc_result_expire_date, R.string.webcheckin_expire_date, true, validator, dateFormat);
        issueDateField = createDateEditTextWithFormat(R.id.mc_result_issue_date, R.string.webcheckin_date_issue, true, validator, dateFormat);
        cpfField = createMaterialEditText(R.id.mc_result_cpf, R.string.cpf_brasil, true, validator);

        List<SpinnerElement> genderValues = MscApplication.getConfiguration().getGenericBootstrap().getGenderValues();
        List<SpinnerElement> nationalitiesValues = MscApplication.getConfiguration().getGenericBootstrap().getNationalitiesValues();
        // The issue-place and nationality spinners share the nationalities list, each with its own
        // adapter.
        issuePlaceSpinner = createSpinnerWithCallback(R.id.mc_result_place_of_issue, R.string.webcheckin_place_issue, true,
                null, new SpinnerElementAdapter(getContext(), nationalitiesValues), validator);
        genderSpinner = createSpinnerWithCallback(R.id.mc_result_gender, R.string.webcheckin_gender, true,
                null, new SpinnerElementAdapter(getContext(), genderValues), validator);
        nationalitySpinner = createSpinnerWithCallback(R.id.mc_result_nationality, R.string.webcheckin_nationality, true,
                null, new SpinnerElementAdapter(getContext(), nationalitiesValues), validator);
        birthPlaceField = createMaterialEditText(R.id.mc_result_place_of_birth, R.string.webcheckin_place_of_birth, true, validator);

        validator.addValidatedView(confirmButton);
        // Registers the validator with the helper and makes it control the confirm button.
        getHelper().addListener(validator);

        View placeBirthMargin = view.findViewById(R.id.margin_place_birth);
        // ID cards hide the issue date and place and show the birth-place margin. Any other
        // document shows them and hides the margin. The margin view may be absent from the layout,
        // hence the null checks.
        if (document.isIDCard()) {
            issueDateField.setVisibility(View.GONE);
            issuePlaceSpinner.setVisibility(View.GONE);
            if (placeBirthMargin != null) {
                placeBirthMargin.setVisibility(View.VISIBLE);
            }
        } else {
            issueDateField.setVisibility(View.VISIBLE);
            issuePlaceSpinner.setVisibility(View.VISIBLE);
            if (placeBirthMargin != null) {
                placeBirthMargin.setVisibility(View.GONE);
            }
        }
        // Uses the same getShowCPF condition as the validator, so the CPF is required only when
        // the field is visible.
        cpfField.setVisibility(checkIn.getShowCPF() ? View.VISIBLE : View.GONE);
    }
}
