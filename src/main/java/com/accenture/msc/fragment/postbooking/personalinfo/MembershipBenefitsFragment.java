/*
 * Shows the club membership levels as a selectable carousel above the benefits of the chosen
 * level. When the list is set up, the club cards are requested through the configured strategy. A
 * non-empty response builds a VoyagerClubAdapter from the cards' children and the passenger's
 * membership, wraps it in a CabinPassengerItem and shows the list. Selecting a different level
 * stores its index, rebuilds the list around the same carousel item and then centres the carousel
 * on the selection. An empty response leaves the list unset.
 */
package com.accenture.msc.fragment.postbooking.personalinfo;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.InflatingAdapter;
import app.adapter.ListSection;
import app.adapters.VoyagerClubAdapter;
import app.cruise.ui.CabinPassengerItem;
import app.cruise.ui.ImageItem;
import app.fragment.BaseScreenFragment;
import app.navigation.FragmentHelper;
import app.navigation.RecyclerViewUtils;

import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.MscApplication;
import com.accenture.msc.model.personalinfo.MscVoyagerClub;
import com.msccruises.mscforme.R;

/**
 * Shows a complex view with a carousel
 * of clickable content that when properly
 * composed shows all of the benefit
 * available with a particular mark.
 */
public class MembershipBenefitsFragment extends BaseScreenFragment {

    /**
     * Created once per response and reused by every showCards call, so the carousel adapter and
     * its selection carry over between rebuilds.
     */
    private CabinPassengerItem membershipSection;
    /**
     * Index into cards. It picks the level whose details are shown and the carousel position to
     * centre, and it starts at the adapter's selected position.
     */
    private int selectedIndex;

    private ProfileMasterFragment.ProfileContentBuilder getProfileMaster() {
        return ProfileMasterFragment.getProfileContent(this);
    }

    private void scrollToSelected() {
        RecyclerView recyclerView = membershipSection.getRecyclerView();
        RecyclerViewUtils.scrollToCenter(recyclerView, selectedIndex);
    }

    public static MembershipBenefitsFragment create() {
        return new MembershipBenefitsFragment();
    }

    /**
     * Rebuilds the whole list on each call: the header image, the carousel, then the details of
     * the selected level added through the profile master.
     */
    private void showCards(MscVoyagerClub.CardsMscClub cards) {

        ListSection listSection = new ListSection();
        listSection.addItem(
                new ImageItem()
                        .setIconRes(R.drawable.membership_benefits_header)
                        .setBottomSpaceVisible(true)
        );
        listSection.addItem(membershipSection);
        getProfileMaster().addClubLevel(
                listSection,
                cards.get(selectedIndex),
                true
        );
        setRecyclerAdapter(listSection);
        // Posted to the current thread's looper, so the scroll runs on a later pass, after the new
        // adapter has been set.
        new Handler().post(this::scrollToSelected);
    }

    @Override
    protected void initRecyclerView(RecyclerView recyclerView, Bundle savedInstanceState) {
        new SpinnerRequestListener<MscVoyagerClub.CardsMscClub>(this) {
            @Override
            public void onResponse(final MscVoyagerClub.CardsMscClub cards) {
                super.onResponse(cards);
                if (!cards.isEmpty()) {
                    VoyagerClubAdapter mscClubLevel = new VoyagerClubAdapter(
                            cards.getChildren(),
                            getProfileMaster().getBookingInfo().getPassengerInformation().getMembership(),
                            getPresenter()) {
                        @Override
                        protected void onItemClick(InflatingAdapter.InflatingHolder holder, View root, int position) {
                            // Read before super changes the selection, so tapping the level that
                            // is already selected does not rebuild the list.
                            boolean selectedBefore = isSelected(position);
                            super.onItemClick(holder, root, position);
                            if (!selectedBefore) {
                                selectedIndex = position;
                                showCards(cards);
                            }
                        }
                    }.selectClub(true);
                    mscClubLevel.setAllowEmptySelection(false);
                    MembershipBenefitsFragment.this.membershipSection = new CabinPassengerItem(R.layout.adapter_recyclerview_no_margin)
                            .setAdapter(mscClubLevel);
                    // Read after selectClub(true), so the first display matches the adapter's
                    // initial selection.
                    selectedIndex = mscClubLevel.getSelectedPosition();
                    showCards(cards);
                }
            }

            @Override
            protected boolean submit() {
                MscApplication.getConfiguration().getStrategy().requestClubCards(getPresenter(), this);
                return true;
            }
        }.start();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_membership_benefits, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentHelper.setListFlag(false, this);
        FragmentHelper.configureToolbarWithColor(
                false,
                null,
                null,
                getString(R.string.personal_info_membership_benefits),
                this,
                R.color.sand_information
        );
        FragmentUtils.requestFocusOnUiThread(this);
    }
}
