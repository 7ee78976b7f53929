/*
 * Shows one hosted fragment as the root of this master fragment, pushed when the view is created.
 * The header is hidden while the container is started and shown again when it stops. Dismissing
 * the container goes back, and it reports the TIME section and no tab section.
 */
package app.login;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.accenture.msc.fragment.crewFragment.CrewFragment;

import app.fragment.BaseMasterFragment;
import app.navigation.FragmentHelper;
import app.postbooking.PostBookingMainFragment;

public class TimeContainerFragment extends BaseMasterFragment {

    /**
     * Set only through create and not kept in arguments.
     */
    private Fragment hostFragment;

    public static TimeContainerFragment create(Fragment hostFragment) {
        TimeContainerFragment fragment = new TimeContainerFragment();
        fragment.hostFragment = hostFragment;
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Pushed on each view creation, so the hosted fragment becomes the root whenever this view
        // is rebuilt.
        pushRootFragment(hostFragment);
    }

    @Override
    public void onStart() {
        super.onStart();
        setHeaderVisible(false);
    }

    @Override
    public void onStop() {
        // The header is restored before the base onStop runs.
        setHeaderVisible(true);
        super.onStop();
    }

    @Override
    public void onDismiss() {
        FragmentHelper.goBack(this);
    }

    @Override
    public PostBookingMainFragment.Section getSection() {
        return PostBookingMainFragment.Section.TIME;
    }

    @Override
    public CrewFragment.TabSection getTabSection() {
        // This container has no tab section.
        return null;
    }
}
