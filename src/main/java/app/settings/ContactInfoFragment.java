package app.settings;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.MscApplication;
import com.accenture.msc.model.personalinfo.SettingsElement;
import com.msccruises.mscforme.R;

import app.adapters.SettingsAdapter;
import app.fragment.BaseScreenFragment;
import app.navigation.FragmentHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment for Contact info settings screen
 */
public class ContactInfoFragment extends BaseScreenFragment {

    /**
     * Open Contact Information Screen to the user
     */
    private void openContactInformation() {
        // Bound as the click action of the single entry built in initRecyclerView.
        FragmentUtils.navigateWithResultSimple(this, ContactInformationFragment.newInstance());
    }

    /**
     * Create a new instance of {@link ContactInfoFragment}
     * @return The new instance of this page
     */
    public static ContactInfoFragment newInstance() {
        return new ContactInfoFragment();
    }

    /**
     * Prepare the recycler view to be displayed with all menu choices
     * @param recyclerView The list to be filled
     * @param bundle The saved state
     */
    @Override
    protected void initRecyclerView(final RecyclerView recyclerView, final Bundle bundle) {
        final List<SettingsElement> settingsElements = new ArrayList<>();

        // The list always holds exactly this one entry, whose click opens the contact information
        // screen.
        settingsElements.add(new SettingsElement(
                -1,
                getString(R.string.msc_settings_contact_information_title),
                getString(R.string.msc_settings_contact_information_list_subtitle),
                this::openContactInformation
        ));

        // Installed through setRecyclerAdapter rather than directly on recyclerView.
        setRecyclerAdapter(new SettingsAdapter(settingsElements));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the account title is set again when the user comes back from
        // the detail screen, but only if the strategy enables the toolbar.
        if(MscApplication.getConfiguration().getStrategy().usesFragmentToolbar()) {
            FragmentHelper.configureToolbar(false, null, null, this.getString(R.string.msc_settings_account), this);
        }
        // Focus is requested after the toolbar is configured.
        FragmentUtils.requestFocusOnUiThread(this);
    }
}
