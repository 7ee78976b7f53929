/*
 * Club screen with a phone layout and a tablet layout. initRecyclerView reads the club from the
 * profile content builder, looks up four tab views and requests the club cards. When the cards
 * arrive, populateList fills the shared ListSection and the card carousel is inserted at
 * headerCount, after the header rows. On a phone the list holds the passenger card, an attention
 * note, the carousel and rows that open the benefits, points, FAQ and terms screens. On a tablet
 * the four tabs swap the recycler's adapter between a card description, the points list, the FAQ
 * list and the TEC list; the points, FAQ and TEC data are fetched on a tab's first visit and then
 * cached in package-private fields.
 */
package com.accenture.msc.fragment.postbooking.personalinfo;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.MscApplication;
import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.model.faq.Faqs;
import com.accenture.msc.model.personalinfo.MscVoyagerClub;
import com.msccruises.mscforme.R;

import app.adapter.ClickableViewHolder;
import app.adapter.InflatingAdapter;
import app.adapter.ListSection;
import app.adapters.VoyagerClubAdapter;
import app.cruise.ui.CabinPassengerItem;
import app.cruise.ui.InformationItem;
import app.cruise.ui.PassengerInfoItem;
import app.fragment.BaseScreenFragment;
import app.infoui.WebPageFragment;
import app.navigation.FragmentHelper;
import app.navigation.RecyclerViewUtils;

@SuppressLint("SetJavaScriptEnabled")
public class VoyagerClubFragment2 extends BaseScreenFragment {

    /**
     * The list that populateList fills and the carousel is inserted into; tablet tab switches
     * replace the recycler's adapter instead of editing this list.
     */
    private ListSection adapter;

    /**
     * Created on the first card response and reused on later ones, so its adapter and selection
     * are kept.
     */
    private CabinPassengerItem cardsAdapter;
    private TextView tabBenefits;
    private TextView tabPoints;
    private TextView tabFaq;
    private TextView tabTec;

    private MscVoyagerClub club;
    /**
     * Number of rows before the carousel, set by populateList before the carousel is inserted: 2
     * on a phone (passenger card and attention note) and 1 on a tablet (attention note only).
     */
    private int headerCount = 0;
    /**
     * The card the carousel scrolls to; on the tablet benefits tab it also chooses which card's
     * description is shown.
     */
    private int selectedCardIndex = 0;

    /**
     * A single description row that is reused for every card selection, with its text replaced
     * each time.
     */
    private final InformationItem descriptionItem =
            new InformationItem(R.layout.adapter_item_label40_value)
                    .setClickable(false).setShowLine(true);

    /**
     * These caches are filled by the tab listeners; null means not fetched yet, and the tab then
     * starts a request instead of reusing the data.
     */
    MscVoyagerClub.ClubPointCollections pointCollections;
    Faqs faqs;
    Faqs tecFaqs;
    /**
     * Package-private so that the tab listeners can build their lists with it.
     */
    final ProfileMasterFragment.ProfileContentBuilder getProfileMaster() {
        return ProfileMasterFragment.getProfileContent(this);
    }


    public static VoyagerClubFragment2 newInstance() {
        return new VoyagerClubFragment2();
    }


    /**
     * With native screens this opens MembershipBenefitsFragment; otherwise it opens a web page at
     * the configured benefits URL.
     */
    private void openBenefits() {
        if (MscApplication.getConfiguration().getStrategy().usesNativeScreens()) {
            FragmentUtils.navigateWithResultSimple(this, MembershipBenefitsFragment.create());
        } else {
            FragmentUtils.navigateWithResultSimple(this, WebPageFragment.newInstance(
                    benefitsUrl(),
                    getString(R.string.personal_info_membership_benefits)));
        }

    }

    /**
     * The info type is set on the profile content builder before navigating, because
     * VoyagerClubFragment is created without arguments. openPointsInfo and openFaqInfo use the
     * same pattern on their native branch.
     */
    private void openTermsAndConditions() {
        getProfileMaster().setInfoType(ProfileMasterFragment.InfoPageType.TANDC);
        FragmentUtils.navigateWithResultSimple(this, VoyagerClubFragment.create());
    }

    private void openPointsInfo() {
        if (MscApplication.getConfiguration().getStrategy().usesNativeScreens()) {
            getProfileMaster().setInfoType(ProfileMasterFragment.InfoPageType.COLLECTPOINT);
            FragmentUtils.navigateWithResultSimple(this, VoyagerClubFragment.create());
        } else {
            FragmentUtils.navigateWithResultSimple(this, WebPageFragment.newInstance(
                    pointsUrl(),
                    getString(R.string.how_to_collect_points)));
        }

    }

