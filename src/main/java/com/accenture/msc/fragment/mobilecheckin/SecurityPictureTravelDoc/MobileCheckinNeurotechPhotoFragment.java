/*
 * Decides where the first face capture leads. A successful capture opens the photo result screen,
 * and a failed one opens the photo error screen, where the user can retake the photo.
 */
package com.accenture.msc.fragment.mobilecheckin.SecurityPictureTravelDoc;

import app.checkin.FaceVerificationFragment;

import com.msccruises.mscforme.R;

/**
 * Selfie Acquisition Screen for MCI
 *
 */
public class MobileCheckinNeurotechPhotoFragment extends FaceVerificationFragment {

	@Override
	protected void onCaptureSucceeded() {
		navigateToDestination(R.id.action_mobileNeurotechPhotoFragment_to_mobilePhotoResultFragment);
	}

	@Override
	protected void onCaptureFailed() {
		navigateToDestination(R.id.action_mobileNeurotechPhotoFragment_to_mobilePhotoErrorFragment);

	}
}
