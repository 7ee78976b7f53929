/*
 * Builds a single-choice carousel of shows for a date picker. When a selected show is given, it
 * appends every show that has at least one showing to the adapter's own list and preselects the
 * one with the matching id. Rows display the show name and pass the rest of the binding to
 * bindShowDetails, an overridable hook. getShows exposes the list that the rows read.
 */
package app.valralia.carousel;

import com.accenture.msc.model.valralia.ValraliaDuSoleils;
import com.accenture.msc.model.valralia.ValraliaShow;
import com.msccruises.mscforme.R;

import app.adapter.SelectionAdapter;

public class ShowDateCarouselAdapter extends SelectionAdapter {

    private int selectedPosition = -1;
    private final ValraliaDuSoleils shows;

    public ShowDateCarouselAdapter(ValraliaDuSoleils shows, ValraliaShow dateSelected) {
        this.shows = new ValraliaDuSoleils(shows);
        int index = -1;
        if (dateSelected != null) {
            // index becomes the position of the match within this.shows after it is appended, e.g.
            // the third kept show makes size 3 and index 2; shows with no showings are skipped and
            // do not count.
            for (ValraliaShow element : shows.getChildren()) {
                if (!element.getShowingsValraliaInfo().isEmpty()) {
                    this.shows.add(element);
                    if (element.getId().equals(dateSelected.getId())) {
                        index = this.shows.size() - 1;
                    }
                }
            }
        }

        setMultiSelect(false);
        // Leaves every row unselected when no kept show matches.
        if (index > -1) setSelected(index, true);
    }

    @Override
    public void onBindViewHolder(InflatingHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.findTextView(R.id.all_show_card_show_name).setText(shows.get(position).getShowName());
        bindShowDetails(holder,position);
    }

    @Override
    public int getItemCount() {
        return shows.size();
    }

    @Override
    public int getItemViewType(int position) {
        return R.layout.adapter_carousel_date_for_valralia;
    }


    public void bindShowDetails(InflatingHolder holder,int position) {
        throw null;
    }

    public ValraliaDuSoleils getShows() {
        return shows;
    }
}
