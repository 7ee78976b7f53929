/*
 * Drives a one-row date carousel of DayAndTime entries, using SelectionAdapter's single-choice
 * selection to show each day's number and name and to color the selected cell. configure sets the
 * data and turns on activated single selection that may be empty. It then preselects the day
 * matching the reservation's date and reports the result through onDaySelected. The constructor
 * also runs configure, so a subclass's onDaySelected is called before that subclass's own fields
 * are initialized.
 */
package app.adapters;

import android.view.View;
import android.widget.TextView;

import com.accenture.msc.MscApplication;
import com.accenture.msc.model.DataTime;
import com.accenture.msc.model.wellness.PassengerReservation;
import com.msccruises.mscforme.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.adapter.SelectionAdapter;
import app.navigation.DateUtils;

public abstract class DateCarouselAdapter extends SelectionAdapter {
    private final SimpleDateFormat dayFormat = DateUtils.getDateFormat2();
    private final SimpleDateFormat dayNameFormat = DateUtils.getDateFormat3();
    protected List<DataTime.DayAndTime> days = new ArrayList<>();
    protected PassengerReservation reservation;

    public DateCarouselAdapter(List<DataTime.DayAndTime> days, PassengerReservation reservation) {
        configure(days, reservation);
    }

    @Override
    public int getItemViewType(int position) {
        return R.layout.adapter_carousel_date;
    }

    @Override
    public void onBindViewHolder(InflatingHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        Date date = days.get(position).getDay();

        final TextView tvDayNumber = holder.findTextView(R.id.text_day_number);
        final TextView tvDayName = holder.findTextView(R.id.text_day_name);
        tvDayNumber.setText(dayFormat.format(date));
        tvDayName.setText(DateUtils.formatUpper(date, dayNameFormat));

        boolean isSelected = isSelected(position);
        View frame = holder.getItemView();
        if (isSelected) {
            frame.setBackgroundColor(MscApplication.getInstance().getResources().getColor(R.color.deck_selected));
            tvDayNumber.setTextColor(MscApplication.getInstance().getResources().getColor(R.color.msc_text_regular_white));
            tvDayName.setTextColor(MscApplication.getInstance().getResources().getColor(R.color.msc_text_light_white));
        } else {
            frame.setBackgroundColor(MscApplication.getInstance().getResources().getColor(R.color.msc_white));
            tvDayNumber.setTextColor(MscApplication.getInstance().getResources().getColor(R.color.msc_text_regular_blue));
            tvDayName.setTextColor(MscApplication.getInstance().getResources().getColor(R.color.msc_text_light_blue));
        }

    }

    @Override
    public int getItemCount() {
        return days.size();
    }

    protected abstract void onDaySelected(int position);

    /**
     * Requires non-null days and reservation. Example: with days Mon, Tue and Wed and a
     * reservation on Tue, index 1 is selected and onDaySelected(1) is called. A null reservation
     * date, or no matching day, clears the selection and calls onDaySelected(-1).
     */
    public void configure(List<DataTime.DayAndTime> days, PassengerReservation reservation) {
        this.days = days;
        this.reservation = reservation;

        setActivated(true);
        setAllowEmptySelection(true);
        setMultiSelect(false);

        boolean selected = false;
        if (reservation.getDate() != null) {
            // Stops at the first same-day match, so if a day appears twice only the earlier entry
            // is selected.
            for (int i = 0; i < days.size(); i++) {
                if (DateUtils.isSameDay(reservation.getDate(), days.get(i).getDay())) {
                    setSelected(i, true);
                    selected = true;
                    onDaySelected(i);
                    break;
                }
            }
        }
        if (!selected) {
            clearSelection();
            onDaySelected(-1);
        }
    }
}
