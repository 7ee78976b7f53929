/*
 * Container screen that inflates fragment_guest_container. Once its view exists, it pushes the
 * fragment held in `container` under homePageTag. On request it can stack a LanguageFragment
 * inside R.id.container.
 */
package app.crew;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.msccruises.mscforme.R;

import app.account.ShipApiClient;
import app.base.BaseContainerFragment;
import app.common.BaseFragment;

public class GuestContainerFragment extends BaseContainerFragment<ShipApiClient> {
    public static String homePageTag = "com.accenture.msc.fragment.crewFragment.HOMEPAGETAG";
    BaseFragment container;


    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container) {
        return inflater.inflate(R.layout.fragment_guest_container, container, false);
    }

    public void showLanguageFragment() {
        // Uses add rather than replace, plus addToBackStack(null), so popping the back stack
        // removes the language screen and leaves the fragment beneath it in place.
        getChildFragmentManager().beginTransaction().setReorderingAllowed(false).add(R.id.container, LanguageFragment.newInstance()).addToBackStack(null).commit();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the base class has handled onViewCreated, and pushes whatever `container`
        // currently holds under the shared homePageTag.
        super.pushFragment(container, homePageTag);
    }
}
