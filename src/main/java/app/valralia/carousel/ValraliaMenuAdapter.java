/*
 * Lists menus for one reservation and marks with a filled circle the menu whose name equals the
 * reservation's current menu. A tap on a row's layout reports the menu and reservation to
 * onMenuSelected, while onItemClick writes the menu into the reservation and redraws every row so
 * the mark moves. setSelectedReservation swaps the reservation and rebinds all rows.
 */
package app.valralia.carousel;

import android.view.View;

import com.accenture.msc.MscApplication;
import com.accenture.msc.model.valralia.ValraliaMenu;
import com.accenture.msc.model.valralia.ValraliaReservations;
import com.msccruises.mscforme.R;

import java.util.List;

import app.adapter.InflatingAdapter;

public abstract class ValraliaMenuAdapter extends InflatingAdapter {

    private final List<ValraliaMenu> menus;
    private ValraliaReservations.Reservation selectedReservation;

    public ValraliaMenuAdapter(List<ValraliaMenu> menus, ValraliaReservations.Reservation selectedReservation) {
        this.menus = menus;
        this.selectedReservation = selectedReservation;
    }

    private void onMenuClicked(InflatingHolder holder, View view) {

        // The position is read at click time rather than captured at bind time, so it follows
        // moved rows; a negative value means the row is no longer in the adapter, and the click is
        // dropped.
        int position = holder.getAdapterPosition();
        if (position < 0) {
            return;
        }
        onMenuSelected(menus.get(position), selectedReservation);
    }

    @Override
    public void onBindViewHolder(final InflatingHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        String menuName = menus.get(position).getMenu();
        holder.findTextView(R.id.textView).setText(menuName);
        holder.findImageView(R.id.arrow).setColorFilter(MscApplication.getInstance().getResources().getColor(R.color.accent));
        // Without a reservation, every radio shows the white background.
        if (selectedReservation != null&&menuName.equals(selectedReservation.getMenu())){
            holder.findImageView(R.id.radioButtonMenu).setImageResource(R.drawable.background_circle_blue);
        }else holder.findImageView(R.id.radioButtonMenu).setImageResource(R.drawable.background_white);
        holder.findLinearLayout(R.id.valralia_view_menu_layout).setOnClickListener(v -> onMenuClicked(holder, v));
    }

    @Override
    protected void onItemClick(InflatingHolder holder, View view, int position) {
        super.onItemClick(holder, view, position);
        if(selectedReservation!=null){
            selectedReservation.setValraliaMenu(menus.get(position));
        }
        // A full range refresh is needed because the previously marked row must lose its mark as
        // well as the tapped row gaining it.
        notifyItemRangeChanged(0, getItemCount());
    }


    @Override
    public int getItemCount() {
        return menus.size();
    }

    @Override
    public int getItemViewType(int position) {
        return R.layout.adapter_item_valralia_menu_list;
    }

    protected abstract void onMenuSelected(ValraliaMenu menu, ValraliaReservations.Reservation reservation);

    public void setSelectedReservation(ValraliaReservations.Reservation reservation) {
        this.selectedReservation = reservation;
        notifyDataSetChanged();
    }
}
