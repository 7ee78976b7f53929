/*
 * Lets the passenger choose how the travel document is entered: one button leads to manual entry,
 * and the other to the scan tutorial that comes before camera scanning. On each resume it sets the
 * toolbar to a cancel button with the travel document header and calls updateStep(4, 6) on the
 * flow controller.
 */
package com.accenture.msc.fragment.mobilecheckin.SecurityPictureTravelDoc;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.fragment.BaseMasterFragment;
import app.fragment.NavigationFormFragment;
import app.navigation.FragmentHelper;

import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.fragment.mobilecheckin.MobileCheckInFlowFragment;
import com.msccruises.mscforme.R;

public class MobileCheckinChooseInsertFragment extends NavigationFormFragment {

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_mobile_checkin_choose_insert, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		view.findViewById(R.id.manual_input_button).setOnClickListener(this::navigateToManualInsert);
		view.findViewById(R.id.scan_input_button).setOnClickListener(this::navigateToScanTutorial);
	}

	private void navigateToManualInsert(View view) {
		navigateToDestination(R.id.action_mobileCheckinChooseInsertFragment_to_mobileCheckInManualInsertFragment);
	}

	private void navigateToScanTutorial(View view) {
		navigateToDestination(R.id.action_mobileCheckinChooseInsertFragment_to_mobileCheckInScanTutorialFragment);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Set in onResume rather than onViewCreated, so the toolbar and step are restored when the
		// user comes back from a later screen.
		FragmentHelper.configureToolbar(true, BaseMasterFragment.HeaderButton.CANCEL, null,
				getString(R.string.mobile_check_in_security_picture_travel_document_header), this);

		getCheckInComponent().updateStep(4, 6);
		FragmentUtils.requestFocusOnUiThread(this);
	}

	/**
	 * The flow controller is looked up on every call and never cached.
	 */
	public MobileCheckInFlowFragment.CheckInFlowState getCheckInComponent() {
		return MobileCheckInFlowFragment.findFlowController(this);
	}
}
