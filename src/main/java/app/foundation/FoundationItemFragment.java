package app.foundation;

import com.accenture.msc.model.NewMscSection.NewMscSectionItem;

import app.ui.mscsection.FutureCruiseCardFragment;

/**
 * One page of the MSC Foundation section (how we work, mission, statute, a project).
 */
public class FoundationItemFragment extends FutureCruiseCardFragment {

    public static FoundationItemFragment newInstance(NewMscSectionItem item) {
        FoundationItemFragment fragment = new FoundationItemFragment();
        fragment.setItem(item);
        return fragment;
    }
}
