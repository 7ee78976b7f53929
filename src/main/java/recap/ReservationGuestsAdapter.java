/*
 * Shows one row per PassengerReservation in the list it is given, in list order. The showPrices
 * and readOnly flags apply to every row. Each setter rebinds all rows so a change shows at once,
 * and the setters return the adapter so they can be chained right after fromReservations.
 */
package recap;

import android.view.View;

import com.accenture.msc.custom.UserView;
import com.accenture.msc.model.wellness.PassengerReservation;
import com.msccruises.mscforme.R;

import java.util.List;

import app.adapter.InflatingAdapter;

/**
 * Guest strip of a reservation: each booked passenger's picture and name and, unless hidden,
 * the price of the passenger's reservation. A read-only strip ignores taps.
 */
public class ReservationGuestsAdapter extends InflatingAdapter {

    private final List<PassengerReservation> reservations;
    /**
     * Prices are shown unless setShowPrices(false) is called.
     */
    private boolean showPrices = true;
    private boolean readOnly;

    public ReservationGuestsAdapter(List<PassengerReservation> reservations) {
        this.reservations = reservations;
    }

    /**
     * Does the same as the constructor; the list is used directly, not copied.
     */
    public static ReservationGuestsAdapter fromReservations(List<PassengerReservation> reservations) {
        return new ReservationGuestsAdapter(reservations);
    }

    /**
     * Rebinds every row, after the reservations changed.
     */
    public void refresh() {
        // Needed after the list is changed in place, because the adapter does not observe the
        // list.
        notifyDataSetChanged();
    }

    public ReservationGuestsAdapter setShowPrices(boolean showPrices) {
        this.showPrices = showPrices;
        notifyDataSetChanged();
        return this;
    }

    public ReservationGuestsAdapter setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
        notifyDataSetChanged();
        return this;
    }

    @Override
    public void onBindViewHolder(InflatingHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        PassengerReservation reservation = reservations.get(position);
        // Every reservation must have a passenger; name, surname and picture are all read from it.
        holder.findTextView(R.id.guest_name).setText(reservation.getPassenger().getFirstNameOrOtherName());
        holder.findTextView(R.id.guest_surname).setText(reservation.getPassenger().getLastNameOrNull());
        UserView userView = (UserView) holder.findView(R.id.passengerIcon);
        userView.setImageUrl(reservation.getPassenger().getPicture());
        // The progress indicator is turned off on every bind, so a recycled row never shows it.
        userView.setProgressVisible(false);
        // The price is visible only when prices are on and a final price exists.
        holder.findTextView(R.id.price_field).setVisibility(showPrices && reservation.getFinalPrice() != null ? View.VISIBLE : View.GONE);
        // The text is set whenever a price exists, even while it is hidden, so turning prices on
        // later shows the right value.
        if (reservation.getFinalPrice() != null) holder.findTextView(R.id.price_field).setText(reservation.getFinalPrice().format());
        // Clickability follows readOnly again on each bind, because setReadOnly rebinds every row.
        holder.getItemView().setClickable(!readOnly);
    }

    @Override
    protected void onItemClick(InflatingHolder holder, View v, int position) {
        // The click is also blocked here, in case a tap arrives while the row is still marked
        // clickable.
        if (!readOnly) super.onItemClick(holder, v, position);
    }

    @Override
    public int getItemCount() {
        return reservations.size();
    }

    @Override
    public int getItemViewType(int position) {
        return R.layout.adapter_reservation_guest;
    }
}
