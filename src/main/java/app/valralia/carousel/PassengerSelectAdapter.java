/*
 * Shows reservations as a single-choice guest carousel whose selected row shows the nickname and a
 * full progress ring, while unselected rows hide the nickname and empty the ring. The constructor
 * picks the starting row by matching passenger ids, and the SelectionAdapter base tracks later
 * choices, which onBindViewHolder reads through isSelected.
 */
package app.valralia.carousel;

import android.view.View;
import android.widget.TextView;

import com.accenture.msc.custom.UserView;
import com.accenture.msc.model.valralia.ValraliaReservations;
import com.msccruises.mscforme.R;

import app.adapter.SelectionAdapter;

public class PassengerSelectAdapter extends SelectionAdapter {


    protected final ValraliaReservations reservations;

    public PassengerSelectAdapter(ValraliaReservations reservations, ValraliaReservations.Reservation selectedReservation) {
        this.reservations = reservations;
        setActivated(true);
        // Selects the first row whose passenger id equals the given reservation's; if no id
        // matches, no row is selected here. With no reservation given, row 0 is selected.
        if (selectedReservation != null) {
            for (int i = 0; i < reservations.size(); i++) {

                if (reservations.get(i).getPassenger().getPassenger().getPassengerId().equals(
                        selectedReservation.getPassenger().getPassenger().getPassengerId())
                        ) {
                    setSelected(i, true);
                    break;
                }
            }
        } else setSelected(0, true);
        setMultiSelect(false);
        setAllowEmptySelection(false);
    }

    @Override
    public void onBindViewHolder(InflatingHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        UserView view = holder.findView(R.id.passengerIconValralia);
        TextView textV = holder.findTextView(R.id.valralia_carousel_nick);


        ValraliaReservations.Reservation model = reservations.get(position);

        view.setImageUrl(model.getPassenger().getPassenger().getPicture());
        // The picture reads the guest's name: an unselected guest shows no nickname.
        view.getImageView().setContentDescription(model.getPassenger().getPassenger().getNickName());
        // Alpha and progress are set in both branches because a recycled row keeps the values of
        // its previous bind.
        if (isSelected(position)) {
            textV.setVisibility(View.VISIBLE);
            textV.setText(model.getPassenger().getPassenger().getNickName());
            view.setProgress(100);
            view.setDefaultProgressColor();
            view.setAlpha(1);
        } else {
            textV.setVisibility(View.GONE);
            view.setProgress(0);
            // Unselected guests whose menu is null are drawn at half opacity; unselected guests
            // with a menu stay fully opaque, like the selected one.
            if(model.getMenu()==null)
            view.setAlpha(0.5f);
            else view.setAlpha(1);

        }


    }

    @Override
    public int getItemCount() {
        return reservations.size();
    }

    @Override
    public int getItemViewType(int position) {
        return R.layout.view_valralia_user_carousel;
    }
}
