/*
 * Screen shown after repeated failed passport scans, built on the scan tutorial screen. Its camera
 * action goes back to the scan view, and a link made visible in onViewCreated offers manual
 * document entry instead.
 */
package com.accenture.msc.fragment.mobilecheckin.SecurityPictureTravelDoc;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import checkin.ScanTutorialFragment;

import com.msccruises.mscforme.R;

public class MobileCheckInScanPassportErrorFragment extends ScanTutorialFragment {

	@Override
	protected void openCamera() {
		navigateToDestination(R.id.action_mobileCheckinErrorPassportFragment_to_mobileCheckInScanViewFragment);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		View link = view.findViewById(R.id.button_link);
		link.setVisibility(View.VISIBLE); // show link
		link.setOnClickListener(this::requestCameraPermission);

	}

	/**
	 * Bound to the link button. It ignores the clicked view and navigates to the manual insert
	 * screen.
	 */
	private void requestCameraPermission(View view) {
		navigateToDestination(R.id.action_mobileCheckinErrorPassportFragment_to_mobileCheckInManualInsertFragment);
	}
}
