/*
 * Lets the passenger link cabins from other bookings to travel with, up to a limit taken from the
 * travelmates data, and then continue check-in. formValidator checks the booking and cabin inputs
 * and enables the add button only when both are filled and the list is below the limit. Adding
 * runs travelWithListener, which sends the link and redraws the list from the server's reply. The
 * RecyclerView adapter holds the shown list, and both submit and onValidate read its item count.
 * The next button sends a passenger update and opens the edit screen.
 */
package com.accenture.msc.fragment.mobilecheckin.TimeSlotAndTravelWith;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.connectivity.listeners.SingleRequestListener;
import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.custom.MscCustomMaterialEditText;
import com.accenture.msc.fragment.mobilecheckin.MobileCheckInFlowFragment;
import com.accenture.msc.model.RequestResult;
import com.accenture.msc.model.checkin.TravelWithList;
import com.accenture.msc.model.checkin.TravelWithRequest;
import com.accenture.msc.model.passenger.MobileCheckinUpdate;
import com.msccruises.mscforme.R;

import app.account.TaggedRequest;

import app.navigation.TextViewUtils;
import app.navigation.DialogHelper;
import app.navigation.FragmentHelper;

import app.adapter.InflatingAdapter;
import app.fragment.BaseMasterFragment;
import app.fragment.NavigationFormFragment;
import validation.FormValidator;

import dialog.DialogRouter;

public class MobileCheckInTravelWithFragment extends NavigationFormFragment {

    private MscCustomMaterialEditText bookingInput;
    private MscCustomMaterialEditText cabinInput;
    private Button nextButton;
    private Button addButton;
    private View alreadyAssociatedLayout;
    private RecyclerView travelWithRecycler;
    private View searchLayout;
    private View dividerLine;
    /**
     * Upper bound on linked cabins, read in onViewCreated; the add-button state and submit both
     * compare the adapter's item count against it.
     */
    private int maxTravelWithCount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_webcheckin_travel_with, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentHelper.configureToolbar(
                true,
                BaseMasterFragment.HeaderButton.CANCEL,
                null,
                getString(R.string.mobile_check_in_edit_arrival_time_and_travel_with),
                this
        );

        getCheckInState().updateStep(2,2);

        FragmentUtils.requestFocusOnUiThread(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Read first, because the header text below and every later count check depend on it.
        maxTravelWithCount = getCheckInState().getTravelmates().getMaxNumberOfTravelWith();
        // formValidator already exists when this runs, since field initializers completed when the
        // fragment was constructed.
        bookingInput = createMaterialEditText(R.id.insert_booking, R.string.login_booking_number, false, formValidator);
        cabinInput = createMaterialEditText(R.id.insert_cabin, R.string.web_checkin_cabin, false, formValidator);
        nextButton = view.findViewById(R.id.button_travel_with_next);
        addButton = view.findViewById(R.id.button_add);
        alreadyAssociatedLayout = view.findViewById(R.id.layout_already_associated);
        travelWithRecycler = view.findViewById(R.id.recycler_already_in);
        travelWithRecycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        TextView assoc = view.findViewById(R.id.already_associate);
        // Fills the {cabin} placeholder with the limit; for example, a limit of 3 puts 3 where
        // {cabin} stood.
        assoc.setText(getString(R.string.cabins_already_associated).replace("{cabin}", Integer.toString(maxTravelWithCount)));
        searchLayout = view.findViewById(R.id.search_layout);
        dividerLine = view.findViewById(R.id.line);

        formValidator.addValidatedView(addButton);
        formValidator.addConditionalView(nextButton);
        getHelper().addListener(formValidator);
        // Add starts disabled, and onValidate enables it only once both fields pass and the list
        // is below the limit.
        TextViewUtils.setEnabledAlpha(addButton, false);

        // This creates the first adapter. Until it exists, onValidate and submit both treat the
        // list as full.
        showTravelWithList(getCheckInState().getTravelmates().getTravelWithList());

        // Next also works when nothing was linked, and in that case its label reads as skip.
        nextButton.setOnClickListener(new SpinnerRequestListener<RequestResult>(this) {
            @Override
            protected boolean submit() {
                // This request carries the passenger check-in held by the flow state, while cabin
                // links were sent separately through saveTravelWith.
                MobileCheckinUpdate update = new MobileCheckinUpdate(MobileCheckInTravelWithFragment.this.getCheckInState().getPassengerCheckIn());
                MobileCheckInTravelWithFragment.this.getCheckInState().refreshPassenger(update, this);
                return true;
            }

            @Override
            public void onResponse(RequestResult response) {
                super.onResponse(response);
                // Navigation follows only a successful response, after super.onResponse has run.
                MobileCheckInTravelWithFragment.this.navigateToDestination(R.id.action_mobileCheckInTravel_to_mobileCheckInEditFragment);
            }
        });
    }

