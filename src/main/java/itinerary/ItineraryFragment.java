/*
 * Hosts an itinerary flow and owns the ItineraryData that its nested fragments read and write. On
 * the first view creation it creates fresh state and picks one piece of content. That is a port
 * resolved through the deep-link manager when homePort is set, the card for a port given to
 * newInstanceForPort, or otherwise the navigation fragment. Descendants reach the state through
 * findState, which climbs the parent chain, so the state exists only after onViewCreated has run
 * once.
 */
package itinerary;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.accenture.msc.MscApplication;
import com.accenture.msc.fragment.crewFragment.CrewFragment;
import com.accenture.msc.model.location.Location;
import com.accenture.msc.model.velbelia.HomePagePort.PortShortHomePage;
import com.accenture.msc.model.velbelia.Itinerary;
import com.accenture.msc.model.velbelia.ItineraryPort;
import com.accenture.msc.model.velbelia.UsefullInformation.ThingsToSee;

import app.navigation.DateUtils;
import app.navigation.FragmentHelper;

import app.fragment.BaseMasterFragment;

import app.postbooking.PostBookingMainFragment;

import java.text.SimpleDateFormat;

public class ItineraryFragment extends BaseMasterFragment {

    public enum TransportType {
        CAR,
        PLANE,
        TRAIN
    }

    /**
     * Mutable holder for the selected location, port, alternate port, transport and things to see.
     * As an inner class, each instance belongs to one ItineraryFragment, and it is shared by
     * reference with every descendant that calls findState.
     */
    public final class ItineraryData {

        private Location location;
        private ItineraryPort port;
        private ItineraryPort alternatePort;
        private TransportType transport;
        private ThingsToSee thingsToSee;

        // Getters

        public Location getLocation() {
            return location;
        }

        public ItineraryPort getPort() {
            return port;
        }

        ItineraryPort getAlternatePort() {
            return alternatePort;
        }

        TransportType getTransport() {
            return transport;
        }

        public ThingsToSee getThingsToSee() {
            return thingsToSee;
        }

        // Setters

        public void setLocation(Location location) {
            this.location = location;
        }

        public void setPort(ItineraryPort port) {
            this.port = port;
        }

        void setAlternatePort(ItineraryPort alternatePort) {
            this.alternatePort = alternatePort;
        }

        void setTransport(TransportType transport) {
            this.transport = transport;
        }

        public void setThingsToSee(ThingsToSee thingsToSee) {
            this.thingsToSee = thingsToSee;
        }
    }

    /**
     * Walks from the given fragment up through getParentFragment until it meets an
     * ItineraryFragment and returns that fragment's state, or null when the chain ends first. The
     * argument must be non-null, and the result is also null if that ancestor has not yet created
     * its state.
     */
    public static ItineraryData findState(Fragment fragment) {
        for (;;) {
            if (fragment instanceof ItineraryFragment) {
                return ((ItineraryFragment) fragment).state;
            }
            fragment = fragment.getParentFragment();
            if (fragment == null) {
                return null;
            }
        }
    }

    // Fields

    private ItineraryData state;
    private ItineraryPort port;
    private final SimpleDateFormat dateFormat = DateUtils.loadDateFormat();
    /**
     * When non-null, onViewCreated takes the deep-link path, and loadPort reads this port code and
     * arrival time.
     */
    private PortShortHomePage homePort;

    // Navigation

    @Override
    public PostBookingMainFragment.Section getSection() {
        return PostBookingMainFragment.Section.TIME;
    }

    @Override
    public CrewFragment.TabSection getTabSection() {
        return CrewFragment.TabSection.ITINERARY;
    }

    // Content

    public static ItineraryFragment newInstance() {
        return new ItineraryFragment();
    }

    public static ItineraryFragment newInstanceForPort(ItineraryPort port) {
        ItineraryFragment fragment = new ItineraryFragment();
        // Kept in a field and read only in onViewCreated, where it seeds the state and the card.
        fragment.port = port;
        return fragment;
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        FragmentHelper.setAllFlags(true, this);
        // State and content are built only on the first creation, so later calls leave the state
        // and the shown content untouched.
        if (isFirstCreation()) {
            state = new ItineraryData();
            if (homePort != null) {
                MscApplication.getDeepLinkManager().loadItinerary(this, this::loadPort);
            } else if (port != null) {
                state.setPort(port);
                // In this branch the location comes from the port's own excursion center, whereas
                // loadPort takes it from the whole itinerary.
                state.setLocation(port.getExcursionCenter());
                showContent(ItineraryCard.create(port));
            } else {
                showContent(ItineraryNavigationFragment.newInstance());
            }
        }
    }

    /**
     * Callback for the deep-link load: picks the itinerary port that matches homePort by both code
     * and arrival time, then fills the state before showing the card.
     */
    private void loadPort(Itinerary it) {
        ItineraryPort port = it.getPortByCode(
                homePort.getPortCode(),
                homePort.getArrivalTime()
        );
        state.setPort(port);
        state.setLocation(it.getExcursionCenter());
        showContent(ItineraryCard.create(port));
    }

    // Side effects

    @Override
    public void onCheckAvailability() {
    }

    @Override
    public void onClose() {
        FragmentHelper.goBack(this);
        FragmentHelper.setBackStatus(false, this);
    }

}
