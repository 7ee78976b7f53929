/*
 * Hosts the request-help tab of the compass section as a master fragment. It reports its section
 * and tab to the navigation code and sets navigation flags each time it starts. Once its view
 * exists, and only if shouldAddRootFragment allows it, it turns the back status off and pushes a
 * RequestHelpFragment as the root screen.
 */
package app.help;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.accenture.msc.activity.MainActivity;
import com.accenture.msc.fragment.crewFragment.CrewFragment;

import app.navigation.FragmentHelper;

import app.fragment.BaseMasterFragment;

import app.postbooking.PostBookingMainFragment;

/**
 * Master Fragment creating request help
 */
public class CompassRequestHelpFragment extends BaseMasterFragment {

    public static CompassRequestHelpFragment newInstance() {
        return new CompassRequestHelpFragment();
    }

    @Override
    public PostBookingMainFragment.Section getSection() {
        return PostBookingMainFragment.Section.COMPASS;
    }

    @Override
    public CrewFragment.TabSection getTabSection() {
        return CrewFragment.TabSection.REQUESTHELP;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, not once, so the flags are applied again each time the fragment
        // becomes visible.
        FragmentHelper.setAllFlags(true, this);
        ((MainActivity) getActivity()).getSupportActionBar();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (shouldAddRootFragment()) {
            // Back status is cleared before the push, so it is already in place when the root
            // request-help screen is shown.
            FragmentHelper.setBackStatus(false, this);
            pushRootFragment(RequestHelpFragment.newInstance());
        }
    }
}
