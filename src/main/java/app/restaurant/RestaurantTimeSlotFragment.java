/*
 * Holder fragment for the restaurant part of the time section. When its view is created while
 * isStopped is true, it pushes a fresh RestaurantTypeFragment as its root.
 */
package app.restaurant;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.accenture.msc.fragment.crewFragment.CrewFragment;

import app.fragment.BaseMasterFragment;
import app.postbooking.PostBookingMainFragment;

public class RestaurantTimeSlotFragment extends BaseMasterFragment {

    public static RestaurantTimeSlotFragment newInstance() {
        return new RestaurantTimeSlotFragment();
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
            pushRootFragment(RestaurantTypeFragment.newInstance());
        }

    }
}
