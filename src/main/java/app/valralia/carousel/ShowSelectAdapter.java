/*
 * Lists shows as single-choice tabs, adding a trailing tab labelled with the all-show string
 * whenever there is not exactly one show. The selected tab gets a blue background and white text,
 * and the others get white with blue text. Selection may not be empty and starts from bindShow,
 * which the constructor calls after the selection flags are set.
 */
package app.valralia.carousel;

import android.view.View;

import com.accenture.msc.MscApplication;
import com.accenture.msc.model.valralia.ValraliaDuSoleils;
import com.accenture.msc.model.valralia.ValraliaShow;
import com.msccruises.mscforme.R;

import app.adapter.SelectionAdapter;

public class ShowSelectAdapter extends SelectionAdapter {

    private final ValraliaDuSoleils shows;

    public ShowSelectAdapter(ValraliaDuSoleils shows, ValraliaShow selectedShow) {
        this.shows = shows;
        setMultiSelect(false);
        setAllowEmptySelection(false);
        setActivated(true);
        bindShow(selectedShow);
    }

    @Override
    public void onBindViewHolder(InflatingHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        // Positions past the last show belong to the extra all-show tab, so shows.get is reached
        // only with a valid index.
        if (position < shows.size())
            holder.findTextView(R.id.text_show_name).setText(shows.get(position).getShowName());
        else
            holder.findTextView(R.id.text_show_name).setText(MscApplication.getInstance().getResources().getString(R.string.all_show));

        if (isSelected(position)) {
            holder.getItemView().setBackgroundColor(MscApplication.getInstance().getResources().getColor(R.color.valralia_blue));
            holder.findTextView(R.id.text_show_name).setTextColor(MscApplication.getInstance().getResources().getColor(R.color.msc_text_regular_white));
        } else {
            holder.getItemView().setBackgroundColor(MscApplication.getInstance().getResources().getColor(R.color.msc_white));
            holder.findTextView(R.id.text_show_name).setTextColor(MscApplication.getInstance().getResources().getColor(R.color.msc_text_regular_blue));
        }
    }

    @Override
    protected void onItemClick(InflatingHolder holder, View view, int position) {
        super.onItemClick(holder, view, position);
    }

    @Override
    public int getItemCount() {
        // Example: 3 shows give 4 tabs, the last being all-show; 1 show gives just its own tab; 0
        // shows give a single all-show tab.
        return shows.size() != 1 ? shows.size() + 1 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        return R.layout.adapter_carousel_show_select;
    }

    public void bindShow(ValraliaShow show) {
        throw null;
    }


    public ValraliaDuSoleils getShows() {
        return shows;
    }

}
