/*
 * Shows a list of dates as single-choice buttons whose label format depends on a flag, and tracks
 * the chosen date next to the selection state kept by SelectionAdapter. The constructor sets the
 * initial selection and clicks update the chosen date. Binding colours the selected button white
 * on blue and the others blue on white.
 */
package app.velbelia.ui;

import android.view.View;
import android.widget.TextView;

import com.msccruises.mscforme.R;

import app.adapter.SelectionAdapter;
import app.navigation.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class DateButtonAdapter extends SelectionAdapter {

    private final List<Date> dates;
    private final SimpleDateFormat formatter;
    private Date selectedDate;

    public DateButtonAdapter(List<Date> dates, boolean isMultishorex, Date selectedDate) {
        this.dates = dates;
        setMultiSelect(false);
        setAllowEmptySelection(false);
        // A single date is selected at once and setActivated(false) is called. With several dates,
        // an initial date is selected only if it equals one of them. For dates [A, B] and B,
        // position 1 is selected; for a date not in the list nothing is selected and
        // getSelectedDate returns null.
        if (dates.size() == 1) {
            setSelected(0, true);
            this.selectedDate = dates.get(0);
            setActivated(false);
        } else {
            setActivated(true);
            if (selectedDate != null) {
                for (int i = 0; i < this.dates.size(); i++) {
                    if (this.dates.get(i).equals(selectedDate)) {
                        setSelected(i, true);
                        this.selectedDate = selectedDate;
                        break;
                    }
                }
            }
        }
        if (isMultishorex) {
            formatter = DateUtils.getDateFormat4();
        } else {
            formatter = DateUtils.loadDateFormat();
        }
    }

    @Override
    public void onBindViewHolder(InflatingHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        String text = formatter.format(dates.get(position));
        TextView textView = holder.findTextView(R.id.recycler_button);
        textView.setText(text);
        if (isSelected(position)) {
            textView.setTextColor(holder.getItemView().getResources().getColor(R.color.msc_text_regular_white));
            textView.setBackgroundColor(holder.getItemView().getResources().getColor(R.color.valralia_blue));
        } else {
            textView.setTextColor(holder.getItemView().getResources().getColor(R.color.msc_text_regular_blue));
            textView.setBackgroundColor(holder.getItemView().getResources().getColor(R.color.msc_white));
        }
    }

    @Override
    protected void onItemClick(InflatingHolder holder, View view, int position) {
        super.onItemClick(holder, view, position);
        // Runs after the base handler so the stored date follows the clicked position.
        selectedDate = dates.get(position);
    }

    @Override
    public int getItemCount() {
        return dates.size();
    }

    @Override
    public int getItemViewType(int i) {
        return R.layout.view_velbelia_buttons;
    }

    /**
     * Returns the first selected position, or -1 when none is selected, as with an empty list.
     */
    public int findSelectedPosition() {
        for (int i = 0; i < getItemCount(); i++) {
            if (isSelected(i)) {
                return i;
            }
        }
        return -1;
    }

    public Date getSelectedDate() {
        return selectedDate;
    }
}