    private void openFaqInfo() {
        if (MscApplication.getConfiguration().getStrategy().usesNativeScreens()) {
            getProfileMaster().setInfoType(ProfileMasterFragment.InfoPageType.FAQ);
            FragmentUtils.navigateWithResultSimple(this, VoyagerClubFragment.create());
        } else {
            FragmentUtils.navigateWithResultSimple(this, WebPageFragment.newInstance(
                    faqUrl(),
                    getString(R.string.msc_voyager_club_faq_and_tec)));
        }
    }


    private void addAttentionItem(ListSection adapter) {
        adapter.addItem(new InformationItem(R.layout.adapter_card_title_text)
                .setTitleRes(R.string.attention)
                .setText(getString(R.string.personal_info_points_real_time))
        );
    }

    /**
     * Needs the club and the four tab views from initRecyclerView, and is called from the card
     * response before the carousel is inserted.
     */
    private void populateList(RecyclerView recycler) {

        // Tablets label the tabs and wire up points, FAQ and TEC here. The benefits tab gets its
        // listener in the card response, because its content needs the cards.
        if (MscApplication.isTablet()) {
            tabBenefits.setText(R.string.personal_info_membership_benefits);
            tabPoints.setText(R.string.how_to_collect_points);
            tabFaq.setText(R.string.voyager_club_faq);
            tabTec.setText(R.string.voyager_club_tec);

            tabPoints.setOnClickListener((view) -> showPointsTab(recycler, view));
            tabFaq.setOnClickListener((view) -> showFaqTab(recycler, view));
            tabTec.setOnClickListener((view) -> showTecTab(recycler, view));

            // Benefits starts as the highlighted tab.
            tabBenefits.setBackground(getDrawable(R.drawable.background_tab_view_outer));


            addAttentionItem(adapter);
            // headerCount is 1 here, so the carousel goes straight after the attention note.
            headerCount = adapter.getItemCount();

        } else {
            // Example: points "1200" and membership "X" give "1200 " plus the points word, then "
            // - ", then the level string with {level_name} replaced by "X". If either value is
            // null the separator is dropped, and if both are null the result is "".
            String clubDetails = (club.getPassenger().getClubPoints() != null ?
                    club.getPassenger().getClubPoints() + " " + getString(R.string.points) : "") +
                    (club.getPassenger().getClubPoints() != null && club.getPassenger().getMembership() != null ? " - " : "") +
                    (club.getPassenger().getMembership() != null ? getString(R.string.profile_membership_level)
                    .replace("{level_name}", club.getPassenger().getMembership()) : "");

            adapter.addItem(new PassengerInfoItem()
                            .setIndex(0)
                            .setPassenger(club.getPassenger().getPassenger())
                            .setPassengerInformation(getProfileMaster().getPassengerInformation())
                            .setNickName(club.getPassenger().getPassenger().getNickName())
                            .setVoyagerClubNumber(getString(R.string.profile_voyager_club_number) + " " + club.getPassenger().getVoyagerClubNumber())
                            .setClubDetails(clubDetails)
            );
            addAttentionItem(adapter);
            // headerCount is 2 here. It is taken before the navigation rows are added, so the
            // carousel ends up between the attention note and the benefits row.
            headerCount = adapter.getItemCount();

            adapter.addItem(new InformationItem(R.layout.adapter_border_item_arrow) {
                @Override
                public void onItemClicked(ClickableViewHolder holder, View v) {
                    openBenefits();
                }
            }.setTitleRes(R.string.personal_info_membership_benefits));

            adapter.addItem(new InformationItem(R.layout.adapter_border_item_arrow) {
                @Override
                public void onItemClicked(ClickableViewHolder holder, View v) {
                    openPointsInfo();
                }
            }.setTitleRes(R.string.how_to_collect_points));

            // Without native screens a single web page covers FAQ and TEC, so the row title names
            // both and no terms row follows.
            adapter.addItem(new InformationItem(R.layout.adapter_border_item_arrow) {
                @Override
                public void onItemClicked(ClickableViewHolder holder, View v) {
                    openFaqInfo();
                }
            }.setTitleRes(MscApplication.getConfiguration().getStrategy().usesNativeScreens() ? R.string.msc_voyager_club_faq : R.string.msc_voyager_club_faq_and_tec));

            if (MscApplication.getConfiguration().getStrategy().usesNativeScreens()) {
                adapter.addItem(new InformationItem(R.layout.adapter_border_item_arrow) {
                    @Override
                    public void onItemClicked(ClickableViewHolder holder, View v) {
                        openTermsAndConditions();
                    }
                }.setTitleRes(R.string.msc_voyager_club_tc));
            }
        }
        recycler.setAdapter(adapter);
    }

