/*
 * Container fragment bound to ShipApiClient. It asks FragmentHelper to refresh its host after
 * every child replace or show and before its view is destroyed. It also clears its visible state
 * before pausing and refreshes crew detail once started.
 */
package app.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.account.ShipApiClient;
import app.base.BaseContainerFragment;
import app.navigation.FragmentHelper;
import app.postbooking.PostBookingMainFragment;

import com.accenture.msc.fragment.crewFragment.CrewFragment;

public abstract class BaseViewFragment extends BaseContainerFragment<ShipApiClient>
        implements CrewFragment.SectionHolder, PostBookingMainFragment.SectionProvider {

    @Override
    public void replaceFragment(Fragment fragment, String tag, Bundle... addArgs) {
        super.replaceFragment(fragment, tag, addArgs);
        FragmentHelper.refreshHost(this);
    }

    @Override
    public void showFragment(Fragment fragment, String tag, boolean addToBs, Bundle... addArgs) {
        super.showFragment(fragment, tag, addToBs, addArgs);
        FragmentHelper.refreshHost(this);
    }

    @Override
    public void onDestroyView() {
        // Runs before super, so the host is refreshed while this fragment's view still exists.
        FragmentHelper.refreshHost(this);
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        FragmentHelper.setVisibleState(this, false);
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
        FragmentHelper.refreshCrewDetail(this);
    }
}
