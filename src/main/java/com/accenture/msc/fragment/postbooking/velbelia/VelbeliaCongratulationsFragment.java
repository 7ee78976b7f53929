/*
 * Shows the receipt after a velbelia purchase, built from the reservation held in the shared
 * booking state. onViewCreated reads the request result from the navigation arguments and fills
 * the tour name, duration, departure time and port. renderPrices then adds one row per price group
 * and the total. For a package the duration, departure and city rows are hidden. Buttons lead to
 * the personal agenda with the reservation date and to a read-only copy of the terms.
 */
package com.accenture.msc.fragment.postbooking.velbelia;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.text.HtmlCompat;

import com.accenture.msc.model.Price;
import com.accenture.msc.model.PriceWrapper;
import com.accenture.msc.model.velbelia.Excursion;
import com.accenture.msc.model.velbelia.ItineraryPort;
import com.accenture.msc.model.velbelia.VelbeliaPackage;
import com.accenture.msc.model.velbelia.VelbeliaReservation;
import com.msccruises.mscforme.R;

import app.navigation.TextViewUtils;
import app.navigation.DateUtils;
import app.navigation.FragmentHelper;

import app.adapters.DetailColumns;

import app.fragment.BaseMasterFragment;
import app.fragment.LoaderFragment;

import app.velbelia.ui.PriceRecapAdapter;

import app.velbelia.args.VelbeliaCongratulationsFragmentArgs;

import java.util.ArrayList;
import java.util.List;

public class VelbeliaCongratulationsFragment extends LoaderFragment {

