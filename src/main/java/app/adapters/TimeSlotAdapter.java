/*
 * Shows one day's time slots for a wellness reservation as an activated single-choice list of
 * times. It preselects the slot matching the reservation, tracks the chosen slot, and reports
 * changes through three abstract hooks. Choosing a slot moves the reservation's id onto that slot,
 * so only that slot carries the id.
 */
package app.adapters;

import android.view.View;
import android.widget.TextView;

import com.accenture.msc.MscApplication;
import com.accenture.msc.model.DataTime;
import com.accenture.msc.model.wellness.PassengerReservation;
import com.msccruises.mscforme.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import app.adapter.SelectionAdapter;
import app.navigation.DateUtils;

public abstract class TimeSlotAdapter extends SelectionAdapter {

    private SimpleDateFormat timeFormat = DateUtils.loadDateFormat();
    private List<DataTime.TimeSlot> timeSlots;
    /**
     * The chosen slot, or null when none is selected.
     */
    private DataTime.TimeSlot selectedSlot;
    private PassengerReservation reservation;

    public TimeSlotAdapter(DataTime.DayAndTime day, PassengerReservation reservation) {
        configure(day, reservation);
    }

    @Override
    public int getItemViewType(int position) {
        return R.layout.time_card_wellness;
    }

    @Override
    public void onBindViewHolder(InflatingHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        Date date = timeSlots.get(position).getDateAndTime();

        final TextView tvTime = holder.findTextView(R.id.text_view);
        tvTime.setText(DateUtils.formatAmPm(date, timeFormat));

        // Selected cells get white text on the deck-selected background; the other branch resets
        // both colors for recycled cells.
        if (isSelected(position)) {
            tvTime.setTextColor(MscApplication.getInstance().getResources().getColor(R.color.msc_text_regular_white));
            tvTime.setBackgroundColor(MscApplication.getInstance().getResources().getColor(R.color.deck_selected));
        } else {
            tvTime.setTextColor(MscApplication.getInstance().getResources().getColor(R.color.msc_text_regular_blue));
            tvTime.setBackgroundColor(MscApplication.getInstance().getResources().getColor(R.color.msc_white));
        }
    }

    @Override
    protected void onItemClick(InflatingHolder holder, View view, int position) {
        super.onItemClick(holder, view, position);
        // Reads the selection as the base click left it. A selected slot gets the reservation id
        // after every slot's id is cleared. A deselected slot only clears selectedSlot and leaves
        // the ids as they were.
        if (isSelected(position)) {
            selectedSlot = timeSlots.get(position);
            for (DataTime.TimeSlot slot : timeSlots) {
                slot.setId(null);
            }
            timeSlots.get(position).setId(reservation != null ? reservation.getId() : null);
        } else {
            selectedSlot = null;
        }
        // onSlotBound and then onSelectionChanged run after every tap, whether it selected or
        // deselected a slot.
        onSlotBound(position);
        onSelectionChanged();
    }

    @Override
    public int getItemCount() {
        return timeSlots.size();
    }

    protected abstract void onTimeSlotSelected();

    public DataTime.TimeSlot getSelectedSlot() {
        return selectedSlot;
    }

    protected abstract void onSelectionChanged();

    protected abstract void onSlotBound(int position);

    /**
     * Reservation may be null here, but day may not. A slot is preselected only when the
     * reservation time falls on this day, and then only the first slot with the same time; this
     * also fires onTimeSlotSelected and onSlotBound. Example: a reservation at 10:30 with slots at
     * 10:00, 10:30 and 11:00 selects index 1. When called from the constructor, these hooks run
     * before subclass fields are set.
     */
    public void configure(DataTime.DayAndTime day, PassengerReservation reservation) {
        this.timeSlots = day.getTimeList();
        this.reservation = reservation;

        setMultiSelect(false);
        setActivated(true);

        boolean selected = false;
        if (reservation != null && reservation.getTime() != null) {
            if (DateUtils.isSameDay(reservation.getTime(), day.getDay())) {
                for (int i = 0; i < this.timeSlots.size(); i++) {
                    if (DateUtils.isSameTime(reservation.getTime(), timeSlots.get(i).getDateAndTime())) {
                        setSelected(i, true);
                        selected = true;
                        selectedSlot = timeSlots.get(i);
                        onTimeSlotSelected();
                        onSlotBound(i);
                        break;
                    }
                }
            }
        }

        // Without a match, the earlier selection and slot are cleared, so reconfiguring for
        // another day keeps no stale choice.
        if (!selected) {
            clearSelection();
            selectedSlot = null;
        }
    }
}
