/*
 * Adds the enabling of the confirm button to the language adapter. After the base click handling,
 * a click that leaves a language selected enables the fragment's confirm button, and nothing here
 * disables it again.
 */
package com.accenture.msc.fragment.crewFragment;

import android.view.View;

import com.accenture.msc.model.language.LanguageList;

class RestaurantLanguageAdapter extends LanguageSelectionFragment.LanguageAdapter {

    final LanguageSelectionFragment outerFragment;

    RestaurantLanguageAdapter(LanguageSelectionFragment outerFragment, LanguageList languages) {
        outerFragment.super(languages);
        this.outerFragment = outerFragment;
    }

    @Override
    protected void onItemClick(final InflatingHolder holder, final View view, final int position) {
        super.onItemClick(holder, view, position);
        if(outerFragment.adapter.getSelectedLanguage() != null){
            outerFragment.updateConfirmButton(true);
        }
    }
}
