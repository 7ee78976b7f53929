/*
 * Hosts the crew guest-search navigation flow and owns the SearchState that its child screens
 * read. When its view is created it builds a fresh SearchState from its fields and navigation
 * arguments, then installs the search passenger flow graph on its nav host. Child fragments reach
 * the state and the host callback through the static lookups. These walk up the parent-fragment
 * chain from the calling fragment, counting that fragment itself, and return null when nothing
 * matches.
 */
package com.accenture.msc.fragment.crewFragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavGraph;

import com.accenture.base.util.Logger2;
import com.accenture.msc.model.login.LoginResponse;
import com.msccruises.mscforme.R;

import app.account.ShipApiClient;
import app.common.BaseFragment;
import app.crew.CrewSearchMasterFragmentArgs;
import app.fragment.NavHostBaseFragment;
import app.postbooking.PostBookingMainFragment;

import java.util.ArrayList;
import java.util.List;

public class CrewSearchMasterFragment extends NavHostBaseFragment {

    /**
     * Returns the result callback of the nearest SearchHost at or above the given fragment. The
     * result is null when nothing in the chain implements SearchHost, and the host's own
     * getResultCallback may also return null.
     */
    public static SearchHost.HostCallback findSearchCallback(Fragment fragment){
        Fragment parent = fragment;
        if(!(parent instanceof SearchHost)) {
            while ((parent = parent.getParentFragment()) != null){
                if(parent instanceof SearchHost){
                    break;
                }
            }
            if(parent == null) return null;
        }
        return ((SearchHost) parent).getResultCallback();
    }

    /**
     * Uses the same upward walk as findSearchCallback, but looks for the nearest
     * CrewSearchMasterFragment, so a master passed in returns itself.
     */
    public static CrewSearchMasterFragment findMasterFragment(BaseFragment fragment){
        Fragment parent = fragment;
        if(!(parent instanceof CrewSearchMasterFragment)){
            while ((parent = parent.getParentFragment()) != null){
                if(parent instanceof CrewSearchMasterFragment){
                    break;
                }
            }
            if(parent == null) return null;
        }
        return (CrewSearchMasterFragment) parent;
    }

    /**
     * Null when no master is an ancestor, or when the master has not yet built its state in
     * onViewCreated.
     */
    public static SearchState findSearchState(final BaseFragment fragment) {
        CrewSearchMasterFragment master = findMasterFragment(fragment);
        return master != null ? master.getSearchState() : null;
    }

    @Override
    public PostBookingMainFragment.Section getSection() {
        return null;
    }

    @Override
    public CrewFragment.TabSection getTabSection() {
        return CrewFragment.TabSection.SECTION_CREW;
    }

    /**
     * Called by the result screen after a login to continue the flow. That caller passes
     * restricted as false when the master sits under PostBookingMainFragment and as true
     * otherwise.
     */
    public interface SearchCallback {
        void onProceed(final BaseFragment<ShipApiClient> fragment, final boolean restricted);
    }

    /**
     * Mutable state shared by the screens of one search: the target fragment, a destination id to
     * navigate to, the guest list, the continue callback and the confirmed flag. getLoginResponses
     * returns the live list rather than a copy, so callers fill and reorder it in place.
     */
    public static class SearchState {

        private Fragment fragment;

        private Integer selectionIndex;
        private List<LoginResponse> loginResponses;
        private SearchCallback callback;

        private boolean confirmed;
        private boolean restricted;

        public SearchState(){
            loginResponses = new ArrayList<>();
        }

        public Fragment getFragment() { return fragment; }
        public Integer getSelectionIndex() { return selectionIndex; }
        public List<LoginResponse> getLoginResponses() { return loginResponses; }
        public SearchCallback getCallback() { return callback; }
        public boolean isConfirmed() { return confirmed; }
        public boolean isRestricted() { return restricted; }

        public void setConfirmed(boolean confirmed) { this.confirmed = confirmed; }
        public void setFragment(Fragment fragment) { this.fragment = fragment; }

        public void setSelectionIndex(Integer selectionIndex) { this.selectionIndex = selectionIndex; }

        public void setCallback(SearchCallback callback) { this.callback = callback; }
    }

    private SearchCallback searchCallback;
    private boolean fromSearch=false;
    private SearchState searchState;

    private Fragment hostFragment;

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        // The state is rebuilt only when isStopped() holds; otherwise the existing searchState is
        // kept.
        if (isStopped()) {
            searchState = new SearchState();
            searchState.setFragment(hostFragment);
            searchState.setConfirmed(fromSearch);
            searchState.setCallback(searchCallback);

            try {
                CrewSearchMasterFragmentArgs args = CrewSearchMasterFragmentArgs.fromBundle(requireArguments());
                searchState.setSelectionIndex(args.getDestination());
                // checkMandatory replaces the fromSearch value set above. If the arguments are
                // absent or fail to parse, the exception message is only logged, the state keeps
                // its field-based values, and the graph is still applied.
                searchState.setConfirmed(args.isCheckMandatory());
            }
            catch (final Exception exception){
                Logger2.debug(exception.getMessage());
            }
            applyNavGraph();
        }
    }

    public SearchState getSearchState() {
        return searchState;
    }

    /**
     * Does nothing when masterNavHost is null. Setting a graph moves the nav controller to that
     * graph's start destination.
     */
    protected void applyNavGraph(){
        if(this.masterNavHost!=null){
            NavGraph graph = this.masterNavHost.getNavController().getNavInflater().inflate(R.xml.search_passenger_flow_nav);
            this.masterNavHost.getNavController().setGraph(graph);
        }
    }
}
