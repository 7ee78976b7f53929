/*
 * Handles the camera permission request from the photo recap's retake action. Once access is
 * granted, it clears the stored photo, gives the face verification client the fragment's context,
 * and opens the retake capture screen.
 */
package com.accenture.msc.fragment.mobilecheckin.SecurityPictureTravelDoc.ReviewAndEdit;

import permissions.PermissionCallback;

import com.msccruises.mscforme.R;
import com.pelnenor.face.verification.client.NFaceVerificationClient;

class PhotoPermissionCallback implements PermissionCallback {

    final MobileCheckInPhotoResultRecapFragment fragment;

    PhotoPermissionCallback(MobileCheckInPhotoResultRecapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPermissionGranted() {
        fragment.getCheckinPresenter().resetPhoto();
        NFaceVerificationClient.setContext(fragment.requireContext());
        fragment.navigateToDestination(R.id.action_mobileCheckInPhotoResultRecapFragment_to_MobileCheckInNeurotechPhotoRetakeFragment);
    }

    @Override
    public void onPermissionDenied() {}

    @Override
    public void onPermissionNeverShowAgain() {}
}
