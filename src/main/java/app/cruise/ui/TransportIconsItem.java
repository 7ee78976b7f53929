/*
 * Row of transport icons for a booking, all tinted with the institutional color. The ship icon is
 * always shown. The bus and plane icons appear only when the booking has transfers or air
 * bookings, and the train icon is always hidden. A plus sign is shown whenever the bus or plane
 * icon is visible.
 */
package app.cruise.ui;

import android.view.View;

import com.accenture.msc.MscApplication;
import com.accenture.msc.custom.GenericIconView;
import com.accenture.msc.model.personalinfo.BookingInfoWrapper;
import com.msccruises.mscforme.R;

import app.adapter.ClickableViewHolder;
import app.adapter.ListItem;

public class TransportIconsItem implements ListItem {


    private final BookingInfoWrapper bookingInfo;

    public TransportIconsItem(BookingInfoWrapper bookingInfo) {
        this.bookingInfo = bookingInfo;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.component_icons_transport;
    }

    @Override
    public void bindViewHolder(ClickableViewHolder holder) {
        GenericIconView busIcon = (GenericIconView)holder.findView(R.id.bus_icon);
        GenericIconView flyIcon = (GenericIconView)holder.findView(R.id.fly_icon);
        GenericIconView trainIcon = (GenericIconView)holder.findView(R.id.train_icon);
        GenericIconView shipIcon = (GenericIconView)holder.findView(R.id.ship_icon);

        shipIcon.setIcon(R.drawable.msc_icon_ship);
        shipIcon.setColor(MscApplication.getInstance().getResources().getColor(R.color.institutional));

        // True when the transfer list is null or empty; in that case the bus icon is GONE.
        boolean shouldVisibleBus = bookingInfo.getTransferList() == null || bookingInfo.getTransferList().isEmpty();
        busIcon.setVisibility(shouldVisibleBus ? View.GONE : View.VISIBLE);
        busIcon.setIcon(R.drawable.msc_icon_bus);
        busIcon.setColor(MscApplication.getInstance().getResources().getColor(R.color.institutional));

        // The same rule for air bookings: a null or empty value hides the plane.
        boolean shouldVisbleFly = bookingInfo.getAirBooking() == null || bookingInfo.getAirBooking().isEmpty();
        flyIcon.setVisibility(shouldVisbleFly ? View.GONE : View.VISIBLE);
        flyIcon.setIcon(R.drawable.msc_icon_plane);
        flyIcon.setColor(MscApplication.getInstance().getResources().getColor(R.color.institutional));

        // The train is hidden whatever the booking holds, but its icon and color are still set.
        trainIcon.setVisibility(View.GONE);
        trainIcon.setIcon(R.drawable.msc_icon_train);
        trainIcon.setColor(MscApplication.getInstance().getResources().getColor(R.color.institutional));

        // Example: with transfers and no air booking, the bus is visible, the plane is hidden, and
        // the plus sign shows.
        if(shouldVisibleBus && shouldVisbleFly){
            holder.findTextView(R.id.plus_icon).setVisibility(View.GONE);
        } else {
            holder.findTextView(R.id.plus_icon).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClicked(ClickableViewHolder holder, View view) {

    }
}
