/*
 * Shows the captured security photo again while the user reviews check-in data. It gives two
 * exits: the listener handed to the superclass through createRetakeListener moves on to the travel
 * document recap, while the retake layout asks for camera permission. PhotoPermissionCallback then
 * resets the photo and opens the capture screen. A back press cancels the whole check-in flow.
 */
package com.accenture.msc.fragment.mobilecheckin.SecurityPictureTravelDoc.ReviewAndEdit;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import app.checkin.PhotoResultFragment;

import com.msccruises.mscforme.R;

import app.navigation.CameraPermissionHelper;
import app.navigation.FragmentHelper;

public class MobileCheckInPhotoResultRecapFragment extends PhotoResultFragment {

    @Override
    protected View.OnClickListener createRetakeListener() {
        return (view) -> this.onRecapClicked(view);
    }

    @Override
    protected void proceedToNextStep() {
        navigateToDestination(R.id.action_mobileCheckInPhotoResultRecapFragment_to_mobileCheckInTravelDocRecapFragment);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The back callback is cleared on pause and registered again on resume, so it is active
        // only while this screen is in the foreground.
        FragmentHelper.registerCallback(this, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each time the screen comes back, it reports step 1 of 1 to the check-in presenter.
        getCheckinPresenter().updateStep(1, 1);
        FragmentHelper.registerCallback(this, () -> this.onBackPressedHandler());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final View retakeLayout = view.findViewById(R.id.retake_layout);
        retakeLayout.setVisibility(View.VISIBLE);
        retakeLayout.setOnClickListener(clickedView -> this.onRetakeClicked(clickedView));
    }

    private boolean onBackPressedHandler() {
        getCheckinPresenter().cancelFlow();
        // The flow is cancelled before false is handed back to the callback registered through
        // FragmentHelper.
        return false;
    }

    private void onRecapClicked(View view) {
        navigateToDestination(R.id.action_mobileCheckInPhotoResultRecapFragment_to_mobileCheckInTravelDocRecapFragment);
    }

    private void onRetakeClicked(View view) {
        // Navigation happens only in PhotoPermissionCallback.onPermissionGranted, so a refused
        // permission leaves the user on this screen.
        CameraPermissionHelper.requestCameraPermission(this, new PhotoPermissionCallback(this));
    }
}
