/*
 * Shows settings entries as single-choice rows with an optional icon, a title, an optional
 * subtitle and an optional trailing arrow. The selected row is drawn with a highlighted background
 * and white tints, and other rows are drawn transparent with blue tints. Tapping a row, or calling
 * selectItem, selects it and runs the entry's action. setElements swaps the whole list and redraws
 * it.
 */
package app.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.accenture.msc.MscApplication;
import com.accenture.msc.model.personalinfo.SettingsElement;
import com.msccruises.mscforme.R;

import java.util.List;

import app.adapter.SelectionAdapter;

public class SettingsIconAdapter extends SelectionAdapter {

    private List <SettingsElement> elements;

    public SettingsIconAdapter(List <SettingsElement> elements) {
        this.elements = elements;
        setMultiSelect(false);
        setActivated(true);
    }

    @Override
    public void onBindViewHolder(InflatingHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        SettingsElement settingsElement = elements.get(position);

        ImageView img = holder.findImageView(android.R.id.icon);
        ImageView imgArrow = holder.findImageView(android.R.id.icon1);
        // An icon value of -1 means no icon. Each branch sets visibility explicitly because
        // recycled rows may keep the state of an earlier item.
        if (settingsElement.getIcon() != -1) {
            img.setImageDrawable(MscApplication.getInstance().getResources().getDrawable(settingsElement.getIcon()));
            img.setVisibility(View.VISIBLE);
        } else {
            img.setVisibility(View.GONE);
        }

        imgArrow.setImageDrawable(MscApplication.getInstance().getResources().getDrawable(R.drawable.msc_icon_arrow_right));

        TextView tv1 = holder.findTextView(android.R.id.text1);
        tv1.setText(settingsElement.getTitle());

        TextView tv2 = holder.findTextView(android.R.id.text2);
        // A null subtitle hides the line, while an empty string still shows an empty line.
        if (settingsElement.getSubTitle() == null)
            tv2.setVisibility(View.GONE);
        else {
            tv2.setText(settingsElement.getSubTitle());
            tv2.setVisibility(View.VISIBLE);
        }

        boolean isSelect = isSelected(position);
        View v = holder.getItemView();
        // Every colour is reset in both branches, so a recycled row never keeps the highlight of a
        // previously selected item.
        if (isSelect) {
            v.setBackgroundColor(MscApplication.getInstance().getResources().getColor(R.color.selected_item_tab));
            img.setColorFilter(MscApplication.getInstance().getResources().getColor(R.color.msc_white));
            imgArrow.setColorFilter(MscApplication.getInstance().getResources().getColor(R.color.msc_white));
            tv1.setTextColor(MscApplication.getInstance().getResources().getColor(R.color.msc_text_regular_white));
            tv2.setTextColor(MscApplication.getInstance().getResources().getColor(R.color.msc_text_light_white));
        } else {
            v.setBackgroundColor(MscApplication.getInstance().getResources().getColor(R.color.transparent));
            img.setColorFilter(MscApplication.getInstance().getResources().getColor(R.color.institutional));
            imgArrow.setColorFilter(MscApplication.getInstance().getResources().getColor(R.color.institutional));
            tv1.setTextColor(MscApplication.getInstance().getResources().getColor(R.color.msc_text_regular_blue));
            tv2.setTextColor(MscApplication.getInstance().getResources().getColor(R.color.msc_text_light_blue));
        }

        // INVISIBLE rather than GONE keeps the arrow's space, so titles stay aligned whether or
        // not an arrow is shown.
        if (settingsElement.isArrow())
            imgArrow.setVisibility(View.VISIBLE);
        else
            imgArrow.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onItemClick(InflatingHolder holder, View v, int position) {
        super.onItemClick(holder, v, position);

        elements.get(position).getAction().run();
    }

    @Override
    public int getItemCount() {
        return elements.size();
    }

    @Override
    public int getItemViewType(int position) {

            return R.layout.adapter_item_category_list2;

    }

    /**
     * The new list replaces the old one without resetting selection, so a selected index stays
     * selected even if it now points to a different entry.
     */
    public void setElements(List<SettingsElement> elements) {
        this.elements = elements;
        this.notifyDataSetChanged();
    }

    /**
     * Programmatic selection that also runs the entry's action, just like a tap. Out-of-range
     * positions, including -1, are ignored.
     */
    public void selectItem(int position) {
        if (position >=0 && position < getItemCount()) {
            setSelected(position, true);
            elements.get(position).getAction().run();
        }
    }

}
