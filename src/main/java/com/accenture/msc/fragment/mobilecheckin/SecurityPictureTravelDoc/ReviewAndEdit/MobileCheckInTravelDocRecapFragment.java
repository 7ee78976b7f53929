/*
 * Fills the inherited check-in form with the scanned travel document and offers two ways back:
 * scanning again, or choosing a different document. While the view is built, the same document
 * object is stored in the presenter's identity data, so later steps read what this screen shows.
 * When the inherited form reports a completed check-in update, control passes to the presenter's
 * edit navigation. The document returned by getIdentificationDocument comes from checkIn, not from
 * the document field that fills the form.
 */
package com.accenture.msc.fragment.mobilecheckin.SecurityPictureTravelDoc.ReviewAndEdit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.checkin.MobileCheckinFormFragment;

import com.accenture.msc.model.checkin.IdentificationDocument;
import com.msccruises.mscforme.R;

import app.navigation.DateUtils;
import app.navigation.FragmentHelper;

import app.fragment.BaseMasterFragment;

import java.text.SimpleDateFormat;

public class MobileCheckInTravelDocRecapFragment extends MobileCheckinFormFragment {

    /**
     * One format instance serves both the expiry and the issue date, so the two dates render in
     * the same pattern.
     */
    private final SimpleDateFormat dateFormat2 = DateUtils.getDateFormat9();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mobile_check_in_scan_document_result, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentHelper.configureToolbar(
                true,
                BaseMasterFragment.HeaderButton.CANCEL,
                null,
                getString(R.string.mobile_check_in_security_picture_travel_document_header),
                this
        );
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // This runs after super.onViewCreated, which must already have created the field views and
        // set document. Spinners are selected by key rather than by position, and empty dates
        // become empty text through formatOrEmpty.
        this.documentNumberField.setText(this.document.getDocumentNumber());
        this.expireDateField.setText(DateUtils.formatOrEmpty(this.dateFormat2, this.document.getDocumentExpiringDate()));
        this.issuePlaceSpinner.setSelectionKey(this.document.getPlaceOfIssue());
        this.issueDateField.setText(DateUtils.formatOrEmpty(this.dateFormat2, this.document.getDocumentDateOfIssue()));
        this.genderSpinner.setSelectionKey(this.document.getGender());
        this.nationalitySpinner.setSelectionKey(this.document.getNationalityCode());
        this.birthPlaceField.setText(this.document.getPlaceOfBirth());
        this.cpfField.setText(this.document.getCpf());

        // The presenter gets the same object that filled the fields, so steps that read identity
        // data see this document.
        getCheckinPresenter().getIdentityData().setDocument(this.document);

        final View repeatScanButton = view.findViewById(R.id.mc_result_repeat_scanning_btn);
        repeatScanButton.setVisibility(View.VISIBLE);
        // Both buttons are switched to visible here, and each click only navigates, leaving the
        // stored document as it is.
        repeatScanButton.setOnClickListener((v) -> this.onRescanClicked(v));

        final View differentButton = view.findViewById(R.id.mc_different_btn);
        differentButton.setVisibility(View.VISIBLE);
        differentButton.setOnClickListener((v) -> this.onDifferentClicked(v));
    }

    @Override
    protected void onCheckinUpdated() {
        getCheckinPresenter().navigateToEdit();
    }

    @Override
    public IdentificationDocument getIdentificationDocument() {
        // This reads the document held by checkIn rather than the document field used to fill the
        // form above.
        return this.checkIn.getDocument();
    }

    private void onRescanClicked(View view) {
        navigateToDestination(R.id.action_mobileCheckInTravelDocRecapFragment_to_mobileCheckInScanViewFragment);
    }

    private void onDifferentClicked(View view) {
        navigateToDestination(R.id.action_mobileCheckInTravelDocRecapFragment_to_mobileCheckinSelectDocumentFragment);
    }
}
