/*
 * Entry point of the Valralia flow, reporting the TIME section and the VALRALIA tab. On first
 * creation only, it clears the selected time and the menu in the shared booking state. It then
 * shows guest selection either directly or behind pass code verification, depending on whether the
 * booking state carries a pin.
 */
package app.valralia;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import app.fragment.BaseViewFragment;
import app.postbooking.PostBookingMainFragment;

import com.accenture.msc.fragment.crewFragment.CrewFragment;
import com.accenture.msc.fragment.postbooking.passCode.VerifyPassCodeFragment;

public class ValraliaEntryFragment extends BaseViewFragment {

    public static ValraliaEntryFragment newInstance() {
        return new ValraliaEntryFragment();
    }

    @Override
    public PostBookingMainFragment.Section getSection() {
        return PostBookingMainFragment.Section.TIME;
    }

    @Override
    public CrewFragment.TabSection getTabSection() {
        return CrewFragment.TabSection.VALRALIA;
    }

    public ValraliaBookingMasterFragment.BookingState getValraliaController() {
        return ValraliaBookingMasterFragment.findBookingState(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The reset and the child fragment run only when isFirstCreation is true, so earlier
        // choices are not cleared when this check is false.
        if (isFirstCreation()) {
            getValraliaController().setTime(null);
            getValraliaController().getReservations().resetMenu();

            // A configured pin has to be verified before the guest selection is shown
            if (getValraliaController().getDuSoleils().getPin() != null) {
                // The guest selection fragment is created here and handed, with the pin, to the
                // verification screen that shows it after the pin check.
                showChildFragment(VerifyPassCodeFragment
                        .newInstance(
                                ValraliaGuestSelectionFragment.newInstance(),
                                getValraliaController().getDuSoleils().getPin()
                        )
                );
            } else {
                showChildFragment(ValraliaGuestSelectionFragment.newInstance());
            }
        }
    }
}
