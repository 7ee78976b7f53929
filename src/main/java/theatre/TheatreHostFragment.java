/*
 * Hosts the theatre booking flow and owns the BookingState that child screens reach through
 * getBookingState, which walks up the parent chain. onViewCreated builds a fresh state only when
 * isStopped() is true, then pushes the first screen: the show screen for a show with an id, the
 * locations list for more than one location, or else the shows of the single location. onCancel
 * and onClose clear the reservation's day, time, turn and passengers; cancel restarts at the show
 * screen, while close pops the child back stack. BookingState is also the result callback,
 * reloading the show's locations and reporting whether the show is bookable.
 */
package theatre;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.MscApplication;
import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.fragment.crewFragment.CrewFragment;
import com.accenture.msc.fragment.crewFragment.SearchHost;
import com.accenture.msc.model.theatreShow.TheatreLocations;
import com.accenture.msc.model.theatreShow.TheatreReservation;
import com.accenture.msc.model.theatreShow.TheatreShows;
import com.accenture.msc.model.theatreShow.TheatreShows.TheatreShow;

import app.common.BaseFragment;
import app.fragment.BaseMasterFragment;
import com.android.volley.VolleyError;
import com.android.volley.Response;
import app.postbooking.PostBookingMainFragment.Section;

public class TheatreHostFragment extends BaseMasterFragment implements SearchHost {

    private TheatreShow selectedShow;
    private TheatreLocations selectedLocations;

    private BookingState bookingState;

    /**
     * Cancels the given fragment if it is a host, then every host among its ancestors, so nested
     * hosts each reset and restart.
     */
    public static void refreshTheatreFragments(BaseFragment fragment){
        Fragment current = fragment;
        if(fragment instanceof TheatreHostFragment){
            ((TheatreHostFragment) fragment).onCancel();
        }

        while((current=current.getParentFragment())!=null){
            if(current instanceof TheatreHostFragment){
                ((TheatreHostFragment) current).onCancel();
            }
        }
    }

    /**
     * Returns the state of the nearest host, starting with the fragment itself, or null when no
     * ancestor is a host.
     */
    public static BookingState getBookingState(BaseFragment fragment) {
        if (fragment instanceof TheatreHostFragment) {
            return ((TheatreHostFragment) fragment).bookingState;
        }
        Fragment current = fragment;
        do {
            current  = current.getParentFragment();
            if(current == null) return null;
        } while(!(current instanceof TheatreHostFragment));

        return ((TheatreHostFragment) current).bookingState;
    }

    /**
     * Each factory sets only one of the two source fields; onViewCreated chooses its branch from
     * them.
     */
    public static TheatreHostFragment newInstanceForShow(TheatreShow selectedShow) {
        TheatreHostFragment f = new TheatreHostFragment();
        f.selectedShow = selectedShow;
        return f;
    }

    public static TheatreHostFragment newInstanceForLocations(TheatreLocations selectedLocations) {
        TheatreHostFragment f = new TheatreHostFragment();
        f.selectedLocations = selectedLocations;
        return f;
    }

    @Override
    public void onCancel() {
        // reset keeps the show, so restarting at the show screen shows the same show with an empty
        // reservation.
        bookingState.reset();
        pushRootFragment(TheatreShowFragment.newInstance());
        }

    @Override
    public void onClose() {
        bookingState.reset();
        getChildFragmentManager().popBackStack();
        FragmentUtils.requestFocusOnUiThread(this);
        }

    @Override
    public Section getSection() {
        return Section.TIME;
    }

    @Override
    public CrewFragment.TabSection getTabSection() {
        return CrewFragment.TabSection.THEATRE;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // When isStopped() is false, the existing state and child stack are left as they are.
        if (this.isStopped()) {
            bookingState = new BookingState();
            TheatreShows shows;

            if (selectedShow != null && selectedShow.getId() != null) {
                bookingState.getReservation().setShow(selectedShow);
                pushRootFragment(TheatreShowFragment.newInstance());
            } else {
                bookingState.setLocations(selectedLocations);
                // More than one location opens the location list; otherwise the first entry's
                // shows are cached, so at least one location is required.
                if (selectedLocations.size() > 1) {
                    pushRootFragment(TheatreLocationsFragment.newInstance());
                } else {
                    shows = selectedLocations.get(0).getTheatreShows();
                    bookingState.setShows(shows);
                    pushRootFragment(TheatreShowsFragment.newInstance());
                }
            }
        }
    }

    @Override
    public HostCallback getResultCallback() {
        return bookingState;
    }

    public final class BookingState implements HostCallback{
        private TheatreLocations locations;
        private TheatreReservation reservation = new TheatreReservation();
        private TheatreShows shows;


        /**
         * Requests the locations for the reserved show's id and takes the first show of the first
         * location as the selected show. When it is not bookable, the cached shows and locations
         * are cleared so the list screens request them again. The callback receives true only for
         * a bookable show, and false on any request error.
         */
        @Override
        public void onResult(final Response.Listener<Boolean> callback) {
            new SpinnerRequestListener<TheatreLocations>(TheatreHostFragment.this) {
                @Override
                public void onResponse(TheatreLocations response) {
                    super.onResponse(response);
                    selectedShow = response.get(0).getTheatreShows().get(0);
                    getReservation().setShow(selectedShow);
                    if (!selectedShow.isBookable()) {
                        setShows(null);
                        setLocations(null);
                    }
                    callback.onResponse(selectedShow.isBookable());
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    super.onErrorResponse(error);
                    callback.onResponse(Boolean.FALSE);
                }

                @Override
                protected boolean submit() {
                    MscApplication.getConfiguration().getStrategy().requestShowLocations(getPresenter(), getReservation().getShow().getId(), this);
                    return true;
                }
            }.start();
        }


        public TheatreLocations getLocations() {
            return locations;
        }

        public TheatreShows getShows() {
            return shows;
        }

        public TheatreReservation getReservation() {
            return reservation;
        }

        /**
         * Only the per-booking choices are cleared; the show, locations and cached shows survive.
         */
        public void reset() {
            reservation.setDay(null);
            reservation.setPassengerList(null);
            reservation.setTime(null);
            reservation.setTurn(null);
        }

        public void setLocations(TheatreLocations locations) {
            this.locations = locations;
        }

        public void setShows(TheatreShows shows) {
            this.shows = shows;
        }

    }
}
