/*
 * Lists the passengers found by the last search and adds the one the user taps. It reads the
 * search info and the results that the search screens stored on the session. Each tap runs through
 * checkAndAddPassenger, and on success the session is told about the passenger and the flow is
 * closed. The screen also reports a tag naming the kind of booking flow the session belongs to.
 */
package com.accenture.msc.fragment.postbooking.add_passenger;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.InflatingAdapter;
import app.valralia.ValraliaBookingMasterFragment;
import app.fragment.NavHostBaseFragment;
import app.fragment.NavigationFormFragment;
import app.navigation.FragmentHelper;
import app.restaurant.RestaurantMasterFragment;

import app.params.ParamsProvider;

import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.custom.UserView;
import com.accenture.msc.fragment.postbooking.velbelia.VelbeliaFlowFragment;
import com.accenture.msc.model.Aggregation;
import com.accenture.msc.model.passenger.PassengerInfoSearch;
import com.accenture.msc.model.passenger.PassengerWrapper;
import com.msccruises.mscforme.R;

import java.util.List;

public class SearchPassengerResultFragment extends NavigationFormFragment implements ParamsProvider {

    public SearchPassengerResultFragment(){
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search_passenger_result,container,false);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The search info must already be set; both search screens store it before navigating
        // here.
        PassengerInfoSearch info = getSession().getSearchInfo();
        ((TextView)view.findViewById(R.id.name)).setText(info.getName());
        ((TextView)view.findViewById(R.id.surname)).setText(info.getSurname());
        ((TextView)view.findViewById(R.id.cabin_number)).setText(info.getCabinNumber());
        view.findViewById(R.id.search_button).setOnClickListener(this::onSearchAgain);

        RecyclerView recycler = view.findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        Aggregation aggregation = getSession().getTravelMates();

        // A null or empty result shows the no-result and sorry views instead of the list.
        if(aggregation != null && !aggregation.isEmpty()){
            view.findViewById(R.id.result_layout).setVisibility(View.VISIBLE);
            view.findViewById(R.id.no_result).setVisibility(View.GONE);
            view.findViewById(R.id.sorry).setVisibility(View.GONE);
            recycler.setAdapter(new PassengerResultAdapter(aggregation.getChildren()));
        }else{
            view.findViewById(R.id.result_layout).setVisibility(View.GONE);
            view.findViewById(R.id.no_result).setVisibility(View.VISIBLE);
            view.findViewById(R.id.sorry).setVisibility(View.VISIBLE);
        }

        FragmentUtils.requestFocusOnUiThread(this);

    }

    @Override
    public void addParams(List<Object> tags) {
        String tag;
        AddPassengerMasterFragment.AddPassengerSession session = getSession();
        // The order of the instanceof checks picks the tag. A session of any other type adds no
        // tag.
        if(session instanceof VelbeliaFlowFragment.VelbeliaBookingState){
            tag = "excursion";
        }else if(session instanceof ValraliaBookingMasterFragment.BookingState){
            tag = "valralia";
        }else if(session instanceof RestaurantMasterFragment.BookingState){
            tag = "restaurant";
        }else{
            return;
        }
        tags.add(tag);
    }

    public AddPassengerMasterFragment.AddPassengerSession getSession(){
        return AddPassengerMasterFragment.findSession(this);
    }

    private void onSearchAgain(View view){
        // Clearing the search info makes the manual form skip restoring its old inputs after the
        // pop.
        getSession().setSearchInfo(null);
        getNavController().popBackStack();
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentHelper.configureToolbar(true, null, null, getString(R.string.guest_add_passenger), this);

    }

    private class PassengerResultAdapter extends InflatingAdapter {

        /**
         * The children of the session's travel mates, one row each.
         */
        final List<PassengerWrapper> passengers;

        @Override
        public void onBindViewHolder(InflatingHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            final PassengerWrapper passengerWrapper = passengers.get(position);

            View v = holder.findView(R.id.add_button);
            ((UserView)holder.findView(R.id.passengerIcon)).setImageUrl(passengerWrapper.getPassenger().getPicture());
            holder.findTextView(R.id.name_complete).setText(passengerWrapper.getPassenger().getNickName());
            v.setOnClickListener(b -> onAddClick(passengerWrapper, b));
        }

        public PassengerResultAdapter(List<PassengerWrapper> passengers) {
            this.passengers = passengers;
        }

        private void onAddClick(PassengerWrapper passengerWrapper, View b) {
            // No dismiss handler is given, so a refused alert or warning just leaves the list
            // showing. The session's allowDuplicate flag is passed in as isCrewAllowed.
            AddPassengerMasterFragment.checkAndAddPassenger(
                    passengerWrapper, getSession(), SearchPassengerResultFragment.this, (p)->onPassengerAdded(p),
                    getSession().isAllowDuplicate());
        }

        private void onPassengerAdded(PassengerWrapper passengerWrapper) {
            // Same order as the QR screen: selected, then confirmed, then the flow is closed
            // through the master's stack or by popping the parent fragment.
            SearchPassengerResultFragment.this.getSession().onPassengerSelected(passengerWrapper);
            SearchPassengerResultFragment.this.getSession().onPassengerConfirmed(passengerWrapper);
            NavHostBaseFragment fragment = AddPassengerMasterFragment.findAddPassengerFragment(SearchPassengerResultFragment.this);
            if(fragment != null && fragment.hasCurrentDestination()){
                fragment.getNavController().popBackStack();
            }else{
                FragmentHelper.popParentFragment(SearchPassengerResultFragment.this.getParentFragment());
            }
        }

        @Override
        public int getItemCount() {
            return passengers.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Every row uses the same type, given as the layout id.
            return R.layout.adapter_passenger_result;
        }
    }
}
