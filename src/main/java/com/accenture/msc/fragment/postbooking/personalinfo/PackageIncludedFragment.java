/*
 * Lists the items included in the passenger's package, one row per entry from the profile master,
 * with the name as title and the description as value. The toolbar title is set during list setup
 * rather than on resume.
 */
package com.accenture.msc.fragment.postbooking.personalinfo;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ListSection;
import app.cruise.ui.InformationItem;
import app.fragment.BaseScreenFragment;
import app.navigation.FragmentHelper;

import com.accenture.msc.model.personalinfo.PackageIncluded;
import com.msccruises.mscforme.R;

/**
 * Shows a list of main package items.
 * <p>
 * Each of them are splitted in title
 * and description.
 */
public class PackageIncludedFragment extends BaseScreenFragment {

    private ProfileMasterFragment.ProfileContentBuilder getProfileMaster() {
        return ProfileMasterFragment.getProfileContent(this);
    }

    public static PackageIncludedFragment create() {
        return new PackageIncludedFragment();
    }

    @Override
    protected void initRecyclerView(RecyclerView recyclerView, Bundle savedInstanceState) {
        FragmentHelper.configureToolbar(
                false,
                null,
                null,
                getString(R.string.personal_info_items_included_title),
                this
        );
        ListSection adapter = new ListSection();

        for (PackageIncluded packageIncluded : getProfileMaster().getPackagesIncluded()) {

            InformationItem informationItem = new InformationItem(R.layout.component_item_list_information_big)
                    .setTitle(packageIncluded.getName())
                    .setValue(packageIncluded.getDescription())
                    .setValueVisible(!TextUtils.isEmpty(packageIncluded.getDescription()));
            adapter.addItem(informationItem);
        }
        recyclerView.setAdapter(adapter);
    }
}
