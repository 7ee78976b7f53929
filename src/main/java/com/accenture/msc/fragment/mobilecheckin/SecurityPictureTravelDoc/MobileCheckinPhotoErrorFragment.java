/*
 * Error screen shown after a failed face capture, built from the photo tutorial layout.
 * onViewCreated swaps in the error title and subtitle, hides the check box group and makes the
 * main button a retake that returns to the face capture screen. On each resume it sets the toolbar
 * to a cancel button with the travel document header and calls updateStep(0, 1) on the flow
 * controller.
 */
package com.accenture.msc.fragment.mobilecheckin.SecurityPictureTravelDoc;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.fragment.BaseMasterFragment;
import app.fragment.NavigationFormFragment;
import app.navigation.FragmentHelper;

import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.fragment.mobilecheckin.MobileCheckInFlowFragment;
import com.msccruises.mscforme.R;

/**
 * Error for missed validation of a profile picture
 *
 */
public class MobileCheckinPhotoErrorFragment extends NavigationFormFragment {

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_photo_tutorial, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		((TextView)view.findViewById(R.id.title)).setText(R.string.wc_result_photo_title_error);
		((TextView)view.findViewById(R.id.subtitle)).setText(R.string.wc_result_photo_subtitle_error);

		// GONE also removes the group's space from the layout.
		view.findViewById(R.id.check_box_group).setVisibility(View.GONE);

		Button button= view.findViewById(R.id.button);
		button.setText(R.string.webchecking_retake_picture);
		button.setOnClickListener(this::navigateToNeurotechPhoto);
	}

	private void navigateToNeurotechPhoto(View view) {
		navigateToDestination(R.id.action_mobilePhotoErrorFragment_to_mobileNeurotechPhotoFragment);
	}

	@Override
	public void onResume() {
		super.onResume();

		FragmentHelper.configureToolbar(true, BaseMasterFragment.HeaderButton.CANCEL, null,
				getString(R.string.mobile_check_in_security_picture_travel_document_header), this);


		// The other flow screens pass 6 as the second argument, but this screen passes 0 and 1.
		getCheckInComponent().updateStep(0, 1);

		FragmentUtils.requestFocusOnUiThread(this);
	}


	public MobileCheckInFlowFragment.CheckInFlowState getCheckInComponent() {
		return MobileCheckInFlowFragment.findFlowController(this);
	}
}
