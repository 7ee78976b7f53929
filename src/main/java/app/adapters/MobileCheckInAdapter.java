/*
 * Lists the passengers of a mobile check-in group, one row each, and shows each passenger's status
 * as a colored ring plus a single visible action button. Subclasses supply startEditing and
 * startCheckIn. Edit and not-completed taps both go to startEditing, and check-in taps go to
 * startCheckIn. The checkins collection is shared with subclasses and is read on every count and
 * bind.
 */
package app.adapters;

import android.view.View;
import android.widget.Button;

import com.accenture.msc.custom.UserView;
import com.accenture.msc.model.passenger.Passenger;
import com.accenture.msc.model.passenger.PassengerMobileCheckIn;
import com.accenture.msc.model.passenger.TravelmatesMobileCheckin;
import com.msccruises.mscforme.R;

import app.adapter.InflatingAdapter;
import app.navigation.DateUtils;
import app.navigation.TextViewUtils;

import java.text.SimpleDateFormat;

/**
 * Custom adapter for use with Mobile Check In flow
 */
public abstract class MobileCheckInAdapter extends InflatingAdapter {

    /**
     * Created once per adapter rather than on every bind; used only for the birth-date column.
     */
    private final SimpleDateFormat birthDateFormat = DateUtils.getDateFormat9();
    /**
     * The checkins in the adapter.
     */
    protected TravelmatesMobileCheckin checkins;

    /**
     * Creates an adapter for the checkin's.
     *
     * @param selectedCheckins
     *         the selected checkins.
     */
    public MobileCheckInAdapter(TravelmatesMobileCheckin selectedCheckins) {
        super();
        checkins = selectedCheckins;

    }


    /**
     * Returns the number of checkins in the adapter.
     *
     * @return the number of checkins.
     */
    @Override
    public int getItemCount() {
        // The count is read straight from the collection, so rows always mirror its current size.
        return checkins.size();
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public int getItemViewType(final int position) {
        // Every row has the same shape, and the layout resource itself is returned as the view
        // type.
        return R.layout.mobile_checkin_user_item;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onBindViewHolder(final InflatingHolder holder, final int position) {
        super.onBindViewHolder(holder, position);

        final PassengerMobileCheckIn checkIn = checkins.get(position);
        final Passenger passenger = checkIn.getPassenger();
        // Row numbers are 1-based from the holder's adapter position: position 0 shows "1".
        holder.findTextView(R.id.passenger_number).setText(String.valueOf(holder.getAdapterPosition() + 1));
        holder.findTextView(R.id.wc_name).setText(passenger.getNickName());
        holder.findTextView(R.id.wc_bdate).setText(DateUtils.formatOrEmpty(birthDateFormat, passenger.getBirthDate()));

        UserView picture = (UserView) holder.findView(R.id.item_user_progress_bar);
        Button buttonCheckIn = (Button) holder.findView(R.id.mb_button_check_in);
        View buttonEdit = holder.findView(R.id.mb_button_check_in_edit);
        Button buttonNotCompleted = (Button) holder.findView(R.id.mb_button_check_in_not_completed);
        // The review/edit label is shown underlined, like a link.
        holder.findTextView(R.id.mb_button_check_in_text).setText(TextViewUtils.underlineText(holder.itemView.getContext().getString(R.string.webcheckin_profile_complete_review_edit)));

        picture.setImageUrl(passenger.getPicture());
        // The ring is always full; only its color changes with the status.
        picture.setProgress(100);

        // init the view with checkin status
        switch (checkIn.getCheckinStatus()) {
            // Status mapping: START is red with the check-in button, IN_PROGRESS is yellow with
            // the not-completed button, COMPLETE is green with the edit button. Any other status
            // changes neither the color nor the buttons.
            case START:
                picture.setProgressBarColorInt(R.color.user_red);
                buttonCheckIn.setVisibility(View.VISIBLE);
                buttonNotCompleted.setVisibility(View.GONE);
                buttonEdit.setVisibility(View.GONE);
                break;

            case IN_PROGRESS:
                picture.setProgressBarColorInt(R.color.user_yellow);
                buttonCheckIn.setVisibility(View.GONE);
                buttonNotCompleted.setVisibility(View.VISIBLE);
                buttonEdit.setVisibility(View.GONE);
                break;

            case COMPLETE:
                picture.setProgressBarColorInt(R.color.user_green);
                buttonCheckIn.setVisibility(View.GONE);
                buttonNotCompleted.setVisibility(View.GONE);
                buttonEdit.setVisibility(View.VISIBLE);
                break;
        }

        // Listeners are set again on each bind, so a reused row acts on the check-in it currently
        // shows.
        buttonEdit.setOnClickListener(v -> onEditClicked(checkIn, v));
        buttonNotCompleted.setOnClickListener(v -> onNotCompletedClicked(checkIn, v));
        buttonCheckIn.setOnClickListener(v -> onCheckInClicked(checkIn, v));
    }

    /**
     * Called for both the edit and the not-completed button, so it must handle complete and partly
     * filled check-ins.
     */
    public abstract void startEditing(PassengerMobileCheckIn checkIn);

    private void onEditClicked(PassengerMobileCheckIn checkIn, View v) {
        startEditing(checkIn);
    }

    /**
     * Called only from the check-in button, which is visible for START rows.
     */
    public abstract void startCheckIn(PassengerMobileCheckIn passenger);

    /**
     * Resuming an unfinished check-in goes through the same editing path as editing a complete
     * one.
     */
    private void onNotCompletedClicked(PassengerMobileCheckIn checkIn, View v) {
        startEditing(checkIn);
    }

    private void onCheckInClicked(PassengerMobileCheckIn checkIn, View v) {

        startCheckIn(checkIn);
    }


}
