/*
 * Lists the turns of one showing info as rows, each offering up to two buttons, show only and show
 * with dinner, with their time and a seat availability warning. Row selection comes from the
 * SelectionAdapter base, and the caller sets selectedOption to choose which of the two buttons is
 * highlighted in the selected row. A button click goes through onOptionClicked to
 * onShowingSelected, and init runs at the end of the constructor; both are empty hooks that
 * subclasses can override.
 */
package app.valralia.carousel;

import android.view.View;
import android.widget.TextView;

import com.accenture.msc.MscApplication;
import com.accenture.msc.model.valralia.ShowingValralia;
import com.accenture.msc.model.valralia.ShowingsValraliaInfo;
import com.msccruises.mscforme.R;

import app.navigation.TextViewUtils;

import app.adapter.SelectionAdapter;

public class ShowTurnAdapter extends SelectionAdapter {
    private final ShowingsValraliaInfo showings;
    /**
     * 0 highlights the show-only button and 1 the dinner button in the selected row; a new value
     * takes effect only when the rows are bound again.
     */
    private int selectedOption;

    public ShowTurnAdapter(ShowingsValraliaInfo showings) {
        this.showings = showings;
        setMultiSelect(false);
        init();
    }

    /**
     * The clicked view is not used; only the model, the option kind and the position reach the
     * hook.
     */
    private void onOptionClicked(ShowingValralia model, boolean onlyShowBtn, int position, View view) {
        onShowingSelected(model, onlyShowBtn, position);
    }

    private void bindShowOption(InflatingHolder holder, ShowingValralia model, boolean onlyShowBtn, int position) {
        // onlyShowBtn picks which half of the row to bind: true uses getOnlyShow and the only_show
        // ids, false uses getDinnerShow and the dinner ids.
        boolean isNull = (onlyShowBtn) ? model.getOnlyShow() == null : model.getDinnerShow() == null;

        if ((isNull)) {
            // A missing option is made INVISIBLE rather than GONE, so the space of its button and
            // time stays reserved in the row.
            holder.findView((onlyShowBtn) ? R.id.only_show_layout_1 : R.id.dinner_show_layout_1).setVisibility(View.INVISIBLE);
            holder.findTextView((onlyShowBtn) ? R.id.time_1 : R.id.time_2).setVisibility(View.INVISIBLE);
        } else {
            //show time of the option
            TextView time = holder.findTextView((onlyShowBtn) ? R.id.time_1 : R.id.time_2);
            time.setText((onlyShowBtn) ? model.getOnlyShow().getTime() : model.getDinnerShow().getTime());
            time.setVisibility(View.VISIBLE);

            //availability warning of the option
            TextView warrning = holder.findTextView((onlyShowBtn) ? R.id.warning_availability_only_first : R.id.warning_availability_dinenr_first);

            // Occupancy 0 hides the warning, 1 shows the few-seats text in its colour, and 2 shows
            // the sold-out text in red.
            switch ((onlyShowBtn) ? model.getOnlyShow().getOccupancy() : model.getDinnerShow().getOccupancy()) {
                case 0:
                    warrning.setVisibility(View.GONE);
                    break;
                case 1:
                    warrning.setVisibility(View.VISIBLE);
                    warrning.setTextColor(MscApplication.getInstance().getResources().getColor(R.color.few_seat_left));
                    warrning.setText(MscApplication.getInstance().getResources().getString(R.string.valralia_few_seat_button));
                    break;
                case 2:
                    warrning.setVisibility(View.VISIBLE);
                    warrning.setTextColor(MscApplication.getInstance().getResources().getColor(R.color.sold_out_red));
                    warrning.setText(MscApplication.getInstance().getResources().getString(R.string.valralia_sold_out_button));
                    break;
            }

            View btn = holder.findView((onlyShowBtn) ? R.id.only_show_layout_1 : R.id.dinner_show_layout_1);
            btn.setVisibility(View.VISIBLE);
            btn.setOnClickListener(v -> onOptionClicked(model, onlyShowBtn, position, v));
            // Bookability is passed to TextViewUtils.setEnabledAlpha; the click listener above is
            // attached either way.
            TextViewUtils.setEnabledAlpha(btn, (onlyShowBtn) ? model.getOnlyShow().isBookable() : model.getDinnerShow().isBookable());
        }
    }

    public void setSelectedOption(int selectedOption) {
        this.selectedOption = selectedOption;
    }

    @Override
    public void onBindViewHolder(InflatingHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // The label is the 1-based turn number, e.g. position 0 gives "1° " followed by the turn
        // string.
        holder.findTextView(R.id.valralia_first_turn).setText((String.valueOf(position + 1)) + "° " + MscApplication.getInstance().getResources().getString(R.string.valralia_turn));

        //option show only
        bindShowOption(holder, showings.get(position), true, position);

        //option with dinner
        ShowingValralia model = showings.get(position);
        bindShowOption(holder, model, false, position);

        // The selected row highlights the button chosen by selectedOption and gives the other the
        // plain style; unselected rows get both buttons plain.
        if (isSelected(position)) {

            switch (selectedOption) {

                //if selected first option
                case 0:
                    //style of the selected option
                    styleButton(holder.findTextView(R.id.show_only_first), true, holder.findView(R.id.only_show_layout_1));
                    //style for not selected option
                    styleButton(holder.findTextView(R.id.show_and_dinner_first), false, holder.findView(R.id.dinner_show_layout_1));
                    break;

                //if selected second option
                case 1:
                    //style for not selected option
                    styleButton(holder.findTextView(R.id.show_only_first), false, holder.findView(R.id.only_show_layout_1));
                    //style of the selected option
                    styleButton(holder.findTextView(R.id.show_and_dinner_first), true, holder.findView(R.id.dinner_show_layout_1));
                    break;
            }
            //Default style
        } else {
            styleButton(holder.findTextView(R.id.show_only_first), false, holder.findView(R.id.only_show_layout_1));
            styleButton(holder.findTextView(R.id.show_and_dinner_first), false, holder.findView(R.id.dinner_show_layout_1));
        }

        // The divider is hidden above the first turn only.
        holder.findView(R.id.line).setVisibility(position == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return showings.size();
    }

    @Override
    public int getItemViewType(int position) {
        return R.layout.adapter_show_turn;
    }


    /**
     * Empty hook called on each button click with the turn, which option was pressed and the row
     * position.
     */
    public void onShowingSelected(ShowingValralia showingValralia, boolean onlyShowBtn, int position) {

    }

    /**
     * Called from the constructor, so an override runs before the subclass's own field
     * initialisers and constructor body.
     */
    public void init() {
    }


    /**
     * The selected style uses a solid blue fill and white text; the unselected style replaces the
     * background with the border drawable and uses blue text.
     */
    public void styleButton(TextView textView, boolean status, View layout) {
        if (status) {
            textView.setTextColor(MscApplication.getInstance().getResources().getColor(R.color.msc_text_regular_white));
            layout.setBackgroundColor(MscApplication.getInstance().getResources().getColor(R.color.valralia_blue));
        } else {
            textView.setTextColor(MscApplication.getInstance().getResources().getColor(R.color.msc_text_regular_blue));
            layout.setBackground(MscApplication.getInstance().getResources().getDrawable(R.drawable.borderbutton));
        }
    }


}
