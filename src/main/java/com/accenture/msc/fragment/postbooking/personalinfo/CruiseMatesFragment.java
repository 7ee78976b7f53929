/*
 * Shows the booking number and then, for each cabin in the travel mates held by the profile
 * content builder, the cabin number followed by a carousel of that cabin's mates. initRecyclerView
 * reads the travel mates and showCruiseMates builds a new ListSection that replaces the recycler's
 * adapter. onResume clears the list flag and sets the toolbar title.
 */
package com.accenture.msc.fragment.postbooking.personalinfo;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.accenture.msc.MscApplication;
import com.accenture.msc.model.passenger.Cabin;
import com.accenture.msc.model.passenger.TravelMates;
import com.accenture.msc.model.security.LoggedAccount;
import com.msccruises.mscforme.R;

import app.adapter.ListSection;
import app.adapter.SelectionAdapter;
import app.cruise.ui.CabinPassengerItem;
import app.cruise.ui.InformationItem;
import app.adapters.TravelMatesAdapter;
import app.fragment.BaseScreenFragment;
import app.navigation.FragmentHelper;

import java.util.List;

public class CruiseMatesFragment extends BaseScreenFragment {


    private ProfileMasterFragment.ProfileContentBuilder getProfileMaster() {
        return ProfileMasterFragment.getProfileContent(this);
    }

    public static CruiseMatesFragment newInstance(){
        return new CruiseMatesFragment();
    }


    private void showCruiseMates(TravelMates cruiseMatesDTO){

        ListSection adapter = new ListSection();

        LoggedAccount account = MscApplication.getLoggedAccount();

        // An account without a booking shows an empty booking number, but the account itself is
        // used without a null check.
        adapter.addItem(
                        new InformationItem().setTitleRes(R.string.personal_info_booking_number))
                        .setText((account.getBooking() != null) ? account.getBooking().getNumber() : "");

        // An empty cabin list leaves the booking number as the only row.
        List<Cabin> cabinList = cruiseMatesDTO.getCabinList();

        // Each cabin adds two rows: its number, with the divider hidden, and then a carousel item
        // for its mates.
        for(int i = 0; i < cabinList.size(); i++){
            adapter.addItem(
                            new InformationItem().setTitleRes(R.string.personal_info_my_cabin_number))
            .setText(cabinList.get(i).getCabinNumber())
            .setDividerVisible(false);

            // Every mate cell uses the small carousel layout, whatever its position.
            SelectionAdapter cabinMatesAdapter = new TravelMatesAdapter(cabinList.get(i).getCabinMates()){
                @Override
                public int getItemViewType(int position) {
                    return R.layout.view_user_carousel_small;
                }
            };

            cabinMatesAdapter.setActivated(false);

            adapter.addItem(
                            new CabinPassengerItem().setAdapter(cabinMatesAdapter));
        }

        getRecyclerView().setAdapter(adapter);

    }

    @Override
    protected void initRecyclerView(RecyclerView recyclerView, Bundle savedInstanceState) {
        showCruiseMates(getProfileMaster().getTravelMates());
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentHelper.setListFlag(false, this);
        FragmentHelper.configureToolbar(false, null, null, getString(R.string.personal_info_my_cruise_mates), this);
    }


}
