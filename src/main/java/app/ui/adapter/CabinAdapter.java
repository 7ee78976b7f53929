/*
 * Shows one selectable card per cabin, with the cabin number filled into a string template and a
 * horizontal list of that cabin's guests. The SelectionAdapter base keeps the selection state and
 * exposes it through isSelected. This class turns that state into card borders, text colors and
 * lists of passengers. selectPassengers and selectCurrentCabin preselect cards from given
 * passengers or from the logged-in account's cabin, and getSelectedPassengers reads the choice
 * back.
 */
package app.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.InflatingAdapter;
import app.adapter.SelectionAdapter;

import com.accenture.msc.MscApplication;
import com.accenture.msc.model.passenger.BasePassengerWrapper;
import com.accenture.msc.model.passenger.Cabin;
import com.accenture.msc.model.passenger.PassengerWrapper;
import com.msccruises.mscforme.R;

import java.util.ArrayList;
import java.util.List;

public class CabinAdapter extends SelectionAdapter {

    private List<Cabin> cabins;
    private Cabin selectedCabin;

    public CabinAdapter(List<Cabin> cabins) {
        this.cabins = cabins;
        setActivated(true);
        setAllowEmptySelection(true);
    }

    @Override
    public void onBindViewHolder(InflatingAdapter.InflatingHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        setMultiSelect(true);
        RecyclerView guestsList = (RecyclerView) holder.findView(R.id.cabin_recycle_guests);
        TextView cabinNumberText = holder.findTextView(R.id.cabin_number);
        // The {cabinNumber} placeholder in the template is replaced by the cabin's number, so a
        // template "Cabin {cabinNumber}" with number 8123 reads "Cabin 8123".
        cabinNumberText.setText(MscApplication.getInstance().getResources().getString(R.string.cabin_number).replace("{cabinNumber}", cabins.get(position).getCabinNumber()));
        guestsList.setLayoutManager(new LinearLayoutManager(holder.getItemView().getContext(), LinearLayoutManager.HORIZONTAL, false));
        // A new guest adapter is set on every bind, so a recycled holder shows the guests of its
        // current position.
        guestsList.setAdapter(createGuestAdapter(position));
        // Both branches set the border and the text color, since a recycled holder may still carry
        // the other state.
        if (isSelected(position)) {
            holder.findView(R.id.cabin_card_extern).setBackground(MscApplication.getInstance().getResources().getDrawable(R.drawable.border_recycler_selected));
            cabinNumberText.setTextColor(holder.getItemView().getResources().getColor(R.color.accent));
        } else {
            holder.findView(R.id.cabin_card_extern).setBackground(MscApplication.getInstance().getResources().getDrawable(R.drawable.border_recycler_unselected));
            cabinNumberText.setTextColor(holder.getItemView().getResources().getColor(R.color.msc_text_regular_blue));
        }
    }

    @Override
    protected void onItemClick(InflatingAdapter.InflatingHolder holder, View v, int position) {
        super.onItemClick(holder, v, position);
    }

    @Override
    public int getItemCount() {
        return cabins.size();
    }

    @Override
    public int getItemViewType(int position) {
        return R.layout.adapter_cabin_carousel;
    }

    public List<Cabin> getCabins() {
        return cabins;
    }

    public List<PassengerWrapper> getSelectedPassengers() {
        List<PassengerWrapper> selectedPassengers = new ArrayList<>();
        // Passengers are added cabin by cabin in list order; with nothing selected the result is
        // empty.
        for (int i = 0; i < cabins.size(); i++) {
            if (isSelected(i))
                selectedPassengers.addAll(cabins.get(i).getPassengerWrappers());
        }
        return selectedPassengers;
    }

    public void selectPassengers(List<PassengerWrapper> selectedPassengers) {
        if (cabins != null && !cabins.isEmpty()) {
            for (int i = 0; i < cabins.size(); i++) {
                Cabin cabin = cabins.get(i);
                // A cabin is selected when any of its cabin mates has the same passenger id as any
                // given passenger; selections are only added here, never cleared.
                for (BasePassengerWrapper wrapper : cabin.getCabinMates().getChildren()) {
                    for (PassengerWrapper selected : selectedPassengers) {
                        if (selected.getPassenger().getPassengerId().equals(wrapper.getPassenger().getPassengerId())) {
                            setSelected(i, true);
                            // Leaves only the loop over the given passengers, so another matching
                            // mate in the same cabin calls setSelected again.
                            break;
                        }
                    }
                }
            }
        }
    }

    public void selectCurrentCabin() {
        if (cabins != null && cabins.size() > 0) {
            int position = 0;
            for (int i = 0; i < cabins.size(); i++) {
                // Keeps the last cabin whose number matches; with no match, position stays 0 and
                // the first cabin is selected.
                if (cabins.get(i).getCabinNumber().equals(MscApplication.getLoggedAccount().identity.getCabinNumber())) {
                    position = i;
                }
            }
            setSelected(position, true);
            selectedCabin = cabins.get(position);
        }


    }

    public GuestAdapter createGuestAdapter(int position) {
        throw null;
    }

}
