/*
 * Creates a future-cruise card fragment for one section item. The item is handed to the inherited
 * setItem before the instance is returned.
 */
package app.cruises.fragments;

import com.accenture.msc.model.NewMscSection.NewMscSectionItem;

import app.ui.mscsection.FutureCruiseCardFragment;

public class SectionItemFragment extends FutureCruiseCardFragment {

    public static SectionItemFragment newInstance(NewMscSectionItem sharedNavigationItem) {
        SectionItemFragment fragment = new SectionItemFragment();
        fragment.setItem(sharedNavigationItem);
        return fragment;
    }
}