    /**
     * The first visit starts a TecFaqListener, which fills the list when its response arrives;
     * later visits reuse tecFaqs. The parameter shadows the field, which is why the field is
     * accessed as this.tabTec.
     */
    private void showTecTab(RecyclerView recyclerView, View tabTec) {
        if (tecFaqs == null) {
            new TecFaqListener(this, this, recyclerView).start();
        } else {
            recyclerView.setAdapter(getProfileMaster().buildFaqCategories(tecFaqs));
        }

        // Highlights this tab and resets the other three to white, the same pattern every tab
        // handler follows.
        this.tabTec.setBackground(getDrawable(R.drawable.background_tab_view_outer));
        tabPoints.setBackgroundColor(getResources().getColor(R.color.msc_white));
        tabFaq.setBackgroundColor(getResources().getColor(R.color.msc_white));
        tabBenefits.setBackgroundColor(getResources().getColor(R.color.msc_white));
    }

    /**
     * Same flow as showTecTab, but with faqs and FaqListener.
     */
    private void showFaqTab(RecyclerView recyclerView, View tabFaq) {
        if (faqs == null) {
            new FaqListener(this, this, recyclerView).start();
        } else {
            recyclerView.setAdapter(getProfileMaster().buildFaqCategories(faqs));
        }

        this.tabFaq.setBackground(getDrawable(R.drawable.background_tab_view_outer));
        tabPoints.setBackgroundColor(getResources().getColor(R.color.msc_white));
        tabBenefits.setBackgroundColor(getResources().getColor(R.color.msc_white));
        tabTec.setBackgroundColor(getResources().getColor(R.color.msc_white));
    }

    /**
     * Same flow as showTecTab, but with pointCollections and ClubPointsListener, and the list is
     * built with false as its flag.
     */
    private void showPointsTab(RecyclerView recyclerView, View tabPoints) {
        if (pointCollections == null) {
            new ClubPointsListener(this, this, recyclerView).start();
        } else {
            recyclerView.setAdapter(getProfileMaster().buildPointsList(false, pointCollections));
        }

        this.tabPoints.setBackground(getDrawable(R.drawable.background_tab_view_outer));
        tabBenefits.setBackgroundColor(getResources().getColor(R.color.msc_white));
        tabFaq.setBackgroundColor(getResources().getColor(R.color.msc_white));
        tabTec.setBackgroundColor(getResources().getColor(R.color.msc_white));
    }

    /**
     * The URL helpers are used only on the web-page branches, when native screens are off.
     */
    private String benefitsUrl() {
        return MscApplication.getConfiguration().getUrl("valretia_get_voyager_club_benefit");
    }

    private String pointsUrl() {
        return MscApplication.getConfiguration().getUrl("valretia_get_voyager_club_points");
    }

    private String faqUrl() {
        return MscApplication.getConfiguration().getUrl("valretia_get_voyager_club_faq");
    }


