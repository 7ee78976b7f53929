/*
 * Shows the spa treatments that match the booking state's filter and opens a treatment card when
 * one is tapped. On the first view creation it runs a spinner-backed search through the
 * presenter's wellness manager, keeps the result in a field and builds the list from it; later
 * view creations on the same fragment instance reuse the kept result without searching again. A
 * tap loads the treatment detail through the configuration strategy, and a non-null detail is
 * written to the booking state before navigating. Smartphone and other layouts differ in the
 * header row and in the extra greeting and count texts.
 */
package com.accenture.msc.fragment.postbooking.wellness;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.MscApplication;
import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.custom.MscFadingRecyclerView;
import com.accenture.msc.model.wellness.WellnessTreatment;
import com.accenture.msc.model.wellness.WellnessTreatments;
import com.msccruises.mscforme.R;

import app.adapter.InflatingAdapter;
import app.fragment.BaseMasterFragment;
import app.fragment.NavigationFormFragment;
import app.navigation.DialogHelper;
import app.navigation.FragmentHelper;
import lists.TreatmentListAdapter;

public class WellnessFilterResultFragment extends NavigationFormFragment {

    /**
     * Search result kept across view recreation; null until the first search response arrives, and
     * it decides whether onViewCreated searches again.
     */
    private WellnessTreatments treatments;

    /**
     * The booking state is shared by the wellness fragments and looked up from this fragment on
     * every call, so filter and treatment are read from and written to one place.
     */
    public WellnessBookingFragment.WellnessBookingState getViewModel() {
        return WellnessBookingFragment.findBookingState(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_wellness_reservation_7_10, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentHelper.setListFlag(false, this);
        // An unfiltered search shows the FILTERTOTAL header button, and any active criterion shows
        // CHANGEFILTER instead.
        BaseMasterFragment.HeaderButton button = getViewModel().getFilter().isNoFiltered() ? BaseMasterFragment.HeaderButton.FILTERTOTAL : BaseMasterFragment.HeaderButton.CHANGEFILTER;
        FragmentHelper.configureToolbar(true, button, null, getResources().getString(R.string.spa), this);

        FragmentUtils.requestFocusOnUiThread(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Only the first view creation queries the server; returning to this screen with the
        // fragment kept rebuilds the list from the cached result.
        if (treatments == null) {
            SpinnerRequestListener<WellnessTreatments> listener = new SpinnerRequestListener<WellnessTreatments>(this) {
                @Override
                public void onResponse(WellnessTreatments treatments) {
                    super.onResponse(treatments);
                    // Stored before the list is built, so a later view creation takes the else
                    // branch and reuses it.
                    WellnessFilterResultFragment.this.treatments = treatments;
                    setupList(treatments, view);
                }

                @Override
                protected boolean submit() {
                    // The filter is read when the request is submitted, and the wellness manager
                    // reports back to this same listener.
                    WellnessFilterResultFragment.this.getPresenter()
                            .getWellnessManager()
                            .searchTreatments(getViewModel().getFilter(), this);
                    return true;
                }
            };
            listener.start();
        } else {
            setupList(treatments, view);
        }

    }

    private void setupList(WellnessTreatments treatments, View view) {
        MscFadingRecyclerView list = view.findViewById(android.R.id.list);
        // The layout manager comes from the configuration strategy rather than being fixed here.
        list.getRecyclerView().setLayoutManager(MscApplication.getConfiguration().getStrategy().createLayoutManager(getContext()));

        // The smartphone adapter is built with true and has a header row at position 0; the other
        // adapter is built with false, and its positions map straight onto the treatments.
        if (MscApplication.isSmartphone()) {
            list.getRecyclerView().setAdapter(new TreatmentListAdapter(treatments, this, true) {
                @Override
                protected void onItemClick(InflatingAdapter.InflatingHolder holder, View view, int position) {
                    super.onItemClick(holder, view, position);
                    int itemPositionWithoutHeader = position;
                    // index 0 holds the header
                    if (itemPositionWithoutHeader != 0) {
                        // The header offset is removed: a tap at position 3 opens
                        // treatments.get(2), and a tap on position 0 opens nothing.
                        WellnessTreatment treatment = treatments.get(itemPositionWithoutHeader - 1);
                        openTreatmentCard(treatment);
                    }
                }
            });
        } else {
            // Outside the smartphone branch, the greeting and the result count are filled below by
            // replacing {firstname} and {total}; for example, 5 treatments turn {total} into 5.
            list.getRecyclerView().setAdapter(new TreatmentListAdapter(treatments, this, false) {
                @Override
                protected void onItemClick(InflatingAdapter.InflatingHolder holder, View view, int position) {
                    int itemPositionWithoutHeader = position;
                    // No header here, so a tap at position 2 opens treatments.get(2).
                    WellnessTreatment treatment = treatments.get(itemPositionWithoutHeader);
                    openTreatmentCard(treatment);
                }
            });

            ((TextView) view
                    .findViewById(R.id.wc_hi_customer))
                    .setText(getString(R.string.velbelia_hi).replace("{firstname}", MscApplication.getLoggedAccount().identity.getFirstNameOrOtherName()));
            ((TextView) view
                    .findViewById(R.id.wc_number_package))
                    .setText(getString(R.string.wellness_filter_result).replace("{total}", String.valueOf(treatments.size())));
        }

    }

    /**
     * Loads the full detail of the tapped list item through the strategy before the card is shown.
     */
    private void openTreatmentCard(WellnessTreatment selectedTreatment) {
        SpinnerRequestListener<WellnessTreatment> listener = new SpinnerRequestListener<WellnessTreatment>(this) {
            @Override
            public void onResponse(WellnessTreatment treatment) {
                super.onResponse(treatment);
                // A null detail leaves the booking state unchanged and shows the no-result dialog
                // instead of navigating.
                if (treatment == null) {
                    DialogHelper.createBuilder(getContext()).setMessage(R.string.spa_treatments_no_result).setPositiveListener(null).show();
                } else {
                    // The loaded detail, not the list item, is stored as both the current and the
                    // selected treatment.
                    getViewModel().setTreatment(treatment);
                    getViewModel().setSelectedTreatment(treatment);
                    navigateToDestination(R.id.action_wellnessFilterResultFragment_to_wellnessTreatmentCardFragment);
                }
            }

            @Override
            protected boolean submit() {
                MscApplication.getConfiguration().getStrategy().loadTreatmentDetail(getPresenter(), selectedTreatment, this);
                return true;
            }
        };
        listener.start();
    }
}
