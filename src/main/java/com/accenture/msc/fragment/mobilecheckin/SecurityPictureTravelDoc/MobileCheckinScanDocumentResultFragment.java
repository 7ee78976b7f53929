/*
 * Shows the travel document data read by a scan as editable form fields, with a button that goes
 * back so the user can scan again. On submit, the current field values are compared with the
 * scanned ones. If any differ, a confirmation dialog appears first. The document is then filled
 * from the fields and sent as a check-in update, and a response that arrives while the fragment is
 * still added leads on to the personal information screen.
 */
package com.accenture.msc.fragment.mobilecheckin.SecurityPictureTravelDoc;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.connectivity.listeners.SingleRequestListener;
import com.accenture.msc.model.RequestResult;
import com.accenture.msc.model.checkin.IdentificationDocument;
import com.accenture.msc.model.checkin.SpinnerElement;
import com.accenture.msc.model.passenger.MobileCheckinUpdate;
import com.msccruises.mscforme.R;

import app.checkin.MobileCheckinFormFragment;
import validation.FormValidator;
import app.fragment.BaseMasterFragment;
import app.navigation.DateUtils;
import app.navigation.DialogHelper;
import app.navigation.FragmentHelper;
import app.navigation.TextViewUtils;

public class MobileCheckinScanDocumentResultFragment extends MobileCheckinFormFragment {

    @Override
    public IdentificationDocument getIdentificationDocument() {
        // The document comes from the presenter's document data, the same place that supplies the
        // gender and nationality keys.
        return getCheckinPresenter().getDocumentData().getDocument();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mobile_check_in_scan_document_result, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        View repeatButton = view.findViewById(R.id.mc_result_repeat_scanning_btn);
        repeatButton.setVisibility(View.VISIBLE);
        repeatButton.setOnClickListener(this::onRepeatScanClicked);

        documentNumberField.setText(document.getDocumentNumber());
        // Dates are formatted with the same dateFormat that submit uses for its comparison, so an
        // untouched date field never counts as changed.
        expireDateField.setText(DateUtils.formatOrEmpty(dateFormat, document.getDocumentExpiringDate()));

        issuePlaceSpinner.setSelectionKey(document.getPlaceOfIssue());
        issueDateField.setText(DateUtils.formatOrEmpty(dateFormat, document.getDocumentDateOfIssue()));

        // Gender and nationality keys are read from the document data rather than from the
        // document itself.
        genderSpinner.setSelectionKey(getCheckinPresenter().getDocumentData().getGenderKey());
        nationalitySpinner.setSelectionKey(getCheckinPresenter().getDocumentData().getNationalityKey());
        birthPlaceField.setText(document.getPlaceOfBirth());

        cpfField.setText(document.getCpf());

        validator.addConditionalView(repeatButton);
    }

    private void onRepeatScanClicked(View view) {
        // Popping the back stack returns to the previous destination, so the user can repeat the
        // scan.
        getNavController().popBackStack();
    }

    @Override
    public void onResume() {
        super.onResume();

        FragmentHelper.configureToolbar(true, BaseMasterFragment.HeaderButton.CANCEL, null,
                getString(R.string.mobile_check_in_security_picture_travel_document_header), this);

        FragmentUtils.requestFocusOnUiThread(this);
    }

    @Override
    protected FormValidator.ValidationCallback createSubmitListener() {
        return new SingleRequestListener<RequestResult>(this) {

            @Override
            public void onResponse(RequestResult response) {
                super.onResponse(response);

                // The response can arrive after the fragment has been detached, and navigating
                // from a detached fragment would fail, so it only proceeds while the fragment is
                // added.
                if (isAdded()) {
                    onCheckinUpdated();
                }
            }

            @Override
            protected boolean submit() {
                // The comparisons short-circuit on the first difference, and the CPF field is not
                // compared. For example, a scanned number "AB12" edited to "AB13" counts as
                // changed and shows the dialog, while a place of birth that was empty in the scan
                // never counts, whatever the user types.
                boolean isChanged =
                        isFieldChanged(documentNumberField.getText(), document.getDocumentNumber()) ||
                        isFieldChanged(expireDateField.getText(), DateUtils.formatOrEmpty(dateFormat, document.getDocumentExpiringDate())) ||
                        isFieldChanged(((SpinnerElement) issuePlaceSpinner.getSelectedItem()).getKey(), document.getPlaceOfIssue()) ||
                        isFieldChanged(issueDateField.getText(), DateUtils.formatOrEmpty(dateFormat, document.getDocumentDateOfIssue())) ||
                        isFieldChanged(((SpinnerElement) genderSpinner.getSelectedItem()).getKey(), getCheckinPresenter().getDocumentData().getGenderKey()) ||
                        isFieldChanged(((SpinnerElement) nationalitySpinner.getSelectedItem()).getKey(), getCheckinPresenter().getDocumentData().getNationalityKey()) ||
                        isFieldChanged(birthPlaceField.getText(), document.getPlaceOfBirth());

                if (isChanged) {
                    DialogHelper.createBuilder(getContext())
                            .setMessage(R.string.mobile_check_in_scan_result_edit_message)
                            .setPositiveButton(getString(R.string.confirm), (dialog, which) -> onConfirmEdit(dialog, which))
                            .setNegativeButton(getString(R.string.search_bar_cancel_button), (dialog, which) -> onCancelEdit(dialog, which))
                            .show();
                } else {
                    fillDocumentFromFields();

                    MobileCheckinUpdate update = new MobileCheckinUpdate(checkIn);
                    getCheckinPresenter().submitUpdate(update, this);
                }

                // Returns true in both branches, including when the dialog is still waiting for
                // the user's answer.
                return true;
            }

            private void onConfirmEdit(DialogInterface dialog, int which) {
                // Confirming does what the unchanged branch does: it copies the fields into the
                // document and submits an update built from checkIn, with this listener receiving
                // the response.
                fillDocumentFromFields();

                MobileCheckinUpdate update = new MobileCheckinUpdate(checkIn);
                getCheckinPresenter().submitUpdate(update, this);
            }

            private void onCancelEdit(DialogInterface dialog, int which) {
                // Declining the edit calls close() and submits nothing.
                close();
            }
        };
    }

    @Override
    protected void onCheckinUpdated() {
        navigateToDestination(R.id.action_mobileCheckInScanResultFragment_to_mobileCheckInPersonalInformationFragment);
    }

    public boolean isFieldChanged(String currentField, String passedField) {
        // A field that had no scanned value can never count as edited. Otherwise equalsIgnoreEmpty
        // decides, so "AB12" against "AB12" gives false.
        if (TextUtils.isEmpty(passedField)) {
            return false;
        }

        return !TextViewUtils.equalsIgnoreEmpty(currentField, passedField);
    }
}
