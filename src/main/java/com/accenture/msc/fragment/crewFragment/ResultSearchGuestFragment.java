/*
 * Lists the guests held in the enclosing search's SearchState and logs the crew member in as the
 * tapped guest. A tap runs a spinner-backed request: in restricted searches the existing
 * LoginResponse is used directly, and otherwise a crew login is sent for the guest's login. On
 * success the screen does one of three things. It opens CrewFragment in the activity, continues
 * through navigateAfterLogin, or first asks the nearest SearchHost callback and goes back to the
 * master if that callback refuses. All flow data comes from getSearchState, which walks up to
 * CrewSearchMasterFragment on every call.
 */
package com.accenture.msc.fragment.crewFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.accenture.base.util.FragmentUtils;
import com.accenture.base.util.Logger2;
import com.accenture.msc.MscApplication;
import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.custom.UserView;
import com.accenture.msc.model.login.CrewLoginData;
import com.accenture.msc.model.login.LoginResponse;
import com.accenture.msc.model.passenger.Passenger;
import com.msccruises.mscforme.R;

import app.adapter.InflatingAdapter;
import app.fragment.NavHostBaseFragment;
import app.fragment.NavigationFormFragment;
import app.navigation.DateUtils;
import app.navigation.FragmentHelper;
import app.navigation.NavigationUtils;
import app.postbooking.PostBookingMainFragment;
import app.ui.base.ToolbarActivity;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class ResultSearchGuestFragment extends NavigationFormFragment {

    /**
     * Callers here require this fragment to sit inside a master that has already built its state.
     */
    private CrewSearchMasterFragment.SearchState getSearchState(){
        return CrewSearchMasterFragment.findSearchState(this);
    }

    private void openGuestLogin(final LoginResponse loginResponse){
        new SpinnerRequestListener<LoginResponse>(this){
            @Override
            public void onResponse(final LoginResponse response) {
                super.onResponse(response);
                MscApplication.getDeepLinkManager().clear();

                CrewFragment fragment = FragmentHelper.findCrewHost(ResultSearchGuestFragment.this);
                if (fragment != null){
                    fragment.showPaxLayout();
                }

                // A state with no target fragment, no callback and no destination means no
                // follow-up flow was set up. In that case the crew section is shown directly and
                // the toolbar is hidden.
                if (getSearchState().getFragment() == null && getSearchState().getCallback() == null
                    && getSearchState().getSelectionIndex() == null){
                    ToolbarActivity activity = (ToolbarActivity) getActivity();
                    if(activity != null) {
                        activity.setToolbarVisible(false);
                        activity.showFragmentOfType(CrewFragment.class);
                    }
                }
                else {
                    // Unconfirmed searches continue at once. Confirmed ones need the host's
                    // approval first, and when there is no host callback the flow returns to the
                    // master.
                    if (!getSearchState().isConfirmed()) {
                        navigateAfterLogin();
                    } else {
                        SearchHost.HostCallback callback = CrewSearchMasterFragment.findSearchCallback(ResultSearchGuestFragment.this);
                        if(callback == null){
                            goBackToMaster();
                        }else {
                            callback.onResult(this::onProceedResult);
                        }
                    }
                }
            }
            // Receives the host's answer: true continues the flow, and false goes back to the
            // master.
            private void onProceedResult(final Boolean proceed){
                if(proceed == true){
                    navigateAfterLogin();
                }
                else {
                    goBackToMaster();
                }
            }

            @Override
            protected boolean submit() {
                if(getSearchState().isRestricted()){
                    onResponse(loginResponse);
                    return false;
                }
                else {
                    final CrewLoginData crewLoginData = new CrewLoginData(false, loginResponse.getLoggedAccount().identity.getLogin());
                    getPresenter().getLoginApi().loginCrew(crewLoginData, this);

                    return true;
                }
            }
        }.start();
    }

    /**
     * Pops the master's own navigation stack when it has a current destination. Otherwise, or when
     * there is no master, it pops the parent fragment instead.
     */
    private void goBackToMaster(){
        NavHostBaseFragment fragment =  CrewSearchMasterFragment.findMasterFragment(ResultSearchGuestFragment.this);
        if(fragment == null || !fragment.hasCurrentDestination()){
            FragmentHelper.popParentFragment(getParentFragment());
        }
        else{
            fragment.getNavController().popBackStack();
        }
    }

    /**
     * Chooses where to go after a successful login. With no destination id, the route depends on
     * the master's parent and on whether a callback exists; with an id, the master's nav
     * controller navigates to it.
     */
    private void navigateAfterLogin(){
        CrewSearchMasterFragment master = CrewSearchMasterFragment.findMasterFragment(ResultSearchGuestFragment.this);
        if(getSearchState().getSelectionIndex() == null) {
            if(master != null) {
                // Under PostBookingMainFragment, the stored fragment is opened with an animation
                // from this screen. If a callback exists, it receives this screen instead, with
                // restricted set to false.
                if (master.getParentFragment() instanceof PostBookingMainFragment) {
                    if (getSearchState().getCallback() == null) {
                        FragmentUtils.navigateAnimated(this, getSearchState().getFragment());
                    } else {
                        getSearchState().getCallback().onProceed(ResultSearchGuestFragment.this, false);
                    }
                } else if (getSearchState().getCallback() == null) {
                    FragmentUtils.navigateSimpleSafely(master, getSearchState().getFragment());
                } else {
                    try {
                        getSearchState().getCallback().onProceed(master, true);
                    }catch (Exception exception){
                        Logger2.logException(exception);
                    }
                }
            }
            else{
                goBackToMaster();
            }
        }
        else{
            NavigationUtils.navigateSafely(master, master.getNavController(),
                    getSearchState().getSelectionIndex());
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_result_search_guest, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The toolbar is hidden again on every resume, not only when the view is created.
        if(getActivity() instanceof ToolbarActivity){
            ((ToolbarActivity) getActivity()).setToolbarVisible(false);
        }
        CrewFragment fragment = FragmentHelper.findCrewHost(ResultSearchGuestFragment.this);
        if (fragment != null){
            fragment.setTitle(getString(R.string.title_action_crew));
        }
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        RecyclerView recyclerView = view.findViewById(R.id.wc_recycle);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false));
        // The adapter receives the live SearchState list, which its constructor sorts in place.
        recyclerView.setAdapter(new GuestAdapter(getSearchState().getLoginResponses()));
    }

    private class GuestAdapter extends InflatingAdapter {

        private final SimpleDateFormat dateFormat = DateUtils.getDateFormat9();
        private final List<LoginResponse> guests;

        /**
         * Orders guests by last name, then by first or other name, then by age. Equal last names,
         * including both null, fall through to the first-name comparison. A null last name sorts
         * before any non-null one; for example, null against a set name returns -1.
         */
        private static int compareByName(final LoginResponse r, final LoginResponse r2){
            Passenger p = r.getLoggedAccount().identity, p2 = r2.getLoggedAccount().identity;
            if(Objects.equals(p.getLastNameOrNull(), p2.getLastNameOrNull()))
            {
                if(p.getFirstNameOrOtherName().equals(p2.getFirstNameOrOtherName()))
                {
                    return Integer.compare(p.getAge(), p2.getAge());
                }
                return p.getFirstNameOrOtherName().compareTo(p2.getFirstNameOrOtherName());
            }
            if(p.getLastNameOrNull() == null || p2.getLastNameOrNull() == null)
            {
                return p.getLastNameOrNull() == null ? -1 : 1;
            }
            return p.getLastNameOrNull().compareTo(p2.getLastNameOrNull());
        }

        public GuestAdapter(List<LoginResponse> list){
            // Collections.sort reorders the passed list itself, so the shared SearchState list
            // stays in this order after the adapter is created.
            Collections.sort(list, GuestAdapter::compareByName);
            this.guests = list;
        }

        @Override
        public void onBindViewHolder(InflatingHolder holder, int position) {
            super.onBindViewHolder(holder, position);

            Passenger passenger = guests.get(position).getLoggedAccount().identity;
            holder.findTextView(R.id.wc_name).setText(passenger.getNickName());

            if(passenger.getBirthDate() != null) {
                holder.findTextView(R.id.wc_bdate).setText(dateFormat.format(passenger.getBirthDate()));
            } else {
                holder.findTextView(R.id.wc_bdate).setText("");
            }

            UserView userView = (UserView) holder.findView(R.id.item_user_progress_bar);
            userView.setImageUrl(passenger.getPicture());
            userView.setProgressBarColorInt(R.color.accent);
            userView.setProgress(100);

            TextView cabinNumber = holder.findTextView(R.id.wc_cabin);
            cabinNumber.setVisibility(View.VISIBLE);
            holder.findTextView(R.id.wc_manage).setVisibility(View.VISIBLE);

            // The cabin line is filled only when the configuration enables cabin numbers and the
            // guest has one; otherwise it stays visible but empty. The {cabinNumber} placeholder
            // in the string resource is replaced by the number.
            if(MscApplication.getConfiguration().getStrategy().isCabinNumberEnabled() && passenger.getCabinNumber() != null){
                cabinNumber.setText(getString(R.string.cabin_number)
                        .replace("{cabinNumber}", passenger.getCabinNumber()));
            } else {
                cabinNumber.setText("");
            }

            // The embark code and check box views of the row layout are hidden for search results.
            holder.findView(R.id.wc_embark_code_image).setVisibility(View.GONE);
            holder.findView(R.id.wc_embark_code).setVisibility(View.GONE);
            holder.findView(R.id.wc_check_box1).setVisibility(View.GONE);
        }

        @Override
        protected void onItemClick(InflatingHolder holder, View view, int position) {
            super.onItemClick(holder, view, position);

            // Each tap starts a new login for that guest.
            openGuestLogin(guests.get(position));
        }

        @Override
        public int getItemCount() {
            return guests.size();
        }

        @Override
        public int getItemViewType(int position) {
            return R.layout.view_customer_information;
        }
    }
}