    private VelbeliaFlowFragment.VelbeliaBookingState getViewModel() {
        return VelbeliaFlowFragment.findBookingState(this);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_velbelia_reservation, container, false);
    }


    @Override
    public void onResume() {
        super.onResume();
        FragmentHelper.configureToolbar(true, BaseMasterFragment.HeaderButton.CLOSEALL, null, getString(R.string.velbelia_purchase_recepit), this);
        FragmentHelper.setListFlag(false, this);
    }

    private void openPersonalAgenda(VelbeliaReservation velbeliaReservation, View view) {
        Bundle bundle = new Bundle();
        // The reservation date travels to the agenda destination as a serializable value.
        bundle.putSerializable("ARGS_PERSONAL_AGENDA_DATE", velbeliaReservation.getDate());
        this.navigateToDestinationWithArgs(R.id.action_velbeliaCongratulationsFragment_to_personalAgendaMasterFragment_velbelia_flow, bundle);
    }

    private void openTermsAndConditions(VelbeliaReservation velbeliaReservation, View view) {
        Bundle bundle = new Bundle();
        // The terms are converted from styled text to an HTML string for the read-only terms
        // screen.
        bundle.putString("TERM_AND_COND_READ_ONLY", HtmlCompat.toHtml(velbeliaReservation.getTour().getTermsAndCondition(), 1));
        this.navigateToDestinationWithArgs(R.id.action_velbeliaCongratulationsFragment_to_velbeliaTermAndConditionsReadOnlyFragment, bundle);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Stores the request result from the arguments in the inherited request field before the
        // rest of the view is filled.
        request = VelbeliaCongratulationsFragmentArgs.fromBundle(requireArguments()).getRequestResult();
        VelbeliaReservation velbeliaReservation = getViewModel().getReservation();
        VelbeliaReservation.VelbeliaExcursionInterface tour = velbeliaReservation.getTour();
        ((TextView) view.findViewById(R.id.velbelia_selected_tour)).setText(tour.getName());
        ((ImageView) view.findViewById(R.id.arrow_right_card)).setColorFilter(getResources().getColor(R.color.accent));

        final TextView tourCityName = view.findViewById(R.id.velbelia_selected_tour_information);
        final TextView tourDuration = view.findViewById(R.id.velbelia_tour_duration);
        final TextView departureTime = view.findViewById(R.id.velbelia_tour_departure_time);

        // A package has no single duration, departure slot or port on this receipt, so those rows
        // are hidden.
        if (tour instanceof VelbeliaPackage) {
            tourDuration.setVisibility(View.GONE);
            departureTime.setVisibility(View.GONE);
            tourCityName.setVisibility(View.GONE);
        } else {
            // separ_line may be absent from the inflated layout, hence the null checks; with no
            // duration the divider is hidden and the departure time is centred on its own.
            View separLine = view.findViewById(R.id.separ_line);
            if (tour.getDuration() != null) {
                tourDuration.setVisibility(View.VISIBLE);
                tourDuration.setText(getString(R.string.wellness_duration).concat(" ").concat(tour.getDuration()));
                if (separLine != null)
                    view.findViewById(R.id.separ_line).setVisibility(View.VISIBLE);
            } else {
                tourDuration.setVisibility(View.GONE);
                if (separLine != null)
                    separLine.setVisibility(View.GONE);
                departureTime.setGravity(Gravity.CENTER);
            }
            // The string's {departureTime} placeholder is replaced by the slot's start date
            // formatted by DateUtils.formatAmPm with the loaded time format.
            departureTime.setText(getString(R.string.velbelia_departure_time_purchase).replace("{departureTime}",
                    DateUtils.formatAmPm(velbeliaReservation.getSlot().getBegDate(), DateUtils.loadDateFormat())));

            if (tour instanceof Excursion) {
                ItineraryPort itineraryPort = ((Excursion) tour).getReferencePort();
                if (itineraryPort != null) {
                    // The city text is the port name, a space and the country; without a reference
                    // port the layout's text is kept.
                    tourCityName.setText(itineraryPort.getName().concat(" ").concat(itineraryPort.getCountry()));
                }
            }
        }

        renderPrices(view, velbeliaReservation);

        View agendaButton = view.findViewById(R.id.wellness_button_personal_agenda);
        ((TextView) agendaButton.findViewById(R.id.wellness_agenda_button_text)).setText(DateUtils.formatEncoded(DateUtils.getDateFormat7(), velbeliaReservation.getDate()));
        agendaButton.setOnClickListener(v -> openPersonalAgenda(velbeliaReservation, v));

        TextView ticketWillBeDelivered = view.findViewById(R.id.velbelia_ticket_will_be_delivered);
        ticketWillBeDelivered.setText(R.string.ticket_delivery_in_your_cabin);

        view.findViewById(R.id.terms_conditions).setOnClickListener(v -> openTermsAndConditions(velbeliaReservation, v));
    }

    private void renderPrices(View view, VelbeliaReservation velbeliaReservation) {
        TableLayout container = view.findViewById(R.id.table);
        final LayoutInflater inflate = LayoutInflater.from(getContext());
        // Groups come from the slot prices matched against the reservation's passenger wrappers.
        // Each group gives one row with the passenger type, unit price, passenger count and
        // subtotal, so two passengers in one group show a count of 2.
        final List<PriceRecapAdapter.PriceGroup> priceGroups = PriceRecapAdapter.buildGroups(velbeliaReservation.getSlot().getPrices(), velbeliaReservation.getPassengerWrappers());
        int paddingTopLeft = (int) getResources().getDimension(R.dimen.margin_large);

        int count = 0;
        List<Price> priceList = new ArrayList<>();
        for (PriceRecapAdapter.PriceGroup priceGroup : priceGroups) {

            View item = inflate.inflate(R.layout.adapter_prices_recap_velbelia, container, false);
            // Every row gets the large margin as top spacing, and rows are added in group order.
            TextViewUtils.setMargins(item, 0, paddingTopLeft, 0, 0);
            container.addView(item, count++);

            DetailColumns.of(item)
                    .column1(R.string.personal_info_passenger).setValue(priceGroup.getPriceWrapper().getTitle())
                    .column2(R.string.price).setValue(PriceWrapper.getPrice(priceGroup.getPriceWrapper(), getContext()))
                    .column3(R.string.velbelia_number).setValue(Integer.toString(priceGroup.getPassengers().size()))
                    .column4(R.string.subtotal).setValue(priceGroup.getTotal().format());

            // The subtotals are collected so their sum can be shown as the total line after the
            // loop.
            priceList.add(priceGroup.getTotal());
        }

        ((TextView) view.findViewById(R.id.velbelia_total_price)).setText(TextViewUtils.getPriceString(R.string.total_price, Price.sumPrices(priceList)));
    }

}
