/*
 * Shows one of the club information screens, chosen by the profile master's info type. For FAQ,
 * terms and point collection, it sets the toolbar and starts a request whose response becomes the
 * list adapter through a profile master builder. For INFO it builds the list locally and returns
 * without a request, and any other type shows nothing. addParams supplies a short key and a
 * screenGa label for the same three request-backed types.
 */
package com.accenture.msc.fragment.postbooking.personalinfo;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ListSection;
import app.fragment.BaseScreenFragment;
import app.navigation.FragmentHelper;
import app.params.ParamsProvider;

import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.model.faq.Faqs;
import com.accenture.msc.model.personalinfo.MscVoyagerClub;
import com.msccruises.mscforme.R;

import java.util.List;

/**
 * It is a wrapper class that depending
 * on the input type shows a different substitute
 */
public class VoyagerClubFragment extends BaseScreenFragment implements ParamsProvider {

    private ProfileMasterFragment.ProfileContentBuilder getProfileMaster() {
        return ProfileMasterFragment.getProfileContent(this);
    }

    public static VoyagerClubFragment create() {
        return new VoyagerClubFragment();
    }

    @Override
    public void addParams(List<Object> list) {
        // Example: FAQ adds "faq" and then "Member Faq"; INFO and any other type return before
        // anything is added.
        String screenGa;
        switch (getProfileMaster().getInfoType()) {
            case FAQ:
                list.add("faq");
                screenGa = "Member Faq";
                break;
            case TANDC:
                list.add("TC");
                screenGa = "Member TC";
                break;
            case COLLECTPOINT:
                list.add("points");
                screenGa = "Member points info";
                break;
            default:
                return;
        }

        list.add(screenGa);
    }

    @Override
    protected void initRecyclerView(final RecyclerView recyclerView, Bundle savedInstanceState) {
        // Assigned only in the three request cases. INFO and default return early, so the start
        // call at the end runs only for those three.
        SpinnerRequestListener spinnerRequestListener;
        switch (getProfileMaster().getInfoType()) {
            case FAQ:
                FragmentHelper.configureToolbarWithColor(
                        false,
                        null,
                        null,
                        getString(R.string.voyager_club_faq),
                        this,
                        R.color.sand_information
                );

                spinnerRequestListener = new SpinnerRequestListener<Faqs>(this) {

                    @Override
                    public void onResponse(Faqs content) {
                        super.onResponse(content);
                        // FAQ responses go through buildFaqCategories, while terms responses of
                        // the same Faqs type go through buildFaqList.
                        recyclerView.setAdapter(getProfileMaster().buildFaqCategories(content));
                    }

                    @Override
                    protected boolean submit() {
                        getPresenter().getBookingInfo().getVoyagerClubFaq(this);
                        return true;
                    }
                };
                break;

            case TANDC:
                FragmentHelper.configureToolbarWithColor(
                        false,
                        null,
                        null,
                        getString(R.string.voyager_club_tec),
                        this,
                        R.color.sand_information
                );

                spinnerRequestListener = new SpinnerRequestListener<Faqs>(this) {
                    @Override
                    public void onResponse(Faqs content) {
                        super.onResponse(content);
                        recyclerView.setAdapter(getProfileMaster().buildFaqList(content));
                    }

                    @Override
                    protected boolean submit() {
                        getPresenter().getBookingInfo().getVoyagerClubTec(this);
                        return true;
                    }
                };
                break;

            case COLLECTPOINT:
                FragmentHelper.configureToolbarWithColor(
                        false,
                        null,
                        null,
                        getString(R.string.how_to_collect_points),
                        this,
                        R.color.sand_information
                );

                spinnerRequestListener = new SpinnerRequestListener<MscVoyagerClub.ClubPointCollections>(this) {
                    @Override
                    public void onResponse(MscVoyagerClub.ClubPointCollections clubPointCollections) {
                        super.onResponse(clubPointCollections);
                        recyclerView.setAdapter(getProfileMaster().buildPointsList(true, clubPointCollections));
                    }

                    @Override
                    protected boolean submit() {
                        getPresenter().getBookingInfo().getVoyagerPointCollections(this);
                        return true;
                    }
                };
                break;

            case INFO:
                FragmentHelper.configureToolbarWithColor(
                        false,
                        null,
                        null,
                        getString(R.string.what_is_voyager_club),
                        this,
                        R.color.sand_information
                );

                ListSection listSection = new ListSection();
                // The info content is built at once into a ListSection and set directly, so this
                // type never waits on a request.
                getProfileMaster().addVoyagerClubInfo(listSection, true);
                recyclerView.setAdapter(listSection);
                return;
            default:
                return;
        }

        spinnerRequestListener.start();
    }

    @Override
    public void onResume() {
        // The toolbar is not set here, because each info type sets its own in initRecyclerView.
        super.onResume();
        FragmentHelper.setListFlag(false, this);
        FragmentUtils.requestFocusOnUiThread(this);
    }
}
