package app.settings;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.MscApplication;
import com.msccruises.mscforme.R;

import app.adapter.ListSection;
import app.cruise.ui.InformationItem;
import app.fragment.BaseScreenFragment;
import app.navigation.FragmentHelper;

/**
 * Fragment for Terms and conditions
 */

public class TermsConditionsFragment extends BaseScreenFragment {

    /**
     * Create a new instance of {@link TermsConditionsFragment}
     * @return The new instance of this page
     */
    public static TermsConditionsFragment newInstance() {
        return new TermsConditionsFragment();
    }

    /**
     * Prepare the recycler view to display the terms and conditions text
     * @param recyclerView The list to be filled
     * @param bundle The saved state
     */
    @Override
    protected void initRecyclerView(final RecyclerView recyclerView, final Bundle bundle) {
        final ListSection mainSection = new ListSection();
        // A single static text item in the big information layout; unlike the other settings
        // screens it has no click action.
        mainSection.addItem(new InformationItem(R.layout.component_item_list_information_big)
                .setText(getString(R.string.settings_term_and_condition_text)));

        // ListSection is set on recyclerView directly, not through setRecyclerAdapter as in the
        // other settings screens.
        recyclerView.setAdapter(mainSection);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, but the title is only set when the strategy enables the toolbar.
        if(MscApplication.getConfiguration().getStrategy().usesFragmentToolbar()) {
            FragmentHelper.configureToolbar(false, null, null, this.getString(R.string.setting_terms_condition), this);
        }
        FragmentUtils.requestFocusOnUiThread(this);
    }
}
