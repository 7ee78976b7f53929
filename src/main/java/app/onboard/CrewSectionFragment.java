package app.onboard;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.accenture.msc.fragment.crewFragment.CrewFragment;

import app.fragment.BaseViewFragment;

import app.postbooking.PostBookingMainFragment;

public class CrewSectionFragment extends BaseViewFragment {

	public static CrewSectionFragment newInstance() {
		return new CrewSectionFragment();
	}

	@Nullable
	@Override
	public PostBookingMainFragment.Section getSection() {
		// Null means this fragment belongs to no post-booking section.
		return null;
	}

	@Override
	public CrewFragment.TabSection getTabSection() {
		return CrewFragment.TabSection.SECTION_CREW;
	}

	@Override
	public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(v, savedInstanceState);
		// The child is added only when isFirstLoad() is true, so later view creations do not add
		// it again.
		if (isFirstLoad()) {
			showChild(NoConnectionFragment.newInstance());
		}
	}
}
