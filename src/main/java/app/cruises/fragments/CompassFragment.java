/*
 * Gives the post-booking screen its COMPASS section and no crew tab section. After its view is
 * created, it pushes the future-cruises menu as its root fragment, but only when isStopped()
 * returns true.
 */
package app.cruises.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import app.fragment.BaseMasterFragment;

import app.postbooking.PostBookingMainFragment;

import com.accenture.msc.fragment.crewFragment.CrewFragment;

public class CompassFragment extends BaseMasterFragment {

    public static CompassFragment newInstance() {
        return new CompassFragment();
    }

    @Override
    public PostBookingMainFragment.Section getSection() {
        return PostBookingMainFragment.Section.COMPASS;
    }

    @Override
    public CrewFragment.TabSection getTabSection() {
        // Null is returned because this screen belongs to no crew tab.
        return null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // When isStopped() is false, no root fragment is pushed here and whatever is already shown
        // stays.
        if (isStopped()) {
            pushRootFragment(app.cruises.fragments.FutureCruisesMenuFragment.newInstance());
        }
    }
}
