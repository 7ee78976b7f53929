/*
 * Lets the user pick the identification document type for the passenger being checked in. The
 * continue button stays dimmed until the spinner has a selection. On continue, a new document
 * holding only that type is stored in the flow's document data, and the flow moves to manual
 * entry, or to a screen for choosing how to insert the data when document scanning is enabled in
 * config.
 */
package com.accenture.msc.fragment.mobilecheckin.SecurityPictureTravelDoc;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.MscApplication;
import com.accenture.msc.custom.MscCustomMaterialSpinner;
import com.accenture.msc.custom.SpinnerElementAdapter;
import com.accenture.msc.fragment.mobilecheckin.MobileCheckInFlowFragment;
import com.accenture.msc.model.checkin.IdentificationDocument;
import com.accenture.msc.model.checkin.SpinnerElement;
import com.accenture.msc.model.passenger.PassengerMobileCheckIn;
import com.msccruises.mscforme.R;

import app.fragment.BaseMasterFragment;
import app.fragment.NavigationFormFragment;
import app.navigation.FragmentHelper;
import app.navigation.TextViewUtils;

public class MobileCheckinSelectDocumentFragment extends NavigationFormFragment {

    private MscCustomMaterialSpinner documentSpinner;
    /**
     * Holds the last choice made on continue, so a recreated view preselects it instead of the
     * passenger's stored document type.
     */
    private SpinnerElement selectedDocument;
    private Button continueButton;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mobile_checkin_document_type, container, false);
    }

    public MobileCheckInFlowFragment.CheckInFlowState getCheckinViewModel() {
        return MobileCheckInFlowFragment.findFlowController(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        FragmentHelper.configureToolbar(true, BaseMasterFragment.HeaderButton.CANCEL, null,
                getString(R.string.mobile_check_in_security_picture_travel_document_header), this);

        // Reports step 3 of 6 to the shared flow state.
        getCheckinViewModel().updateStep(3, 6);

        FragmentUtils.requestFocusOnUiThread(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        PassengerMobileCheckIn checkin = getCheckinViewModel().getPassengerCheckIn();

        documentSpinner = createSpinner(R.id.documentType, R.string.check_in_document,
                false,
                selectedDocument != null ? selectedDocument.getValue() : checkin.getDocumentType(),
                new SpinnerElementAdapter(getContext(), MscApplication.getConfig().getGenericBootstrap().getDocumentsValues()));

        documentSpinner.setOnMscSpinnerItemSelectedListener(new MscCustomMaterialSpinner.OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(SpinnerElement spinnerElement) {
                // Enables continue based on the spinner's current selection, not on the element
                // passed to the listener.
                boolean isEnabled = MobileCheckinSelectDocumentFragment.this.documentSpinner.getSelectedItem() != null;

                TextViewUtils.setEnabledAlpha(MobileCheckinSelectDocumentFragment.this.continueButton, isEnabled);
            }

            @Override
            public void onNothingSelected() {
            }
        });

        // The alternative documents warning is shown only when the passenger check-in asks for it.
        view.findViewById(R.id.mc_warning_document_layout)
                .setVisibility(checkin.getShowAlternativeDocumentsWarning() ? View.VISIBLE : View.GONE);

        this.continueButton = view.findViewById(R.id.button);
        // The initial state follows any preselection, so a returning user can continue without
        // picking the type again.
        TextViewUtils.setEnabledAlpha(this.continueButton, this.documentSpinner.getSelectedItem() != null);

        this.continueButton.setOnClickListener(this::onNextClicked);
    }

    private void onNextClicked(View v) {
        selectedDocument = (SpinnerElement) documentSpinner.getSelectedItem();

        // Without a selection nothing is stored and no navigation happens.
        if (selectedDocument == null) return;

        IdentificationDocument document = new IdentificationDocument();
        // Enum valueOf throws IllegalArgumentException when the key is not exactly a DocumentType
        // constant name.
        document.setDocumentType(IdentificationDocument.DocumentType.valueOf(selectedDocument.getKey()));

        // Replaces the flow's document with a fresh one holding only the type, so any values set
        // earlier on another document object are not kept.
        getCheckinViewModel().getDocumentData().setDocument(document);

        int action = R.id.action_mobileCheckinSelectDocumentFragment_to_mobileCheckInManualInsertFragment;

        // Manual insert is the default; when config allows scanning, the user is first sent to the
        // choose-insert screen.
        if (MscApplication.getConfig().canScanDocs()) {
            action = R.id.action_mobileCheckinSelectDocumentFragment_to_mobileCheckinChooseInsertFragment;
        }

        navigateToDestination(action);
    }
}
