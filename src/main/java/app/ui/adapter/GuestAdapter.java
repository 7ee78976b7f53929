/*
 * Shows one cabin's guests as a row of cells with first name, last name and picture. Each tap on a
 * guest is passed to the parent cabin adapter at the cabin's position, so tapping a guest acts on
 * the whole cabin card. On smartphones each cell gets a fixed width that fits four across the
 * screen.
 */
package app.ui.adapter;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.InflatingAdapter;

import com.accenture.msc.MscApplication;
import com.accenture.msc.custom.UserView;
import com.accenture.msc.model.passenger.Passenger;
import com.msccruises.mscforme.R;

import java.util.List;

public class GuestAdapter extends InflatingAdapter {

    private List<Passenger> guests;
    protected CabinAdapter parentAdapter;
    protected int parentPosition;
    /**
     * Stays -1 off smartphones, which leaves the inflated layout width in place.
     */
    private int columnWidth = -1;

    public GuestAdapter(List<Passenger> guests, int position, CabinAdapter adapter) {
        this.guests = guests;
        this.parentPosition = position;
        this.parentAdapter = adapter;
        if (MscApplication.isSmartphone()){
            Resources r = MscApplication.getInstance().getResources();
            int pad = r.getDimensionPixelSize(R.dimen.margin);

            DisplayMetrics metrics = new DisplayMetrics();
            MscApplication.getDeviceDisplay().getMetrics(metrics);
            // A 1080-pixel screen with a 32-pixel margin gives (1080 - 64) / 4 = 254 pixels;
            // integer division drops any remainder.
            columnWidth = (metrics.widthPixels - pad * 2) / 4;
        }
    }

    @Override
    public void onBindViewHolder(InflatingHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        TextView guestName = holder.findTextView(R.id.guest_name);
        TextView guestSurname = holder.findTextView(R.id.guest_surname);

        guestName.setText(guests.get(position).getFirstNameOrOtherName());
        guestSurname.setText(guests.get(position).getLastNameOrNull());

        UserView userView = (UserView)holder.findView(R.id.passengerIcon);
        userView.setImageUrl(guests.get(position).getPicture());
        userView.setProgressVisible(false);
    }

    @Override
    protected void onItemClick(InflatingHolder holder, View v, int position) {
        super.onItemClick(holder, v, position);
        // Without a parent, only the guest adapter's own click handling runs.
        if (parentAdapter != null)
            parentAdapter.onItemClick(holder,v,parentPosition);
    }

    @Override
    public int getItemCount() {
        return guests.size();
    }

    @Override
    public int getItemViewType(int position) {
        return R.layout.adapter_cabin_guests;
    }

    @Override
    public void onHolderCreated(InflatingHolder holder, int position) {
        if (columnWidth > 0 && MscApplication.isSmartphone()) {
            // The -1 height is MATCH_PARENT, so each cell fills the row's height.
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(columnWidth, -1);
            holder.getItemView().setLayoutParams(params);
        }
    }


}
