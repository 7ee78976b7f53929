/*
 * Shows the receipt after a wellness booking: the treatment name, each passenger's reserved slot,
 * a price recap, the service charge note and the total, all taken from the shared booking state.
 * For the logged account it shows the cabin the cost is charged to and chooses between a personal
 * agenda button, when the reservation holds that passenger and a date, and a go-to-desk text with
 * a next button. The next button fetches add-ons through the event bus, and AddOnProfileCallback
 * then moves from this screen to the profile's add-on step. addParams contributes the current
 * treatment's id.
 */
package com.accenture.msc.fragment.postbooking.wellness;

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
import com.accenture.msc.MscApplication;
import com.accenture.msc.custom.GenericIconView;
import com.accenture.msc.model.security.LoggedAccount;
import com.accenture.msc.model.wellness.PassengerReservation;
import com.accenture.msc.model.wellness.WellnessTreatment;
import com.msccruises.mscforme.R;

import app.adapter.InflatingAdapter;
import app.fragment.BaseMasterFragment;
import app.fragment.LoaderFragment;
import app.navigation.DateUtils;
import app.navigation.FragmentHelper;
import app.navigation.TextViewUtils;

import app.params.ParamsProvider;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;


public class WellnessReservationCongratulationFragment extends LoaderFragment implements ParamsProvider {
    /**
     * The date and time formats are used by the passenger adapter to build each slot's date and
     * time parts.
     */
    private final SimpleDateFormat dateFormat = DateUtils.getDateFormat4();
    private final SimpleDateFormat timeFormat = DateUtils.loadDateFormat();

    public WellnessBookingFragment.WellnessBookingState getViewModel() {
        return WellnessBookingFragment.findBookingState(this);
    }

    @Override
    public void addParams(List<Object> keys) {
        // Requires the booking state to hold a treatment whenever the params are collected.
        keys.add(getViewModel().getTreatment().getId());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_wellness_reservation_1_15, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentHelper.setListFlag(false, this);
        FragmentHelper.configureToolbar(true, BaseMasterFragment.HeaderButton.CLOSE, null, getResources().getString(R.string.wellness_title_purchase_reciept), this);
        FragmentHelper.setAllFlags(true, this);
        FragmentUtils.requestFocusOnUiThread(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The request comes from the navigation arguments, and requireArguments throws if this
        // fragment was opened without any.
        request = WellnessCongratulationArgs.fromBundle(requireArguments()).getRequest();

        GenericIconView mapArrow = view.findViewById(R.id.arrow_map);
        TextView CabinNo = view.findViewById(R.id.wellness_added_to_cabin_xx);

        WellnessTreatment treatment = getViewModel().getTreatment();

        ((TextView) view.findViewById(R.id.wellness_selected_treatment)).setText(treatment.getTreatmentName());

        // show selected passengers
        RecyclerView wcRecycle = view.findViewById(R.id.wc_recycle);
        wcRecycle.setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false));
        List<PassengerReservation> passengersReservation = getViewModel().getReservationPassengers();
        PassengerReservationAdapter passengersAdapter = new PassengerReservationAdapter(passengersReservation);
        wcRecycle.setAdapter(passengersAdapter);

