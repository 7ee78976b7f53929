/*
 * Routes the result of the inherited face capture: a failed capture goes to the photo error
 * screen, and a successful one goes to the photo result screen.
 */
package com.accenture.msc.fragment.mobilecheckin.SecurityPictureTravelDoc.ReviewAndEdit;

import app.checkin.FaceVerificationFragment;

import com.msccruises.mscforme.R;

public class MobileCheckInNeurotechPhotoRetakeFragment extends FaceVerificationFragment {

    @Override
    protected void onCaptureFailed() {
        navigateToDestination(R.id.action_mobileNeurotechPhotoFragment_to_mobilePhotoErrorFragment);
    }

    @Override
    protected void onCaptureSucceeded() {
        navigateToDestination(R.id.action_mobileNeurotechPhotoFragment_to_mobilePhotoResultFragment);
    }
}
