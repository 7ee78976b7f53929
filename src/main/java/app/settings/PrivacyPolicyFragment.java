package app.settings;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.MscApplication;
import com.accenture.msc.fragment.postbooking.personalinfo.ProfileMasterFragment;
import com.accenture.msc.model.config.ShipConfiguration;
import com.accenture.msc.model.login.MyCruisesInfo;
import com.accenture.msc.model.personalinfo.SettingsElement;
import com.msccruises.mscforme.R;

import app.adapters.SettingsAdapter;
import app.fragment.BaseScreenFragment;
import app.navigation.FragmentHelper;
import app.navigation.WebViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment for Privacy policy settings screen
 */

public class PrivacyPolicyFragment extends BaseScreenFragment {

    /**
     * Profile data may be null; openPrivacyPolicy treats a null container as missing booking info.
     */
    private ProfileMasterFragment.ProfileContentBuilder getProfileData() {
        return ProfileMasterFragment.getProfileContent(this);
    }

    /**
     * Open External link to redirect the user to the Privacy policy,
     * or the Terms and conditions screen when the strategy asks for it
     */
    private void openPrivacyPolicy() {
        // When the strategy asks for terms and conditions, the in-app screen opens and no link is
        // resolved at all.
        if (MscApplication.getConfiguration().getStrategy().showTermsConditions()){
            FragmentUtils.navigateWithResultSimple(this, TermsConditionsFragment.newInstance());
        } else {
            final String link;
            // The link comes from the first available source: the account's cruise info, then the
            // profile's booking info, then the bootstrap configuration.
            final MyCruisesInfo myCruisesInfo = MscApplication.getAccountManager().getCruisesInfo();

            if (myCruisesInfo == null) {
                ProfileMasterFragment.ProfileContentBuilder profileMasterContainer = getProfileData();
                // A null container and a null booking info both fall back to the bootstrap link.
                if (profileMasterContainer != null && profileMasterContainer.getBookingInfo() != null) {
                    link = profileMasterContainer.getBookingInfo().getPrivacyPolicyLink();
                } else {
                    link = MscApplication.getConfiguration().getBootstrap().getPrivacyPolicyLink();
                }
            } else {
                link = myCruisesInfo.getPrivacyPolicyLink();
            }
            // The environment rewrite applies to the link from every source before it is opened.
            final String linkUpdated = ShipConfiguration.updateUrlWithB2CEnvironment(link);
            WebViewUtils.openUrl(requireContext(), linkUpdated);
        }
    }

    /**
     * Create a new instance of {@link PrivacyPolicyFragment}
     * @return The new instance of this page
     */
    public static PrivacyPolicyFragment newInstance() {
        return new PrivacyPolicyFragment();
    }

    /**
     * Prepare the recycler view to be displayed with all menu choices
     * @param recyclerView The list to be filled
     * @param bundle The saved state
     */
    @Override
    protected void initRecyclerView(final RecyclerView recyclerView, final Bundle bundle) {
        final List<SettingsElement> settingsElements = new ArrayList<>();

        settingsElements.add(new SettingsElement(
                -1,
                getString(R.string.msc_settings_privacy_policy_title),
                getString(R.string.msc_settings_privacy_policy_list_subtitle),
                this::openPrivacyPolicy
        ));

        setRecyclerAdapter(new SettingsAdapter(settingsElements));
    }

    @Override
    public void onResume() {
        super.onResume();
        if(MscApplication.getConfiguration().getStrategy().usesFragmentToolbar()) {
            // The title uses the terms and conditions string, the same one TermsConditionsFragment
            // uses.
            FragmentHelper.configureToolbar(false, null, null, this.getString(R.string.setting_terms_condition), this);
        }
        FragmentUtils.requestFocusOnUiThread(this);
    }
}
