/*
 * Lets the user review a captured face photo. The retake listener and proceedToNextStep both
 * navigate with the same action to document selection, and each resume calls updateStep(2, 6) on
 * the check-in presenter.
 */
package com.accenture.msc.fragment.mobilecheckin.SecurityPictureTravelDoc;

import android.view.View;

import app.checkin.PhotoResultFragment;

import com.msccruises.mscforme.R;

/**
 * After-the-face-acquisition screen with retake/proceed option.
 *
 */
public class MobileCheckinPhotoResultFragment extends PhotoResultFragment {

	@Override
	protected android.view.View.OnClickListener createRetakeListener() {
		return this::navigateToSelectDocument;
	}

	@Override
	protected void proceedToNextStep() {
		navigateToDestination(R.id.action_mobilePhotoResultFragment_to_mobileCheckinSelectDocumentFragment);
	}

	private void navigateToSelectDocument(View view) {
		navigateToDestination(R.id.action_mobilePhotoResultFragment_to_mobileCheckinSelectDocumentFragment);
	}

	@Override
	public void onResume() {
		super.onResume();
		getCheckinPresenter().updateStep(2, 6);
	}
}
