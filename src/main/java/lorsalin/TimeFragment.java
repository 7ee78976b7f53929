/*
 * A master fragment for the TIME section, with no tab section. When its view is created while
 * isStopped() is true, it pushes a kids club menu fragment as its root.
 */
package lorsalin;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import app.fragment.BaseMasterFragment;
import app.postbooking.PostBookingMainFragment;

import com.accenture.msc.fragment.crewFragment.CrewFragment;

public class TimeFragment extends BaseMasterFragment {

    public static TimeFragment newInstance() {
        return new TimeFragment();
    }


    @Override
    public PostBookingMainFragment.Section getSection() {
        return PostBookingMainFragment.Section.TIME;
    }

    @Override
    public CrewFragment.TabSection getTabSection() {
        return null;
    }

    @Override
    public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        if (isStopped()) pushRootFragment(KidsAndFamilyFragment.newKidsClub());
    }
}
