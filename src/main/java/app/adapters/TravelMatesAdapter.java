/*
 * Passenger carousel adapter whose constructors fill in defaults: a Passengers list is wrapped in
 * TravelMates, and the add-item and carousel-message flags default to false.
 */
package app.adapters;

import com.accenture.msc.model.passenger.Passengers;
import com.accenture.msc.model.passenger.TravelMates;

public class TravelMatesAdapter extends PassengerCarouselAdapter {

    /**
     * -1 means no passenger is selected.
     */
    protected int selectedPosition = -1;

    public TravelMatesAdapter(Passengers list) {
        this(new TravelMates(list), false);
    }

    public TravelMatesAdapter(TravelMates list) {
        this(list, false);
    }

    public TravelMatesAdapter(TravelMates list, boolean showAddItem) {
        this(list, showAddItem, false);
    }

    public TravelMatesAdapter(TravelMates list, boolean showAddItem, boolean dispatchShowMessage1MessageOnCarousel) {
        super(list, showAddItem, dispatchShowMessage1MessageOnCarousel);
    }

}
