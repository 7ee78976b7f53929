/*
 * Hosts the profile tab as a container fragment that reports neither a tab section nor a
 * post-booking section, and seeds its stack with a ProfileFragment.
 */
package app.profile;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.accenture.msc.fragment.crewFragment.CrewFragment;

import app.fragment.BaseMasterFragment;
import app.postbooking.PostBookingMainFragment;

public class EmptyProfileFragment extends BaseMasterFragment {

    public static EmptyProfileFragment newInstance() {

        return new EmptyProfileFragment();
    }

    @Override
    public CrewFragment.TabSection getTabSection() {
        return null;
    }

    @Override
    public PostBookingMainFragment.Section getSection() {
        return null;
    }

    @Override
    public void onViewCreated(View view,
                              @Nullable Bundle b) {

        super.onViewCreated(view, b);
        // The root is pushed only when the stack is empty, so a view recreated over an existing
        // stack does not get a second ProfileFragment on top.
        if (isStackEmpty()) {
            pushRootFragment(ProfileFragment.newInstance());
        }

    }
}
