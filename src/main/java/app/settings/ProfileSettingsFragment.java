/*
 * Shows the user's settings as a vertical icon list built by SettingsFactory from the profile's
 * booking data. onViewCreated creates the adapter and selects the first item; refreshSettings
 * rebuilds the elements into that same adapter and does nothing before the view exists. onResume
 * sets the toolbar title, clears the list flag and binds the settings icon for the logged identity
 * through the profile content helper. Both the section and the tab section report the user area.
 */
package app.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.accenture.msc.MscApplication;
import com.accenture.msc.fragment.crewFragment.CrewFragment;
import com.accenture.msc.fragment.postbooking.personalinfo.ProfileMasterFragment;
import com.accenture.msc.model.passenger.Passenger;
import com.accenture.msc.model.personalinfo.SettingsElement;
import com.msccruises.mscforme.R;

import app.adapters.SettingsIconAdapter;
import app.features.SettingsFactory;
import app.fragment.BaseViewFragment;
import app.navigation.FragmentHelper;
import app.postbooking.PostBookingMainFragment;

import java.util.List;

/**
 * fragment for profile settings
 */
public class ProfileSettingsFragment extends BaseViewFragment {
    private SettingsIconAdapter settingsAdapter;

    /**
     * Asks ProfileMasterFragment for a content builder on every call; no builder is kept in this
     * fragment.
     */
    private ProfileMasterFragment.ProfileContentBuilder profileHelper() {
        return ProfileMasterFragment.getProfileContent(this);
    }

    @Override
    public PostBookingMainFragment.Section getSection() {
        return PostBookingMainFragment.Section.USER;
    }

    @Override
    public @Nullable
    View createContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        return inflater.inflate(R.layout.fragment_profile_settings, parent, false);
    }

    @Override
    public CrewFragment.TabSection getTabSection() {
        return CrewFragment.TabSection.USER;
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentHelper.configureToolbar(false, null, null, getString(R.string.txt_settings), this);
        FragmentHelper.setListFlag(false, this);
        ProfileMasterFragment.ProfileContentBuilder helper = profileHelper();
        // Reads the identity straight from the logged account, so a logged account must exist
        // whenever this fragment resumes.
        Passenger identity = MscApplication.getLoggedAccount().identity;
        helper.bindSettingsIcon(identity, Boolean.TRUE, Boolean.TRUE);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);

        /* Get Settings Items from SettingsFactory */
        List<SettingsElement> settingsItems = SettingsFactory.createSettings(
                this,
                profileHelper().getBookingData(),
                null
        );

        /**
         * Configure settings icon adapter to show items
         */
        RecyclerView settingsIcons = view.findViewById(R.id.settings_recycler);
        settingsIcons.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // The adapter is kept in a field so refreshSettings can update it later.
        settingsIcons.setAdapter(settingsAdapter = new SettingsIconAdapter(settingsItems));
        // Preselects the first element of the list.
        settingsAdapter.selectItem(0);
    }
    /**
     * to refresh all settings
     */
    public void refreshSettings() {
        // Before onViewCreated there is no adapter, so a refresh then does nothing.
        if (settingsAdapter == null)
            return;

        List<SettingsElement> settingsItems = SettingsFactory.createSettings(this, profileHelper().getBookingData(), null);
        // Replaces the elements of the existing adapter instead of setting a new one, so the
        // RecyclerView keeps its adapter and layout manager.
        settingsAdapter.setElements(settingsItems);
    }
}
