/*
 * Shows the photo tutorial step of mobile check-in for the current passenger and, once the user
 * may continue, requests camera permission before moving on to the photo capture screen. Adults
 * continue straight away. For minors a required consent checkbox is built, and the FormValidator
 * keeps the continue button dimmed until it is checked. The cancel handler is registered in
 * onResume and cleared in onPause, so it only acts while the screen is in the foreground.
 */
package com.accenture.msc.fragment.mobilecheckin.SecurityPictureTravelDoc;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.MscApplication;
import com.accenture.msc.fragment.mobilecheckin.MobileCheckInFlowFragment;
import com.accenture.msc.model.passenger.Passenger;
import com.accenture.msc.model.security.LoggedAccount;
import com.msccruises.mscforme.R;
import com.pelnenor.face.verification.client.NFaceVerificationClient;

import app.fragment.BaseMasterFragment;
import app.fragment.NavigationFormFragment;
import app.navigation.CameraPermissionHelper;
import app.navigation.FragmentHelper;
import app.navigation.TextViewUtils;
import permissions.PermissionCallback;
import validation.FormValidator;

public class MobileCheckinPhotoTutorialFragment extends NavigationFormFragment {

    private CheckBox checkBox;
    private Button continueButton;

    private final FormValidator requiredCheckBoxHelper;

    public MobileCheckinPhotoTutorialFragment() {
        // The validator's submit callback is requestCameraPermission, so a valid form goes on to
        // the same permission request that adults reach by tapping continue.
        requiredCheckBoxHelper = new FormValidator(this::requestCameraPermission, this) {
            @Override
            protected void onValidate() {
                // Starts as true so that a missing or hidden checkbox (the adult case) leaves the
                // button enabled; only a visible, unchecked checkbox dims it.
                boolean isCheckboxChecked = true;

                if (checkBox != null && checkBox.getVisibility() != View.GONE) {
                    validateCheckedById(checkBox, R.string.validation_required_msg);
                    isCheckboxChecked = checkBox.isChecked();
                }

                TextViewUtils.setEnabledAlpha(continueButton, isCheckboxChecked);
            }
        };
    }

    public MobileCheckInFlowFragment.CheckInFlowState getCheckinViewModel() {
        return MobileCheckInFlowFragment.findFlowController(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_photo_tutorial, container, false);
    }


    @Override
    public void onPause() {
        super.onPause();

        // Clears the cancel callback registered in onResume, so a paused screen no longer handles
        // cancel.
        FragmentHelper.registerCallback(this, null);
    }

    @Override
    public void onResume() {
        super.onResume();

        FragmentHelper.configureToolbar(true, BaseMasterFragment.HeaderButton.CANCEL, null,
                getString(R.string.mobile_check_in_security_picture_travel_document_header), this);

        // Reports step 1 of 6 to the shared flow state.
        getCheckinViewModel().updateStep(1, 6);

        FragmentUtils.requestFocusOnUiThread(this);

        FragmentHelper.registerCallback(this, this::handleCancel);
    }

    private boolean handleCancel() {
        getCheckinViewModel().cancelFlow();
        // Cancels the whole check-in flow and hands false back to the helper that invoked the
        // callback.
        return false;
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        LoggedAccount loggedUser = MscApplication.getLoggedAccount();

        // Get current passenger
        MobileCheckInFlowFragment.CheckInFlowState flowState = getCheckinViewModel();
        Passenger currentPassenger = flowState.getPassengerCheckIn().getPassenger();

        TextView titleTextView = view.findViewById(R.id.title);
        TextView titleTextView2 = view.findViewById(R.id.title2);

        titleTextView.setText(currentPassenger.getNickName());
        titleTextView2.setText(R.string.wc_info_photo_title);

        this.continueButton = view.findViewById(R.id.button);

        // For a minor, the template fills in the logged account's first name and the minor's first
        // name, and turns the legal guardian placeholder into a "[label|url]" token built from the
        // travelmates' responsibilities link.
        String requiredCheckBoxText = currentPassenger.isAdult() ?
                getString(R.string.wc_info_photo_adult_check_box).replace("{adult_name}", currentPassenger.getFirstName()) :
                getString(R.string.mobile_checkin_info_photo_minor_check_box)
                        .replace("{logged_name}", loggedUser.identity.getFirstName())
                        .replace("{minor_name}", currentPassenger.getFirstName())
                        .replace("{legal_guardian_link}", "[" + getString(R.string.legal_guardian_link) + "|" +
                                flowState.getTravelmates().getLegalGuardianResponsibilitiesLink() + "]");

        View checkBoxContainer = view.findViewById(R.id.check_box_group);
        // This layout checkbox is only used as is for adults, where it is hidden; for minors it is
        // replaced by the one createCheckBox returns.
        this.checkBox = checkBoxContainer.findViewById(android.R.id.checkbox);

        if (currentPassenger.isAdult()) {
            this.checkBox.setVisibility(View.GONE);
            this.continueButton.setOnClickListener(this::onContinueClicked);
        } else {
            // Minors get an unchecked required checkbox, and the continue button is tied to the
            // validator and starts dimmed until onValidate sees the box checked.
            this.checkBox = createCheckBox(R.id.check_box_group, requiredCheckBoxText, requiredCheckBoxHelper, false);
            this.checkBox.setVisibility(View.VISIBLE);
            this.requiredCheckBoxHelper.addValidatedView(this.continueButton);
            TextViewUtils.setEnabledAlpha(continueButton, false);
        }
    }

    private void onContinueClicked(View view) {
        requestCameraPermission();
    }

    private void requestCameraPermission() {
        CameraPermissionHelper.requestCameraPermission(this, new PermissionCallback() {
            @Override
            public void onPermissionGranted() {

                // The face verification client receives the context before navigation, so the next
                // screen can use it; denial and never-ask-again leave the user on this screen.
                NFaceVerificationClient.setContext(requireContext());

                navigateToDestination(R.id.action_mobileCheckInPhotoTutorialFragment_to_mobileNeurotechPhotoFragment);
            }

            @Override
            public void onPermissionDenied() {
            }

            @Override
            public void onPermissionNeverShowAgain() {
            }
        });
    }
}
