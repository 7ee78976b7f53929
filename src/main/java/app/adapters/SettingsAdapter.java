/*
 * Shows settings entries as a single-choice list of title and subtitle rows using the platform
 * text1 and text2 ids. Tapping a row first lets SelectionAdapter update the selection, then runs
 * that entry's action.
 */
package app.adapters;

import android.view.View;
import android.widget.TextView;

import com.accenture.msc.model.personalinfo.SettingsElement;
import com.msccruises.mscforme.R;

import java.util.List;

import app.adapter.SelectionAdapter;

public class SettingsAdapter extends SelectionAdapter {

    private List <SettingsElement> elements;

    public SettingsAdapter(List <SettingsElement> elements) {
        this.elements = elements;
        setMultiSelect(false);
        setActivated(true);
    }

    @Override
    public void onBindViewHolder(InflatingHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        SettingsElement settingsElement = elements.get(position);

        TextView tv1 = holder.findTextView(android.R.id.text1);
        TextView tv2 = holder.findTextView(android.R.id.text2);

        tv1.setText(settingsElement.getTitle());
        tv2.setText(settingsElement.getSubTitle());
    }

    @Override
    protected void onItemClick(InflatingHolder holder, View v, int position) {
        super.onItemClick(holder, v, position);

        // The action runs after the selection update, so it sees the tapped row already selected.
        // An element with no action would fail here.
        elements.get(position).getAction().run();
    }

    @Override
    public int getItemCount() {
        return elements.size();
    }

    @Override
    public int getItemViewType(int position) {
        return R.layout.adapter_item_settings_account_list;
    }
}
