/*
 * Form for entering the travel document by hand. onViewCreated fills the inherited fields from the
 * inherited document: number, expiry and issue dates, issue place, gender, nationality, birth
 * place and CPF. getIdentificationDocument chooses which document is edited, and a completed
 * update moves on to the personal information screen.
 */
package com.accenture.msc.fragment.mobilecheckin.SecurityPictureTravelDoc;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.checkin.MobileCheckinFormFragment;
import app.navigation.DateUtils;

import com.accenture.msc.model.checkin.IdentificationDocument;
import com.msccruises.mscforme.R;

/**
 * Manual Insert of Document in mobile checkin
 *
 */
public class MobileCheckinManualInsertFragment extends MobileCheckinFormFragment {

	@Override
	@Nullable
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_mobile_check_in_manual_document_insert, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		documentNumberField.setText(document.getDocumentNumber());
		expireDateField.setText(DateUtils.formatOrEmpty(dateFormat, document.getDocumentExpiringDate()));
		issuePlaceSpinner.setSelectionKey(document.getPlaceOfIssue());
		issueDateField.setText(DateUtils.formatOrEmpty(dateFormat, document.getDocumentDateOfIssue()));
		genderSpinner.setSelectionKey(document.getGender());
		nationalitySpinner.setSelectionKey(document.getNationalityCode());
		birthPlaceField.setText(document.getPlaceOfBirth());
		cpfField.setText(document.getCpf());
	}

	@Override
	public IdentificationDocument getIdentificationDocument() {
		// Uses the check-in's stored document of the same type as the flow's current document. If
		// none is stored, the flow's own document is used.
		IdentificationDocument currentDocument = checkIn.getDocument(getCheckinPresenter().getDocumentData().getDocument().getDocumentType());
		if (currentDocument == null) {
			currentDocument = getCheckinPresenter().getDocumentData().getDocument();
		}
		return currentDocument;
	}

	@Override
	protected void onCheckinUpdated() {
		navigateToDestination(R.id.action_mobileCheckInManualInsertFragment_to_mobileCheckInPersonalInformationFragment);
	}
}