    @Override
    protected void initRecyclerView(RecyclerView recyclerView, Bundle savedInstanceState) {
        // The club, adapter and tab views are set before the request starts, because the response
        // callback and populateList use them; getView() must already be non-null at this point.
        club = getProfileMaster().getVoyagerClub();
        adapter = new ListSection();
        tabBenefits = getView().findViewById(R.id.text1);
        tabPoints = getView().findViewById(R.id.text2);
        tabFaq = getView().findViewById(R.id.text3);
        tabTec = getView().findViewById(R.id.text4);
        new SpinnerRequestListener<MscVoyagerClub.CardsMscClub>(this) {

            // Centres the carousel on selectedCardIndex. It only runs after cardsAdapter has been
            // set.
            private void scrollToSelected() {
                RecyclerViewUtils.scrollToCenter(cardsAdapter.getRecyclerView(), selectedCardIndex);
            }

            // Builds a new list on each call: the attention note, the carousel at headerCount (1
            // on a tablet), and then the selected card's description. The club parameter shadows
            // the field.
            private void showCardDescription(MscVoyagerClub.CardsMscClub club, RecyclerView list, View tabBenefits) {

                ListSection adapter = new ListSection();
                addAttentionItem(adapter);
                adapter.insertItem(cardsAdapter, headerCount);
                // An empty card set skips the description, so get(selectedCardIndex) is never
                // called on it.
                if (!club.isEmpty()) {
                    adapter.addItem(descriptionItem.setText(club.get(selectedCardIndex).getDescription()));
                }
                list.setAdapter(adapter);

                VoyagerClubFragment2.this.tabBenefits.setBackground(getDrawable(R.drawable.background_tab_view_outer));
                tabPoints.setBackgroundColor(getResources().getColor(R.color.msc_white));
                tabFaq.setBackgroundColor(getResources().getColor(R.color.msc_white));
                tabTec.setBackgroundColor(getResources().getColor(R.color.msc_white));
            }

            @Override
            public void onResponse(MscVoyagerClub.CardsMscClub club) {
                super.onResponse(club);
                // populateList runs first so that headerCount is set before the carousel is
                // inserted at that position.
                populateList(recyclerView);
                if (cardsAdapter == null) {
                    VoyagerClubAdapter clubAdapter = new VoyagerClubAdapter(club.getChildren(), getProfileMaster().getBookingInfo().getPassengerInformation().getMembership(), VoyagerClubFragment2.this.getPresenter()) {
                        @Override
                        protected void onItemClick(InflatingAdapter.InflatingHolder holder, View v, int position) {
                            // true when the tapped card was not selected before the click
                            boolean wasSelected = !isSelected(position);
                            // isSelected is read before super.onItemClick, because the super call
                            // can change the selection state.
                            super.onItemClick(holder, v, position);
                            if (wasSelected) {
                                VoyagerClubFragment2.this.selectedCardIndex = position;
                                // Calling the benefits tab's click handler rebuilds the
                                // description for the new card. The null check covers layouts that
                                // lack the tab view.
                                if (tabBenefits != null) { tabBenefits.callOnClick();  }
                            }
                        }
                    };

                    if(MscApplication.isSmartphone()){
                        clubAdapter.selectClub(false);
                    }
                    clubAdapter.setAllowEmptySelection(false);
                    cardsAdapter = new CabinPassengerItem(R.layout.adapter_recyclerview_no_margin) {
                        // On a phone the carousel is bound only when scrolled into view, after the
                        // delayed scroll below, so it centres the selected card when bound.
                        @Override
                        public void bindViewHolder(ClickableViewHolder holder) {
                            super.bindViewHolder(holder);
                            holder.getItemView().post(() -> scrollToSelected());
                        }
                    }.setAdapter(clubAdapter);
                }
                // The carousel is inserted after the header rows on every response, including when
                // it is being reused.
                adapter.insertItem(cardsAdapter, headerCount);
                if(cardsAdapter.getAdapter() instanceof VoyagerClubAdapter) {
                    // The adapter's selected position becomes selectedCardIndex, and a scroll to
                    // it is posted with a 250 ms delay.
                    selectedCardIndex = ((VoyagerClubAdapter)cardsAdapter.getAdapter()).getSelectedPosition();

                    new Handler().postDelayed(this::scrollToSelected, 250);
                }else{
                    // Only reached when the carousel's adapter is not a VoyagerClubAdapter.
                    selectedCardIndex = 0;
                }
                if (MscApplication.isTablet()) {
                    // On tablets the benefits listener is set here because it needs the cards, and
                    // the immediate call shows the selected card's description.
                    tabBenefits.setOnClickListener((view) ->

                            showCardDescription(club, recyclerView, view));
                    tabBenefits.callOnClick();
                }
            }

            @Override
            protected boolean submit() {
                MscApplication.getConfiguration().getStrategy().requestClubCards(getPresenter(), this);
                return false;
            }
        }.start();


    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must provide text1 to text4 for the tabs, which initRecyclerView looks up
        // through getView().
        return inflater.inflate(R.layout.fragment_msc_voyager_club, container, false);
    }


    @Override
    public void onResume() {
        super.onResume();
        FragmentHelper.setListFlag(false, this);
        FragmentHelper.configureToolbarWithColor(false, null, null, getString(R.string.profile_voyager_club), this, R.color.sand_information);
        // Passenger data is refreshed on every resume.
        getProfileMaster().refreshPassenger();
        FragmentUtils.requestFocusOnUiThread(this);
    }

}
