/*
 * Home section screen with no tab section. On each resume it sets back status and all flags
 * through FragmentHelper. When its view is created while isStopped reports true, it pushes a login
 * tutorial as the root fragment, built from the tutorial held by the application's image loader.
 */
package tutorial;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import app.fragment.BaseViewFragment;

import app.navigation.FragmentHelper;

import app.postbooking.PostBookingMainFragment;

import app.tutorial.LoginTutorialFragment;

import com.accenture.msc.MscApplication;
import com.accenture.msc.fragment.crewFragment.CrewFragment.TabSection;

public class HomeFragment extends BaseViewFragment {


    public static HomeFragment newInstance() {
        return new HomeFragment();
    }
    @Override
    public TabSection getTabSection() {
        return null;
    }
    @Override
    public PostBookingMainFragment.Section getSection() {
        return PostBookingMainFragment.Section.HOME;
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentHelper.setBackStatus(true, this);
        FragmentHelper.setAllFlags(true, this);
    }



    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only when isStopped is true; otherwise the view is left as the parent set it up.
        if (this.isStopped()) {
            pushRootFragment(LoginTutorialFragment.newInstance(MscApplication.getImageLoader().getTutorial()));
        }
    }

}
