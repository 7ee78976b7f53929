/*
 * Outer screen of the theatre booking flow. Its header greets the logged-in account and names the
 * reserved show, and guest selection is pushed as its root content. When the show carries a pin,
 * guest selection is wrapped in a passcode check. Booking data comes from the state that
 * TheatreHostFragment resolves for this fragment. Child screens show or hide the header through
 * updateHeaderInParents.
 */
package theatre;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.common.BaseFragment;
import app.fragment.BaseViewFragment;
import app.postbooking.PostBookingMainFragment;

import com.accenture.msc.MscApplication;
import com.accenture.msc.fragment.crewFragment.CrewFragment;
import com.accenture.msc.fragment.postbooking.passCode.VerifyPassCodeFragment;
import com.accenture.msc.model.security.LoggedAccount;
import com.accenture.msc.model.theatreShow.TheatreShows;
import com.msccruises.mscforme.R;

public class TheatreCartFragment extends BaseViewFragment {
    /**
     * Assigned in onViewCreated and read by setHeaderVisible.
     */
    private View headerLayout;

    public static TheatreCartFragment newInstance() {
        return new TheatreCartFragment();
    }

    public static void updateHeaderInParents(boolean visible, BaseFragment baseFragment) {
        Fragment parent = baseFragment;
        // Walks every ancestor up to the root, so each TheatreCartFragment in the chain is
        // updated, not only the nearest one.
        while ((parent = parent.getParentFragment()) != null) {
            if (parent instanceof TheatreCartFragment) {
                ((TheatreCartFragment) parent).setHeaderVisible(visible);
            }
        }
    }

    @Override
    public PostBookingMainFragment.Section getSection() {
        return PostBookingMainFragment.Section.TIME;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container) {
        return inflater.inflate(R.layout.theatre_cart_master_fragment, container, false);
    }

    @Override
    public CrewFragment.TabSection getTabSection() {
        return CrewFragment.TabSection.THEATRE;
    }

    public TheatreHostFragment.BookingState getTheatreState() {
        return TheatreHostFragment.getBookingState(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The header is filled and a root fragment pushed only when isStopped() returns true.
        // Otherwise the view keeps its inflated defaults.
        if (!isStopped()) {
            return;
        }

        final TheatreHostFragment.BookingState theatreState = getTheatreState();
        headerLayout = view.findViewById(R.id.header_layout);
        // The account's first or other name replaces the {firstname} placeholder in the greeting
        // string.
        final LoggedAccount loggedAccount = MscApplication.getLoggedAccount();
        final TheatreShows.TheatreShow theatreShow = theatreState.getReservation().getShow();

        ((TextView) view.findViewById(R.id.hi_customer))
                .setText(getResources().getString(R.string.velbelia_hi).
                        replace("{firstname}", loggedAccount.identity.getFirstNameOrOtherName()));

        ((TextView) view.findViewById(R.id.show_name)).setText(theatreShow.getShowName());

        //Verify passcode is passcode valid
        if (theatreState.getReservation().getShow().getPin() != null) {
            // The show's pin is handed to VerifyPassCodeFragment together with a new
            // guest-selection fragment.
            pushRootFragment(VerifyPassCodeFragment.newInstance(
                    GuestSelectionFragment.newInstance(),
                    theatreState.getReservation().getShow().getPin()));
        } else {
            pushRootFragment(GuestSelectionFragment.newInstance());
        }
    }

    /**
     * Uses GONE, so a hidden header also gives up its space in the layout.
     */
    public void setHeaderVisible(boolean visible) {
        headerLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

}
