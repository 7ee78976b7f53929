/*
 * Lists VelbeliaLanguage entries as uppercase long-name buttons in an activated single-choice list
 * that never allows an empty selection. It preselects the only entry, or the entry matching the
 * given language, and tracks the chosen language for getSelectedLanguage.
 */
package app.adapters;

import android.view.View;
import android.widget.TextView;

import com.accenture.msc.model.velbelia.VelbeliaLanguage;
import com.msccruises.mscforme.R;

import java.util.List;

import app.adapter.SelectionAdapter;
import app.navigation.TextViewUtils;

public class VelbeliaLanguageAdapter extends SelectionAdapter {

    private final List<VelbeliaLanguage> velbeliaLanguages;
    /**
     * Index from the constructor's preselection, or -1 when nothing matched; clicks never change
     * it.
     */
    private int selectedIndex = -1;
    private VelbeliaLanguage selectedLanguage;

    public VelbeliaLanguageAdapter(List<VelbeliaLanguage> velbeliaLanguages, VelbeliaLanguage preselected) {
        this.velbeliaLanguages = velbeliaLanguages;

        setMultiSelect(false);
        setAllowEmptySelection(false);
        setActivated(true);

        // pre-select the language passed as parameter;
        // a single available language is always selected
        if (velbeliaLanguages.size() == 1) {
            selectedIndex = 0;
        } else if (preselected != null) {
            // Codes compare without regard to case, and the first match wins. Example: codes EN
            // and it with a preselected IT give index 1.
            for (int i = 0; i < velbeliaLanguages.size(); i++) {
                if (velbeliaLanguages.get(i).getCode().equalsIgnoreCase(preselected.getCode())) {
                    selectedIndex = i;
                    break;
                }
            }
        }
        // With no match, the list starts with no selection and selectedLanguage stays null until a
        // click.
        if (!velbeliaLanguages.isEmpty() && selectedIndex >= 0) {
            setSelected(selectedIndex, true);
            selectedLanguage = velbeliaLanguages.get(selectedIndex);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return R.layout.view_velbelia_buttons;
    }

    @Override
    public void onBindViewHolder(InflatingHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // toUpperCase here uses the default locale.
        String languageName = velbeliaLanguages.get(position).getLongName().toUpperCase();
        TextView tvItem = holder.findTextView(R.id.recycler_button);
        tvItem.setText(languageName);

        // Selected buttons get the blue background with white text, others a white background with
        // blue text. Both branches set both colors, so recycled rows are reset.
        if (isSelected(position)) {
            tvItem.setBackgroundColor(holder.getItemView().getResources().getColor(R.color.valralia_blue));
            tvItem.setTextColor(holder.getItemView().getResources().getColor(R.color.msc_text_regular_white));
        } else {
            tvItem.setBackgroundColor(holder.getItemView().getResources().getColor(R.color.msc_white));
            tvItem.setTextColor(holder.getItemView().getResources().getColor(R.color.msc_text_regular_blue));
        }
        TextViewUtils.setMediumAutoSize(tvItem);
    }

    @Override
    protected void onItemClick(InflatingHolder holder, View view, int position) {
        super.onItemClick(holder, view, position);
        // Updated on every click, including a click on the row that is already selected.
        selectedLanguage = velbeliaLanguages.get(position);
    }

    @Override
    public int getItemCount() {
        return velbeliaLanguages.size();
    }

    /**
     * Returns only the preselected index; use getSelectedLanguage for the current choice.
     */
    public int getSelectedIndex() {
        return selectedIndex;
    }

    public VelbeliaLanguage getSelectedLanguage() {
        return selectedLanguage;
    }
}
