/*
 * Handles the result of a retaken face capture. Success opens the photo result screen and failure
 * returns to the photo error screen, using the same actions as the first capture screen.
 */
package com.accenture.msc.fragment.mobilecheckin.SecurityPictureTravelDoc;

import app.checkin.FaceVerificationFragment;

import com.msccruises.mscforme.R;

public class MobileCheckinNeurotechPhotoErrorRetakeFragment extends FaceVerificationFragment {

	@Override
	protected void onCaptureSucceeded() {
		navigateToDestination(R.id.action_mobileNeurotechPhotoFragment_to_mobilePhotoResultFragment);
	}

	@Override
	protected void onCaptureFailed() {
		navigateToDestination(R.id.action_mobileNeurotechPhotoFragment_to_mobilePhotoErrorFragment);
	}
}
