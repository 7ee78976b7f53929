/*
 * Shows a list of dates with single selection, where each row holds the day number and the
 * upper-cased day name. Text is drawn white on the selected date and blue on the others.
 * Subclasses decide which dates are enabled. A tap on an enabled date goes through the base
 * selection and then to onDateSelected with its position. A tap on a disabled date leaves the
 * selection unchanged and calls onDateDisabled with that date.
 */
package app.cruise.ui;

import android.view.View;
import android.widget.TextView;

import com.accenture.msc.MscApplication;
import com.msccruises.mscforme.R;

import app.adapter.SelectionAdapter;
import app.navigation.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public abstract class DateCarouselAdapter extends SelectionAdapter  {

    private final List<Date> dates;
    private SimpleDateFormat dayNumberFormat = DateUtils.getDateFormat2();
    private SimpleDateFormat dayNameFormat = DateUtils.getDateFormat3();

    public DateCarouselAdapter(List<Date> dates_) {

        this.dates = dates_;

        // Sets up the base selection as activated, with empty selection not allowed and only one
        // item selectable at a time.
        setActivated(true);
        setAllowEmptySelection(false);
        setMultiSelect(false);
    }

    @Override
    public void onBindViewHolder(InflatingHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        final Date date = dates.get(position);

        TextView numberView = holder.findTextView(R.id.text_day_number);
        TextView nameView = holder.findTextView(R.id.text_day_name);

        numberView.setText(dayNumberFormat.format(date));

        nameView.setText(DateUtils.formatUpper(date, dayNameFormat));

        // Only the text colours change with selection. Any background change is left to the base
        // adapter.
        if (isSelected(position)) {

            numberView.setTextColor(MscApplication.getInstance().getResources().getColor(R.color.msc_text_regular_white));
            nameView.setTextColor(MscApplication.getInstance().getResources().getColor(R.color.msc_text_light_white));

        } else {

            numberView.setTextColor(MscApplication.getInstance().getResources().getColor(R.color.msc_text_regular_blue));
            nameView.setTextColor(MscApplication.getInstance().getResources().getColor(R.color.msc_text_light_blue));
        }
    }

    @Override
    protected void onItemClick(InflatingHolder holder, View itemView, final int position) {

        // Only enabled dates reach super.onItemClick, so a disabled date can never become the
        // selected one.
        if (isDateEnabled(dates.get(position))) {
            super.onItemClick(holder, itemView, position);

            onDateSelected(position);
        } else {

            onDateDisabled(dates.get(position));
        }
    }

    public abstract void onDateSelected(int position);

    public abstract void onDateDisabled(Date date);

    /**
     * Checked only when a date is tapped, not during binding, so disabled dates are drawn like any
     * other.
     */
    public abstract boolean isDateEnabled(Date date);

    @Override
    public int getItemCount() {
        return dates.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position uses the same carousel date layout.
        return R.layout.adapter_carousel_date;
    }
}