    /**
     * Declared before formValidator, which takes this listener in its own field initializer.
     * Fields initialize in textual order, so swapping the two declarations would hand the
     * validator null.
     */
    private final SingleRequestListener<TravelWithList> travelWithListener = new SingleRequestListener<TravelWithList>(this) {

        // Server error codes shown as dialogs
        {
            // Each server code gets its own dialog: 443 association failure, 440 booking not
            // valid, 441 cabin not valid, and 442 cabin already associated.
            this.onError(
                    TaggedRequest.matchesAny("443"),
                    DialogRouter.createWithMessage(R.string.webcheckin_travel_error_title, R.string.travel_with_association_failure_package)
            );
            this.onError(
                    TaggedRequest.matchesAny("440"),
                    DialogRouter.createWithMessage(R.string.webcheckin_travel_error_title, R.string.web_checkin_travel_with_booking_not_valid)
            );
            this.onError(
                    TaggedRequest.matchesAny("441"),
                    DialogRouter.createWithMessage(R.string.webcheckin_travel_error_title, R.string.web_checkin_travel_with_cabin_not_valid)
            );
            this.onError(
                    TaggedRequest.matchesAny("442"),
                    DialogRouter.createWithMessage(R.string.webcheckin_travel_error_title, R.string.web_checkin_travel_with_cabin_already_associated)
            );
        }

        @Override
        public void onResponse(TravelWithList response) {
            super.onResponse(response);
            // The reply replaces the whole shown list through a new adapter, and a success dialog
            // follows.
            MobileCheckInTravelWithFragment.this.showTravelWithList(response);
            DialogHelper.createBuilder(MobileCheckInTravelWithFragment.this.getContext())
                    .title(R.string.webcheckin_travel_success_title)
                    .message(R.string.webcheckin_travel_success)
                    .onPositive(null)
                    .show();
        }

        @Override
        protected boolean submit() {
            // Returning false sends nothing. For example, with a limit of 2 and two cabins already
            // listed, the request is skipped; a missing adapter is treated the same way.
            if (travelWithRecycler.getAdapter() == null || travelWithRecycler.getAdapter().getItemCount() >= maxTravelWithCount) {
                return false;
            }

            // Holds the booking and cabin typed by the user plus this passenger's own cabin
            // number.
            final TravelWithRequest request = new TravelWithRequest(
                    bookingInput.getText(),
                    cabinInput.getText(),
                    MobileCheckInTravelWithFragment.this.getCheckInState().getPassengerCheckIn().getPassenger().getCabinNumber()
            );

            MobileCheckInTravelWithFragment.this.getPresenter().getCheckInService().saveTravelWith(request, this);
            return true;
        }
    };

    private final FormValidator formValidator = new FormValidator(travelWithListener, this) {
        @Override
        protected void onValidate() {
            validateRequiredTextResource(bookingInput, R.string.validation_required_msg);
            validateRequiredTextResource(cabinInput, R.string.validation_required_msg);

            // The count comes from the adapter, so a null adapter or a full list keeps add
            // disabled even when both fields pass. For example, a limit of 3 with 3 items gives
            // canAddMore false.
            final boolean canAddMore = travelWithRecycler.getAdapter() != null && travelWithRecycler.getAdapter().getItemCount() < maxTravelWithCount;
            TextViewUtils.setEnabledAlpha(addButton, !hasErrors && canAddMore);
        }
    };

    public MobileCheckInFlowFragment.CheckInFlowState getCheckInState() {
        // A fresh lookup from the enclosing flow fragment on each call, with no reference kept in
        // a field.
        return MobileCheckInFlowFragment.findFlowController(this);
    }

    private void showTravelWithList(TravelWithList travelWithList) {
        // Guards against a reply that arrives after the fragment was detached, when its views can
        // no longer be updated.
        if(!isAdded()) {
            return;
        }
        // An empty list hides the associated block and the divider and relabels next as skip; a
        // non-empty list shows the block and labels next as next.
        if(travelWithList.isEmpty()) {
            alreadyAssociatedLayout.setVisibility(View.GONE);
            dividerLine.setVisibility(View.GONE);
            nextButton.setText(R.string.mobile_check_in_travel_with_skip);
        } else {
            alreadyAssociatedLayout.setVisibility(View.VISIBLE);
            nextButton.setText(R.string.next);
        }
        // Search fields show only when the passenger can edit the arrival slot. The divider shows
        // only when search is visible and the list is non-empty, and otherwise both stay hidden.
        if(getCheckInState().getPassengerCheckIn().isCanEditArrivalTimeSlot()){
            if(!travelWithList.isEmpty()) {
                dividerLine.setVisibility(View.VISIBLE);
            }
            searchLayout.setVisibility(View.VISIBLE);
        } else {
            searchLayout.setVisibility(View.GONE);
            dividerLine.setVisibility(View.GONE);
        }

        // Each call builds a new adapter, whose item count then serves as the current number of
        // links.
        travelWithRecycler.setAdapter(new TravelWithAdapter(travelWithList));
    }

    private class TravelWithAdapter extends InflatingAdapter {

        private final TravelWithList travelWithItems;

        public TravelWithAdapter(TravelWithList items){
            this.travelWithItems = items;
        }

        @Override
        public int getItemViewType(int position) {
            // Every row uses the same layout, and its resource id is returned as the view type.
            return R.layout.view_box_cabin_main_pax;
        }

        @Override
        public int getItemCount() {
            return travelWithItems.size();
        }

        @Override
        public void onBindViewHolder(InflatingHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            holder.findTextView(R.id.travel_with_booking_numb).setText(travelWithItems.get(position).getBookingNo());
            // The cabin label replaces {cabinNumber} in the cabin_number text with the item's
            // cabin.
            holder.findTextView(R.id.travel_with_cabin_numb).setText(
                    MobileCheckInTravelWithFragment.this.getString(R.string.cabin_number).replace("{cabinNumber}", travelWithItems.get(position).getCabin())
            );
        }
    }
}
