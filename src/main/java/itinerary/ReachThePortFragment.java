/*
 * Shows the how-to-reach text for one transport mode at the port currently chosen in the
 * itinerary. newInstance passes no arguments. Instead, onViewCreated reads both the port and the
 * transport type from the shared ItineraryData found through ItineraryFragment.findState, so the
 * caller must store the transport first, as ItineraryDepartureFragment.openReachDetails does. The
 * toolbar gets a close button and the reach-port title that matches the chosen mode.
 */
package itinerary;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.accenture.msc.model.velbelia.ItineraryPort;
import com.msccruises.mscforme.R;

import app.navigation.FragmentHelper;

import app.fragment.BaseMasterFragment;
import app.fragment.FormFragment;

public class ReachThePortFragment extends FormFragment {

    public static ReachThePortFragment newInstance() {
        return new ReachThePortFragment();
    }

    /**
     * The state is looked up again on every call instead of being cached.
     */
    public ItineraryFragment.ItineraryData getItineraryViewModel() {
        return ItineraryFragment.findState(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_itinerary_reach_the_port, container, false);
    }

    @Override
    public void onResume(){
        super.onResume();
        // The list flag is cleared again on every resume.
        FragmentHelper.setListFlag(false,this);
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ItineraryPort port = getItineraryViewModel().getPort();

        ItineraryFragment.TransportType transportType = getItineraryViewModel().getTransport();

        BaseMasterFragment.HeaderButton close = BaseMasterFragment.HeaderButton.CLOSE;
        TextView textReach = view.findViewById(R.id.reach_the_port);
        // stringResId is final and assigned in every case that falls through to the toolbar call.
        // The default case returns, so the title is always set before it is used.
        final int stringResId;

        //select header text
        switch(transportType){
            case PLANE:
                textReach.setText(port.getHowToReachPlane());
                stringResId = R.string.itinerary_reach_port_plane;
                break;
            case TRAIN:
                textReach.setText(port.getHowToReachTrain());
                stringResId = R.string.itinerary_reach_port_train;
                break;
            case CAR:
                textReach.setText(port.getHowToReachCar());
                stringResId = R.string.itinerary_reach_port_car;
                break;
            // Any other mode leaves the body text unset and the toolbar unconfigured. A null
            // transport throws NullPointerException at the switch.
            default:
                return;
        }
        // The title string comes from the same case that chose the body text, so the title and the
        // text always describe the same mode.
        FragmentHelper.configureToolbar(true,close,null, getString(stringResId),this);

    }

}
