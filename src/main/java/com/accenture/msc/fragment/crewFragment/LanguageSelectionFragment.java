/*
 * Shows the language list from the application bootstrap configuration as a single-choice list and
 * reports the chosen Language to a listener. The confirm button starts disabled, and
 * RestaurantLanguageAdapter enables it once a click leaves a language selected. Confirming calls
 * the listener with the selection and navigates back, while the cross navigates back without
 * calling it. onCreateView must store rootView before initRecyclerView runs, because
 * initRecyclerView finds the cross and confirm views through it.
 */
package com.accenture.msc.fragment.crewFragment;

import app.navigation.FragmentHelper;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.MscApplication;
import com.accenture.msc.model.language.Language;
import com.accenture.msc.model.language.LanguageList;
import com.msccruises.mscforme.R;

import app.adapter.SelectionAdapter;
import app.fragment.BaseScreenFragment;
import app.locale.LanguageManager;
import app.navigation.TextViewUtils;

import java.util.Locale;

public class LanguageSelectionFragment extends BaseScreenFragment implements FragmentUtils.BackPressable {

    public interface LanguageSelectionListener {

        void onLanguageSelected(final Language language);
    }

    /**
     * Binds each language as one row and exposes the current selection. Colours are resolved in
     * the constructor from the enclosing fragment's context, so the adapter must be built while
     * the fragment is attached.
     */
    class LanguageAdapter extends SelectionAdapter {

        private final int selectedBackground, normalBackground;
        private final int normalText, selectedText;

        protected final LanguageList languages;

        public LanguageAdapter(final LanguageList languages) {
            this.languages = languages;
            selectedBackground =ContextCompat.getColor(LanguageSelectionFragment.this.getContext(), R.color.deck_selected);
            normalBackground = ContextCompat.getColor(LanguageSelectionFragment.this.getContext(), R.color.msc_white);
            normalText = ContextCompat.getColor(LanguageSelectionFragment.this.getContext(), R.color.msc_white);
            selectedText = ContextCompat.getColor(LanguageSelectionFragment.this.getContext(), R.color.msc_blue);
            // Configures the base SelectionAdapter as activated, with no empty selection and with
            // single selection.
            setActivated(true);
            setAllowEmptySelection(false);
            setMultiSelect(false);
        }

        private void applySelectionStyle(final InflatingHolder holder, final boolean selected){
            if(selected){
                holder.itemView.setBackgroundColor(selectedBackground);
                holder.findTextView(R.id.item_list_selection_text).setTextColor(normalText);
            }
            else {
                holder.itemView.setBackgroundColor(normalBackground);
                holder.findTextView(R.id.item_list_selection_text).setTextColor(selectedText);
            }
        }

        @Override
        public void onBindViewHolder(InflatingHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            // The label is the locale's display name in that same locale, so each language appears
            // in its own tongue. For example, Italian becomes "italiano", which is then
            // capitalised to "Italiano".
            final Locale locale = LanguageManager.parseLocale(languages.get(position).getLanguageCode());
            final String text = TextViewUtils.capitalize(locale.getDisplayName(locale));
            // The style is reapplied on every bind because a recycled row keeps the colours of the
            // row it last showed.
            applySelectionStyle(holder, isSelected(position));

            holder.findTextView(R.id.item_list_selection_text).setText(text);
        }

        @Override
        public int getItemCount() {
            return languages.size();
        }

        @Override
        public int getItemViewType(int position) {
            return R.layout.component_list_selection_item;
        }

        /**
         * Linear scan that returns the first selected entry, or null when nothing is selected.
         */
        public Language getSelectedLanguage(){
            for (int i = 0; i < getItemCount(); i++){
                if(isSelected(i)){
                    return languages.get(i);
                }
            }
            return null;
        }
    }

    private LanguageSelectionListener listener;
    LanguageAdapter adapter;

    private Button confirmButton;
    private View rootView;

    /**
     * Disabling also removes the click listener, so a dimmed button ignores taps instead of only
     * looking inactive.
     */
    final void updateConfirmButton(final boolean enable){
        if(enable){
            TextViewUtils.setEnabledAlpha(confirmButton, true);
            confirmButton.setOnClickListener(this::onConfirmClicked);
        }
        else{
            TextViewUtils.setEnabledAlpha(confirmButton, false);
            confirmButton.setOnClickListener(null);
        }
    }

    private void onConfirmClicked(final View view){
        // Does nothing when no listener is set, and newInstance is the only shown place that sets
        // one.
        if(listener != null && adapter != null) {
            listener.onLanguageSelected(adapter.getSelectedLanguage());
            FragmentHelper.goBack(this);
        }
    }

    private void onCloseClicked(final View view){
        FragmentHelper.goBack(this);
    }

    /**
     * The listener is kept only in this field, not in the arguments bundle.
     */
    public static LanguageSelectionFragment newInstance(final LanguageSelectionListener listener){
        LanguageSelectionFragment selectionFragment = new LanguageSelectionFragment();
        selectionFragment.listener = listener;
        return selectionFragment;
    }

    @Override
    protected void initRecyclerView(RecyclerView recyclerView, Bundle savedInstanceState) {
        rootView.findViewById(R.id.cross).setOnClickListener(this::onCloseClicked);

        ((ImageView) rootView.findViewById(R.id.cross)).setColorFilter((getResources().getColor(R.color.accent)));

        confirmButton = rootView.findViewById(R.id.confirm_button);
        // The adapter field is assigned here because RestaurantLanguageAdapter reads
        // outerFragment.adapter on each click to decide whether to enable the confirm button.
        recyclerView.setAdapter(adapter = new RestaurantLanguageAdapter(this, MscApplication.getConfiguration().getBootstrap().getLanguageList()));
        updateConfirmButton(false);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_linguage_restaurant, container, false);
        return rootView;
    }
}
