/*
 * Shows a list of days as a single-choice list in which one item must always stay selected. Each
 * row renders its day through a ViewDateElement, using one date format and one time format that
 * are built once per adapter. The row's selection state is passed into the element on every bind.
 * The selection kept by SelectionAdapter is read back as a DayAndTime through getSelectedDay.
 */
package app.adapters;

import com.accenture.msc.custom.ViewDateElement;
import com.accenture.msc.model.DataTime;
import com.msccruises.mscforme.R;

import app.adapter.SelectionAdapter;
import app.navigation.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class DateAdapter extends SelectionAdapter  {

    /**
     * Backing list indexed by adapter position. It is held as given rather than copied, so callers
     * must refresh the adapter after changing it.
     */
    protected List<DataTime.DayAndTime> days;

    private final SimpleDateFormat timeFormat = DateUtils.getDateFormat2();
    private final SimpleDateFormat dateFormat = DateUtils.getDateFormat3();


    public DateAdapter(List<DataTime.DayAndTime> dates) {
        this.days = dates;
        // Turning off empty selection together with single-select keeps exactly one selected row
        // once a choice is made.
        setAllowEmptySelection(false);
        setMultiSelect(false);
        setActivated(true);
    }

    @Override
    public void onBindViewHolder(InflatingHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        final DataTime.DayAndTime dayAndTime = days.get(position);
        final Date date = dayAndTime.getDay();
        ViewDateElement viewDateElement = (ViewDateElement) holder.findView(R.id.view_date_element);
        viewDateElement.bindDate(date, isSelected(position), dateFormat, timeFormat);
    }

    @Override
    public int getItemCount() {
        return days.size();
    }



    @Override
    public int getItemViewType(int position) {
        return R.layout.adapter_date_1;
    }

    /**
     * Scans positions in order and returns the first selected day, or null when nothing is
     * selected, for example before the first tap.
     */
    public DataTime.DayAndTime getSelectedDay() {
        for(int i=0; i<getItemCount(); i++) {
            if (isSelected(i))
                return days.get(i);
        }
        return null;
    }

    public void selectDate(Date d) {
        throw null;
    }

}