        //show price recap
        RecyclerView priceRecycler = view.findViewById(R.id.recapPriceRecycler);
        priceRecycler.setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false));
        PricesRecapAdapter priceAdapter = new PricesRecapAdapter(getViewModel().getReservation().getPricesRecap());
        priceRecycler.setAdapter(priceAdapter);


        ViewGroup btnPersonalAgenda = view.findViewById(R.id.wellness_button_personal_agenda);
        Button nextButton = view.findViewById(R.id.button_wellness_1_9_next);
        // Visible by default; the account branch below then shows or hides it, and without an
        // account or identity it stays visible with no click listener.
        btnPersonalAgenda.setVisibility(View.VISIBLE);


        LoggedAccount account = MscApplication.getLoggedAccount();


        String cabin;
        // Without an account or identity the cabin text, agenda button, map arrow, next button and
        // add-on text keep their layout defaults.
        if (account != null && account.identity != null) {

            cabin = account.identity.getCabinNumber();
            CabinNo.setText(TextViewUtils.getCabinString(R.string.wellness_cost_charged_to_cabin_xx, cabin));

            // The agenda button needs both the passenger found in the reservation and a date for
            // it; missing either one gives the desk branch.
            boolean isDataPresent = getViewModel().getReservation().isPassengerPresent(account.identity);
            Date date = getViewModel().getReservation().isDatePresent(account.identity);
            if (isDataPresent && date != null) {

                ((TextView) btnPersonalAgenda.getChildAt(0)).setText(DateUtils.formatEncoded(DateUtils.getDateFormat7(), date));
                btnPersonalAgenda.setVisibility(View.VISIBLE);
                // The date goes to the personal agenda under ARGS_PERSONAL_AGENDA_DATE.
                final Bundle bundle = new Bundle();
                bundle.putSerializable("ARGS_PERSONAL_AGENDA_DATE", date);
                btnPersonalAgenda.setOnClickListener(v -> openPersonalAgenda(bundle, v));

                mapArrow.setVisibility(View.GONE);
                nextButton.setVisibility(View.GONE);
                view.findViewById(R.id.addon_text).setVisibility(View.GONE);
            } else {
                //visualize button "go to the desk"
                ((TextView) view.findViewById(R.id.text_event_add)).setText(R.string.wellness_go_to_desk);
                // The desk branch hides the agenda button and offers the next button and add-on
                // text instead.
                btnPersonalAgenda.setVisibility(View.GONE);
                mapArrow.setVisibility(View.GONE);
                nextButton.setVisibility(View.VISIBLE);
                view.findViewById(R.id.addon_text).setVisibility(View.VISIBLE);
            }
        }


        TextView serviceCharge = view.findViewById(R.id.service_charge);
        // The service charge value from the treatment replaces {serviceCharge}; for example, a
        // value of 15 puts 15 in the sentence.
        serviceCharge.setText(getString(R.string.service_charge_added_to_total_price).replace("{serviceCharge}", treatment.getServiceChargePercentage()));

        ((TextView) view.findViewById(R.id.wellness_total_price)).setText(getString(R.string.total_price_with_service_charge).replace("{price}", getViewModel().getReservation().getTotalPrice().format()));

        // The listener is attached in every case, but it can only be used where the next button is
        // visible.
        nextButton.setOnClickListener(this::loadAddOns);

    }

    private void openPersonalAgenda(Bundle bundle, View view) {
        // Navigates with the bundle built in onViewCreated, which carries the agenda date.
        navigateToDestinationWithArgs(R.id.action_wellnessReservationCongratulationFragment_to_personalAgendaMasterFragment, bundle);
    }

    private void loadAddOns(View view) {
        // This fragment is passed twice, once as the navigation source and once as the owner for
        // the listener's base.
        MscApplication.getEventBus().fetchAddOns(this, new AddOnProfileCallback(this, this));
    }

    /**
     * One row per passenger reservation: the nickname, then either the reserved date and time or
     * the spa desk text.
     */
    private class PassengerReservationAdapter extends InflatingAdapter {

        private final List<PassengerReservation> reservations;

        PassengerReservationAdapter(List<PassengerReservation> reservations) {
            this.reservations = reservations;
        }

        @Override
        public void onBindViewHolder(InflatingHolder holder, int position) {
            super.onBindViewHolder(holder, position);

            PassengerReservation reservation = reservations.get(position);
            // The nickname must be non-null, since concat is called on it.
            String nickname = reservation.getPassenger().getNickName();

            String prefix = nickname.concat(": ");
            String text;
            // A reservation with a time shows "<date> - <time>", and one without a time shows the
            // go-to-spa-desk string instead.
            if (reservation.getTime() != null) {
                text = dateFormat.format(reservation.getDate()).concat(" - ").concat(DateUtils.formatAmPm(reservation.getTime(), timeFormat));
            } else {
                text = getString(R.string.go_to_spa_desk);
            }

            // The prefix is set in the light font and the slot text, after a leading space, in the
            // normal font.
            holder.findTextView(R.id.wellness_passenger_list).setText(TextViewUtils.concatFontSpans(holder.getItemView().getContext(), prefix, R.font.open_sans_light, " " + text, R.font.open_sans_normal));
            TextViewUtils.setMediumAutoSize(holder.findTextView(R.id.wellness_passenger_list));
        }

        @Override
        public int getItemViewType(int position) {
            return R.layout.adapter_item_wellness_passengers_list;
        }

        @Override
        public int getItemCount() {
            return reservations.size();
        }
    }
}
