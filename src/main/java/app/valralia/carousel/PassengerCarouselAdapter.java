/*
 * Binds each reservation in a ValraliaReservations object to one carousel row showing the guest's
 * picture, first name, optional surname and chosen menu, with no selection state. Row count and
 * row data are read from the reservations object at bind time, so changes to it appear only after
 * the adapter is notified. An extra icon is shown either on every row or on none, fixed when the
 * adapter is built.
 */
package app.valralia.carousel;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.accenture.msc.custom.UserView;
import com.accenture.msc.model.valralia.ValraliaReservations;
import com.msccruises.mscforme.R;

import app.adapter.InflatingAdapter;

public class PassengerCarouselAdapter extends InflatingAdapter {

    protected final ValraliaReservations reservations;
    private boolean showIcon;

    /**
     * Defaults to hiding the icon on every row.
     */
    public PassengerCarouselAdapter(ValraliaReservations reservations) {
        this(reservations, false);
    }

    public PassengerCarouselAdapter(ValraliaReservations reservations, boolean showIcon) {
        this.reservations = reservations;
        this.showIcon = showIcon;
    }

    @Override
    public void onBindViewHolder(InflatingHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        ValraliaReservations.Reservation model = reservations.get(position);
        UserView view = holder.findView(R.id.passengerIconValralia);
        view.setProgress(100);
        view.setDefaultProgressColor();
        holder.findTextView(R.id.valralia_carousel_name).setText(model.getPassenger().getPassenger().getFirstNameOrOtherName());
        TextView surname = holder.findTextView(R.id.valralia_carousel_surname);
        // A null or empty last name hides the surname view; the VISIBLE branch is still needed
        // because a recycled row may arrive with the surname hidden from an earlier bind.
        if (TextUtils.isEmpty(model.getPassenger().getPassenger().getLastNameOrNull())) {
            surname.setVisibility(View.GONE);
        } else {
            surname.setVisibility(View.VISIBLE);
            surname.setText(model.getPassenger().getPassenger().getLastNameOrNull());
        }
        holder.findTextView(R.id.cique_user_carousel_menu).setText(model.getMenu());
        view.setImageUrl(model.getPassenger().getPassenger().getPicture());
        holder.findView(R.id.icon).setVisibility(showIcon ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return reservations.size();
    }

    @Override
    public int getItemViewType(int position) {
        return R.layout.view_valralia_user_menu_carousel;
    }
}
