package app.agenda;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import app.fragment.BaseMasterFragment;
import app.postbooking.PostBookingMainFragment;
import com.accenture.msc.fragment.crewFragment.CrewFragment;

public class AgendaHomeFragment extends BaseMasterFragment {

    public static AgendaHomeFragment newInstance() {
        return new AgendaHomeFragment();
    }

    @Override
    public PostBookingMainFragment.Section getSection() {
        return PostBookingMainFragment.Section.HOME;
    }

    @Override
    public CrewFragment.TabSection getTabSection() {
        return CrewFragment.TabSection.PERSONALAGENDA;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The purchased-items list becomes the root only when shouldAddRootFragment returns true.
        // Otherwise the existing fragment stack is left as it is.
        if (shouldAddRootFragment()) {
            pushRootFragment(PurchasedItemsFragment.newInstance());
        }
    }

}
