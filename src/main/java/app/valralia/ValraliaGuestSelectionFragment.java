/*
 * Lets the user pick which travel mates join a Valralia booking from a horizontal list, then moves
 * on to date selection. The travel mates come from the shared BookingState when it already holds
 * some, and otherwise from a passenger service request tagged VALRALIA. Either way, bindPassengers
 * stores them, builds the selection adapter and restores any earlier choice. The Next button
 * writes the chosen wrappers into the state and opens ValraliaDateSelectionFragment. The add
 * button saves the current choice and opens AddPassengerMasterFragment.
 */
package app.valralia;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.InflatingAdapter;
import app.adapters.PassengerCarouselAdapter;
import app.adapters.TravelMatesAdapter;
import app.fragment.BaseMasterFragment;
import app.fragment.FormFragment;
import app.navigation.FragmentHelper;
import app.navigation.TextViewUtils;

import app.params.ParamsProvider;

import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.fragment.postbooking.add_passenger.AddPassengerMasterFragment;
import com.accenture.msc.model.passenger.Passenger;
import com.accenture.msc.model.passenger.PassengerWrapper;
import com.accenture.msc.model.passenger.TravelMates;
import com.msccruises.mscforme.R;

import java.util.ArrayList;
import java.util.List;

public class ValraliaGuestSelectionFragment extends
    FormFragment implements ParamsProvider {

    private RecyclerView guestList;
    private Button nextButton;

    /**
     * Casts the list's adapter without a check, which holds because this listener is only attached
     * at the end of bindPassengers, after the adapter is set. The same selection goes both to the
     * reservations and to the state's passengers, and bindPassengers reads the latter to restore
     * the choice.
     */
    private final View.OnClickListener nextClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final TravelMatesAdapter adapter = (TravelMatesAdapter) guestList.getAdapter();
            final List<PassengerWrapper> passengers = adapter.getSelectedWrappers();
            getViewModel().getReservations().setPassengers(passengers);
            getViewModel().setPassengers(passengers);
            FragmentUtils.navigateWithResultSimple(ValraliaGuestSelectionFragment.this, ValraliaDateSelectionFragment.newInstance());
        }
    };

    /**
     * Dims and disables Next while nothing is selected: zero passengers gives false, and one or
     * more gives true.
     */
    private void updateNextButton(List<Passenger> passengers) {
        TextViewUtils.setEnabledAlpha(nextButton, passengers.size() != 0);
    }

    public static ValraliaGuestSelectionFragment newInstance() {
        return new ValraliaGuestSelectionFragment();
    }

    private void bindPassengers(final TravelMates travelMates) {
        // Keeping the travel mates in the state lets a later onViewCreated bind them without a new
        // request.
        getViewModel().setWrappers(travelMates);
        PassengerCarouselAdapter adapter = new TravelMatesAdapter(travelMates, true, true) {
            @Override
            protected void onItemClick(final InflatingAdapter.InflatingHolder holder, View child, int position) {
                super.onItemClick(holder, child, position);
                // Runs after super has changed the selection, so the button reflects the new
                // count.
                updateNextButton(((TravelMatesAdapter) guestList.getAdapter()).getSelectedPassengers());
            }

            @Override
            public void onAddPressed() {
                super.onAddPressed();
                // Collects the selected wrappers by index so the choice stays in the state while
                // the add-passenger flow runs and can be restored by setSelection below.
                List<PassengerWrapper> passengers = new ArrayList<>();
                for (int i = 0; i < travelMates.size(); i++)
                    if (isSelected(i))
                        passengers.add(travelMates.get(i));
                getViewModel().setPassengers(passengers);

                FragmentUtils.navigateWithResultSimple(ValraliaGuestSelectionFragment.this,
                        AddPassengerMasterFragment.newInstance(getViewModel()));
            }
        };

        // With no earlier choice, selectSelf picks the initial entry; otherwise the saved
        // passengers are selected again.
        if (getViewModel().getPassengers().isEmpty()) {
            adapter.selectSelf();
        } else {
            adapter.setSelection(getViewModel().getPassengers());
        }

        guestList.setAdapter(adapter);

        nextButton.setOnClickListener(nextClickListener);
    }

    @Override
    public void addParams(List<Object> values) {
        // Adds the selected show's id, or the literal "-product" when no show is selected.
        values.add(getViewModel().getSelectedShow() != null ? getViewModel().getSelectedShow().getId() : "-product");

    }

    public ValraliaBookingMasterFragment.BookingState getViewModel() {
        return ValraliaBookingMasterFragment.findBookingState(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_valralia_guest_selection, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentHelper.configureToolbar(true, BaseMasterFragment.HeaderButton.CANCEL,
               null, getString(R.string.purchase), this);
        FragmentHelper.setListFlag(false, this);
        FragmentUtils.requestFocusOnUiThread(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ((TextView)view.findViewById(R.id.valralia_select_passenger)).setText(R.string.valralia_select_passenger);
        nextButton = view.findViewById(R.id.button_wellness_1_9_next);

        guestList = view.findViewById(R.id.wc_recycle_guests);
        guestList.setVisibility(View.VISIBLE);
        guestList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));

        // The held list is empty on first entry and after a buy button replaces it with a new
        // TravelMates, so in that case the travel mates are requested; otherwise they are bound at
        // once.
        if (getViewModel().getWrappers().isEmpty()) {
            new SpinnerRequestListener<TravelMates>(this) {
                @Override
                public void onResponse(TravelMates travelMates) {
                    super.onResponse(travelMates);
                    bindPassengers(travelMates);
                }

                @Override
                protected boolean submit() {
                    getServices().getPassengerService().getTravelMatesByTag(this, null, null, com.accenture.msc.model.passenger.TravelMates.TravelMatesTag.VALRALIA, null, null);
                    return true;
                }
            }.start();
        } else {
            bindPassengers(getViewModel().getWrappers());
        }

    }

}
