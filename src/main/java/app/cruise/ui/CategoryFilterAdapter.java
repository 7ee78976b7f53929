/*
 * Shows activity categories as a multi-select filter section, where each row shows how many
 * activities of that category match. Row index i always maps to categories.get(i), and
 * groupsByCategory supplies each category's activities by category id. setFilter stores a separate
 * list of selected categories and redraws. After that, counts come from filterByCategory, called
 * with the negation of functionalFilter. On a tap, the base class toggles the selection and this
 * class then adjusts it. With no external filter, the last selected row cannot be cleared this
 * way, and a category with no matching activities can never stay selected. Rows with zero matches
 * are drawn grey.
 */
package app.cruise.ui;

import android.graphics.Color;
import android.view.View;

import com.accenture.base.util.BitmapUtils;
import com.accenture.msc.MscApplication;
import com.accenture.msc.model.dailyProgram.DailyActivityCategory;
import com.accenture.msc.model.dailyProgram.DailyPrograms.DailyProgramsGroup;
import com.msccruises.mscforme.R;

import app.adapter.ClickableViewHolder;
import app.adapter.SectionedAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CategoryFilterAdapter extends SectionedAdapter.SelectionSection {

    /**
     * Keyed by category id. A category with no entry is treated as having zero activities.
     */
    private final HashMap<String, DailyProgramsGroup> groupsByCategory;
    private final List<DailyActivityCategory> categories;
    /**
     * Picks the title text and header decoration, and is passed negated to filterByCategory.
     */
    private final boolean functionalFilter;

    /**
     * External category list that narrows the per-row counts. Null means no narrowing.
     */
    private List<DailyActivityCategory> selectedCategories;

    public CategoryFilterAdapter(HashMap<String, DailyProgramsGroup> groupsByCategory, List<DailyActivityCategory> categories, boolean functionalFilter) {
        this.groupsByCategory = groupsByCategory;
        this.categories = categories;
        this.functionalFilter = functionalFilter;
        setMultiSelect(true);
    }

    /**
     * Walks the rows in order and collects the selected categories. Returns null, not an empty
     * list, when nothing is selected, so callers must check for null.
     */
    public List<DailyActivityCategory> getSelectedCategories() {

        List<DailyActivityCategory> list = new ArrayList<>();

        for (int i = 0; i < getSectionItemCount(); i++) {
            if (isSelected(i)) {

                list.add(categories.get(i));
            }
        }
        return list.isEmpty() ? null : list;
    }

    /**
     * Drops the external filter and clears every row selection.
     */
    public void clearFilter() {
        this.selectedCategories = null;
        clearSelection();
    }

    /**
     * notifySectionChanged rebinds the rows, so their counts and colours reflect the new filter.
     */
    public void setFilter(List<DailyActivityCategory> selectedCategories) {
        this.selectedCategories = selectedCategories;
        notifySectionChanged();
    }

    /**
     * Selects each row whose category id equals the id of any category in the argument. Ids with
     * no row are ignored, and repeated ids just reselect the same row.
     */
    public void selectMatching(List<DailyActivityCategory> listDailyActivity) {
        for (int e = 0; e < listDailyActivity.size(); e++) {
            for (int j = 0; j < categories.size(); j++) {
                if (categories.get(j).getId().equals(listDailyActivity.get(e).getId())) {
                    setSelected(j, true);
                }
            }
        }
    }

    @Override
    protected int getSectionItemCount() {
        return categories.size();
    }

    @Override
    protected int getSectionItemViewType(int itemPosition) {
        // -1 is the section title row
        if (itemPosition == -1)
            return R.layout.title_filter_item;
        else
            return R.layout.adapter_filter_daily_program_titlebar;
    }

    @Override
    protected void onBindItem(ClickableViewHolder holder, int itemPosition, int adapterPosition) {

        // The title row (position -1): the functional variant shows topTxt and hides the line, and
        // the other variant does the reverse.
        if (adapterPosition == -1) {

            holder.findTextView(R.id.text_filter_a).setText(functionalFilter ? R.string.functionals_filter : R.string.emotionals_filter);

            holder.findView(R.id.topTxt).setVisibility(functionalFilter ? View.VISIBLE : View.GONE);

            holder.findView(R.id.line).setVisibility(functionalFilter ? View.GONE : View.VISIBLE);

            return;
        }

        DailyActivityCategory category = categories.get(adapterPosition);
        DailyProgramsGroup programs = groupsByCategory.get(category.getId());

        // A missing group becomes an empty one, so the rest of the method sees a size of 0 instead
        // of null.
        if (programs == null) {

            programs = new DailyProgramsGroup();
        }

        if (selectedCategories != null) {

            // Example: a category holding 5 activities, of which 2 pass the external filter, will
            // show 2 and be treated as non-empty.
            programs = programs.filterByCategory(selectedCategories, !(functionalFilter));
        }

        holder.findTextView(R.id.category_name).setText(category.getName());


        // The "no filter match" text appears only when the category had activities before
        // filtering but none after. A category that was empty from the start shows the count text
        // with {number} replaced by 0.
        if (programs.size() == 0 && groupsByCategory.get(category.getId()) != null && groupsByCategory.get(category.getId()).size() != 0) {

            holder.findTextView(R.id.categoty_number).setText(MscApplication.getInstance().getString(R.string.daily_program_no_filter_match));

        } else {

            holder.findTextView(R.id.categoty_number).setText(MscApplication.getInstance().getString(R.string.number_activities).replace("{number}", String.valueOf(programs.size())));
        }

        // Zero matching activities gives grey text and the plain border, whatever the row's
        // selection state.
        if (programs.size() == 0) {

            holder.findTextView(R.id.category_name).setTextColor(MscApplication.getInstance().getResources().getColor(R.color.line_separ_gray));
            holder.findTextView(R.id.categoty_number).setTextColor(MscApplication.getInstance().getResources().getColor(R.color.line_separ_gray));
            holder.getItemView().setBackground(BitmapUtils.loadDrawable(holder.getItemView().getContext(), R.drawable.border_item_no_padding));

        } else {

            if (isSelected(adapterPosition)) {

                // A selected row uses the category's colour string, parsed by Color.parseColor, or
                // a default selection colour when the category has none.
                if (category.getColor() != null)
                    holder.getItemView().setBackgroundColor(Color.parseColor(category.getColor()));
                else
                    holder.getItemView().setBackgroundColor(MscApplication.getInstance().getResources().getColor(R.color.daily_program_filter_selection));

                holder.findTextView(R.id.category_name).setTextColor(MscApplication.getInstance().getResources().getColor(R.color.msc_text_regular_white));

                holder.findTextView(R.id.categoty_number).setTextColor(MscApplication.getInstance().getResources().getColor(R.color.msc_text_light_white));

            } else {

                holder.getItemView().setBackground(BitmapUtils.loadDrawable(MscApplication.getInstance(), R.drawable.border_item_no_padding));
                holder.findTextView(R.id.category_name).setTextColor(MscApplication.getInstance().getResources().getColor(R.color.msc_text_regular_blue));
                holder.findTextView(R.id.categoty_number).setTextColor(MscApplication.getInstance().getResources().getColor(R.color.msc_text_light_blue));
            }

        }

        if (category.getIcon() != null) {

            holder.findTextView(R.id.category_icon).setVisibility(View.VISIBLE);
            holder.findTextView(R.id.category_icon).setText(category.getIcon());
            holder.findTextView(R.id.category_icon).setTextColor(MscApplication.getInstance().getResources().getColor(R.color.msc_white));

        } else {
            // INVISIBLE, not GONE, so the row keeps the icon's space when the category has no
            // icon.
            holder.findTextView(R.id.category_icon).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onItemClick(ClickableViewHolder holder, View view, int adapterPosition) {
        // The base class toggles the row first. The checks below can then override that result.
        super.onItemClick(holder, view, adapterPosition);

        // With no row selected and no external filter, the tapped row is selected again. For
        // example, tapping the only selected row leaves it selected.
        if (getSelectedCategories() == null && (selectedCategories == null || selectedCategories.isEmpty())) {
            setSelected(adapterPosition, true);
        }

        final DailyActivityCategory category = categories.get(adapterPosition);
        DailyProgramsGroup programs = groupsByCategory.get(category.getId());

        if (programs != null && selectedCategories != null) {
            programs = programs.filterByCategory(selectedCategories, !(functionalFilter));
        }

        // A category with no group, or no activities after the external filter, is deselected even
        // if the step above just selected it.
        if (programs == null || programs.size() == 0) {
            setSelected(adapterPosition, false);
        }
    }
}
