/*
 * Abstract single-choice strip of dates for one show, one row per showing info, where
 * ViewDateElement draws the selected row differently. The constructor copies the show's showing
 * infos into its own list, sets the selection flags, then calls loadShowings so a subclass can
 * adjust that list and the starting selection.
 */
package app.valralia.carousel;

import com.accenture.msc.custom.ViewDateElement;
import com.accenture.msc.model.valralia.ValraliaShow;
import com.accenture.msc.model.valralia.ShowingsValraliaInfo;
import com.msccruises.mscforme.R;

import app.navigation.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.adapter.SelectionAdapter;

public abstract class ShowingDateAdapter extends SelectionAdapter {
    private ValraliaShow show;
    private List<ShowingsValraliaInfo> showings = new ArrayList<>();
    /**
     * Both formats are handed to ViewDateElement.bindDate on every bind, the time format first.
     */
    private SimpleDateFormat dateFormat = DateUtils.getDateFormat2();
    private SimpleDateFormat timeFormat = DateUtils.getDateFormat3();

    public ShowingDateAdapter(ValraliaShow show, boolean selectFirst) {
        this.show = show;
        showings.addAll(show.getShowingsValraliaInfo());
        setActivated(true);
        setMultiSelect(false);
        setAllowEmptySelection(false);
        // Runs inside the base constructor, before any subclass field initialisers, so an override
        // must not rely on its own fields.
        loadShowings(show, selectFirst);
    }

    @Override
    public void onBindViewHolder(InflatingHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        Date date = showings.get(position).getDate();
        ViewDateElement view = holder.findView(R.id.view_date_element);
        view.bindDate(date, isSelected(position), timeFormat, dateFormat);
    }

    @Override
    public int getItemCount() {
        return showings.size();
    }

    @Override
    public int getItemViewType(int position) {
        return R.layout.adapter_date_1;
    }


    public ValraliaShow getShow() {
        return show;
    }

    public abstract void loadShowings(ValraliaShow show, boolean selectFirst);

    public List<ShowingsValraliaInfo> getShowings() {
        return showings;
    }
}
