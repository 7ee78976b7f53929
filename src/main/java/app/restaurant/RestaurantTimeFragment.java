/*
 * Holder fragment for the restaurant part of the time section. When its view is created while
 * isStopped is true, it pushes the fragment given to newInstance as its root.
 * findRestaurantFragment lets nested fragments find the nearest enclosing instance by walking up
 * their parent chain.
 */
package app.restaurant;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.accenture.msc.fragment.crewFragment.CrewFragment;

import app.common.BaseFragment;
import app.fragment.BaseViewFragment;
import app.postbooking.PostBookingMainFragment;

public class RestaurantTimeFragment extends BaseViewFragment {

    private BaseFragment listener;

    /**
     * Returns the fragment itself if it matches, otherwise the first matching ancestor, or null
     * once the chain ends without one. A null argument is not handled.
     */
    public static RestaurantTimeFragment findRestaurantFragment(Fragment currentAppFragment) {
        if (currentAppFragment instanceof RestaurantTimeFragment) {
            return (RestaurantTimeFragment) currentAppFragment;
        } else {
            // walk up the parent chain until a RestaurantTimeFragment is found
            Fragment parent = currentAppFragment;
            do {
                parent = parent.getParentFragment();
                if (parent == null) {
                    return null;
                }
            }
            while (!(parent instanceof RestaurantTimeFragment));
            currentAppFragment = parent;
            return ((RestaurantTimeFragment) currentAppFragment);
        }
    }

    public static RestaurantTimeFragment newInstance(BaseFragment detailFragment) {

        RestaurantTimeFragment fragment = new RestaurantTimeFragment();
        // Only newInstance sets this, so an instance created any other way pushes nothing.
        fragment.listener = detailFragment;
        return fragment;
    }

    @Override
    public PostBookingMainFragment.Section getSection() {
        return PostBookingMainFragment.Section.TIME;
    }

    @Override
    public CrewFragment.TabSection getTabSection() {
        return CrewFragment.TabSection.RESTAURANT;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (isStopped()) {
            if (listener != null)
                pushRootFragment(listener);
        }
    }

}
