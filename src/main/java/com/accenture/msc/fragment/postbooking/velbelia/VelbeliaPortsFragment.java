/*
 * Lists the cruise itinerary's ports so the user can pick one and browse its excursions. On the
 * first view creation it loads the itinerary through the app strategy, builds the row list in
 * populatePorts and hands it to PortsAdapter; later view creations reuse that list. When the
 * itinerary has a package, a second request may insert a package row. Tapping a row either opens
 * that package or loads the port's excursions, which showExcursions stores in the shared booking
 * state before moving to the excursion list.
 */
package com.accenture.msc.fragment.postbooking.velbelia;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.accenture.msc.MscApplication;
import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.custom.MscFadingRecyclerView;
import com.accenture.msc.model.velbelia.Itinerary;
import com.accenture.msc.model.velbelia.ItineraryValretia;
import com.accenture.msc.model.velbelia.ItineraryPort;
import com.accenture.msc.model.velbelia.VelbeliaExcursions;
import com.accenture.msc.model.velbelia.VelbeliaPackage;
import com.msccruises.mscforme.R;

import app.adapter.InflatingAdapter;
import app.fragment.BaseMasterFragment;
import app.fragment.NavigationFormFragment;
import app.navigation.DialogHelper;
import app.navigation.FragmentHelper;
import app.velbelia.ui.ItineraryPortAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VelbeliaPortsFragment extends NavigationFormFragment {
    /**
     * Rows shown by the adapter, in display order. The list is kept across view recreation, so
     * returning to this screen skips the itinerary request.
     */
    private List<ItineraryPort> ports;
    /**
     * Package from the last package response that had an id, name and thumbnail; it is read when
     * the package row is tapped.
     */
    private VelbeliaPackage velbeliaPackage;
    private MscFadingRecyclerView recyclerView;

    /**
     * This is the booking state shared by the velbelia flow. It is looked up again on every call.
     */
    public VelbeliaFlowFragment.VelbeliaBookingState getViewModel() {
        return VelbeliaFlowFragment.findBookingState(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The view is inflated without attaching it to the container, because a fragment must
        // return a detached view.
        return layoutInflater.inflate(R.layout.fragment_recycler_with_border, viewGroup, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentHelper.configureToolbar(false, BaseMasterFragment.HeaderButton.FILTERTOTAL, null, getString(R.string.excursions), this);
        if (MscApplication.getInstance().getStrategy().isSwipeRefreshEnabled()) {
            FragmentHelper.setSwipeRefreshing(true, this);
        }
        FragmentHelper.setListFlag(false, this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        MscFadingRecyclerView mscFadingRecyclerView = (MscFadingRecyclerView) view.findViewById(android.R.id.list);
        this.recyclerView = mscFadingRecyclerView;
        // Resets the shared filter mode to FILTER_TOTAL each time this list is created, replacing
        // the NO_FILTERS value that showExcursions sets.
        getViewModel().setFilterType(VelbeliaFilterFragment.FilterMode.FILTER_TOTAL);
        this.recyclerView.setLayoutManager(MscApplication.getInstance().getStrategy().createLayoutManager(getContext()));
        // An empty list counts as not loaded, so an itinerary with no listable ports is requested
        // again on every view creation.
        if (this.ports == null || this.ports.isEmpty()) {
            new SpinnerRequestListener<Itinerary>(this) {
                @Override
                protected boolean submit() {
                    MscApplication.getInstance().getStrategy().loadItinerary(VelbeliaPortsFragment.this.getPresenter(), this, true);
                    return true;
                }

                @Override
                public void onResponse(@NonNull Itinerary itinerary) {
                    super.onResponse(itinerary);
                    // The itinerary arrives here after the request and is passed on to build the
                    // rows.
                    VelbeliaPortsFragment.this.populatePorts(itinerary);
                }
            }.start();
        } else {
            this.recyclerView.setAdapter(new PortsAdapter(this.ports));
        }
    }

    private void populatePorts(@NonNull Itinerary itinerary) {
        // Rebuilds the list from scratch; the optional all-ports row always comes first.
        this.ports = new ArrayList<>();
        if (MscApplication.getInstance().getStrategy().isAllPortsEnabled()) {
            this.ports.add(getViewModel().defaultAllPortsItinerary());
        }
        // When only upcoming ports are shown, listing starts at the current day
        boolean listPorts = !MscApplication.getInstance().getStrategy().showOnlyUpcomingPorts();
        // Maps each port code to its first listed occurrence, which is how later visits to the
        // same port are detected.
        HashMap portsByCode = new HashMap<>();
        final List uniquePorts = new ArrayList<>();
        for (ItineraryPort itineraryPort : itinerary.getChildren()) {
            // Once the current day is reached, every following port is listed; with upcoming-only
            // ports, the days before it are skipped.
            if (itineraryPort.isCurrentDay()) {
                listPorts = true;
            }
            // Sea days never get a row. For example, the codes A, sea, B, A give the rows A and B,
            // with A flagged cumulative by its second visit.
            if (listPorts && !itineraryPort.isSeaDay()) {
                // A port visited more than once is listed once and marked as cumulative
                ItineraryPort existingPort = (ItineraryPort) portsByCode.get(itineraryPort.getCode());
                if (existingPort == null) {
                    portsByCode.put(itineraryPort.getCode(), itineraryPort);
                    uniquePorts.add(itineraryPort);
                } else {
                    existingPort.setComulativePort(true);
                }
            }
        }
        // Valretia itineraries never get the package entry, even when the itinerary has one.
        if (itinerary instanceof ItineraryValretia) {
            this.ports.addAll(uniquePorts);
            this.recyclerView.setAdapter(new PortsAdapter(this.ports));
            return;
        }
        if (itinerary.hasPackage()) {
            // The ports are shown at once, without waiting for the package request.
            this.ports.addAll(uniquePorts);
            this.recyclerView.setAdapter(new PortsAdapter(this.ports));
            new SpinnerRequestListener<VelbeliaPackage>(this) {
                @Override
                protected boolean submit() {
                    VelbeliaPortsFragment.this.getPresenter().getVelbeliaApi().loadVelbeliaPackage(this);
                    return true;
                }

                @Override
                public void onResponse(@NonNull VelbeliaPackage velbeliaPackage) {
                    super.onResponse(velbeliaPackage);
                    // The package row is added only when id, name and thumbnail are all present;
                    // otherwise the adapter is reset with the ports alone.
                    if (velbeliaPackage.getId() != null && velbeliaPackage.getName() != null && velbeliaPackage.getThumbnail() != null) {
                        ItineraryPort packagePort = new ItineraryPort(velbeliaPackage.getName(), velbeliaPackage.getThumbnail(), "EXPLORERPACKAGE");
                        // Inserts the package row just before the first port, which puts it after
                        // the all-ports row when that row exists. With the all-ports row and 4
                        // ports the list has 5 entries, so the package goes to index 5 - 4 = 1.
                        VelbeliaPortsFragment.this.ports.add(VelbeliaPortsFragment.this.ports.size() - uniquePorts.size(), packagePort);
                        VelbeliaPortsFragment.this.velbeliaPackage = velbeliaPackage;
                    }
                    VelbeliaPortsFragment velbeliaPortsFragment = VelbeliaPortsFragment.this;
                    // A new adapter is set instead of notifying the old one, so the inserted row
                    // appears.
                    velbeliaPortsFragment.recyclerView.setAdapter(velbeliaPortsFragment.new PortsAdapter(velbeliaPortsFragment.ports));
                }
            }.start();
            return;
        }
        // Itineraries without a package show only the ports.
        this.ports.addAll(uniquePorts);
        this.recyclerView.setAdapter(new PortsAdapter(this.ports));
    }

    private class PortsAdapter extends ItineraryPortAdapter {
        private PortsAdapter(List<ItineraryPort> list) {
            super(list);
        }

        private void showExcursions(VelbeliaExcursions velbeliaExcursions) {
            // A null or empty result shows a no-results message and keeps the user on this screen.
            if (velbeliaExcursions == null || velbeliaExcursions.isEmpty()) {
                DialogHelper.createBuilder(VelbeliaPortsFragment.this.getContext()).setMessageRes(R.string.excursion_no_result).setCallback(null).show();
                return;
            }
            VelbeliaPortsFragment.this.getViewModel().setExcursions(velbeliaExcursions);
            // Clears any package left from an earlier package tap and switches the filter to
            // NO_FILTERS before navigating.
            VelbeliaPortsFragment.this.getViewModel().setVelbeliaPackage(null);
            VelbeliaPortsFragment.this.getViewModel().setFilterType(VelbeliaFilterFragment.FilterMode.NO_FILTERS);
            VelbeliaPortsFragment.this.navigateToDestination(R.id.action_velbeliaPortsFragment_to_velbeliaExcursionListFragment);
        }

        @Override
        protected void onItemClick(InflatingAdapter.InflatingHolder inflatingHolder, View view, int position) {
            super.onItemClick(inflatingHolder, view, position);
            final ItineraryPort itineraryPort = getPorts().get(position);
            // The package row sends no request. It hands the stored package to the booking state
            // and opens the explorer pack card.
            if (itineraryPort.getCode().equals("EXPLORERPACKAGE")) {
                VelbeliaPortsFragment.this.getViewModel().setVelbeliaPackage(velbeliaPackage);
                VelbeliaPortsFragment.this.navigateToDestination(R.id.action_velbeliaPortsFragment_to_velbeliaExplorerPackCardFragment);
                return;
            }
            new SpinnerRequestListener<VelbeliaExcursions>(VelbeliaPortsFragment.this) {
                @Override
                public void onResponse(@NonNull VelbeliaExcursions velbeliaExcursions) {
                    super.onResponse(velbeliaExcursions);
                    PortsAdapter.this.showExcursions(velbeliaExcursions);
                }

                @Override
                protected boolean submit() {
                    // The selected port is stored before the request is sent, so it is already in
                    // the booking state when the results arrive.
                    VelbeliaPortsFragment.this.getViewModel().setSelectedPort(itineraryPort);
                    // This code loads every excursion; any other code loads only that port's
                    // excursions.
                    if (itineraryPort.getCode().equals("com.accenture.msc.fragment.postbooking.velbelia.ALLPORTS")) {
                        MscApplication.getInstance().getStrategy().loadAllExcursions(VelbeliaPortsFragment.this.getPresenter(), this);
                        return true;
                    }
                    MscApplication.getInstance().getStrategy().loadPortExcursions(VelbeliaPortsFragment.this.getPresenter(), this, itineraryPort);
                    return true;
                }
            }.start();
        }
    }
}
