/*
 * Shows excursion slots as single-choice buttons labelled with each slot's begin date, and keeps
 * the chosen slot alongside the selection state of SelectionAdapter. Selected buttons are white on
 * blue, the others blue on white.
 */
package app.velbelia.ui;

import android.view.View;
import android.widget.TextView;

import com.accenture.msc.model.velbelia.ExcursionSlot;
import com.msccruises.mscforme.R;

import app.adapter.SelectionAdapter;
import app.navigation.DateUtils;

import java.text.SimpleDateFormat;
import java.util.List;

public class ExcursionSlotAdapter extends SelectionAdapter {

    private final List<ExcursionSlot> slots;
    private final SimpleDateFormat dateFormat;
    private ExcursionSlot selectedSlot;

    public ExcursionSlotAdapter(List<ExcursionSlot> slots, ExcursionSlot selectedSlot) {
        this.slots = slots;
        setMultiSelect(false);
        setAllowEmptySelection(false);
        // One slot is selected at once with setActivated(false). With more slots, the given slot
        // is matched with ExcursionSlot.equals and selected at its first matching position. With
        // no match or a null slot nothing is selected, and getSelectedSlot returns null until a
        // click.
        if (slots.size() == 1) {
            setSelected(0, true);
            this.selectedSlot = slots.get(0);
            setActivated(false);
        } else {
            setActivated(true);
            if (selectedSlot != null) {
                for (int i = 0; i < slots.size(); i++) {
                    if (slots.get(i).equals(selectedSlot)) {
                        setSelected(i, true);
                        this.selectedSlot = selectedSlot;
                        break;
                    }
                }
            }
        }
        dateFormat = DateUtils.loadDateFormat();
    }

    @Override
    public void onBindViewHolder(InflatingHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Only the begin date is shown, so two slots with the same begin date get the same label.
        String text = dateFormat.format(slots.get(position).getBegDate());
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
        // Set after the base handler, so getSelectedSlot follows the last clicked slot.
        selectedSlot = slots.get(position);
    }

    @Override
    public int getItemCount() {
        return slots.size();
    }

    @Override
    public int getItemViewType(int i) {
        return R.layout.view_velbelia_buttons;
    }

    /**
     * Scans for the first selected position; -1 means no selection, including an empty list.
     */
    public int findSelectedPosition() {
        for (int i = 0; i < getItemCount(); i++) {
            if (isSelected(i)) {
                return i;
            }
        }
        return -1;
    }

    public ExcursionSlot getSelectedSlot() {
        return selectedSlot;
    }
}
