/*
 * Confirmation screen shown after a successful Valralia booking. It reads the reservations,
 * selected show and booking date from the booking state found through
 * ValraliaBookingMasterFragment, not from the RequestResult it is created with. These values fill
 * the time recap, a vertical passenger list, the show name, the total price and the service
 * charge. When something is payable, it also shows the cabin the cost goes to. The personal agenda
 * button is labelled with the booking date and opens the agenda on that same date, and addParams
 * supplies the selected show's id.
 */
package app.valralia;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.valralia.carousel.PassengerCarouselAdapter;
import app.features.ValraliaReservationViews;
import app.fragment.BaseMasterFragment;
import app.fragment.LoaderFragment;
import app.navigation.DateUtils;
import app.navigation.FragmentHelper;
import app.params.ParamsProvider;

import com.accenture.msc.MscApplication;
import com.accenture.msc.fragment.postbooking.personal_agenda.PersonalAgendaMasterFragment;
import com.accenture.msc.model.RequestResult;
import com.accenture.msc.model.valralia.ValraliaReservations;
import com.msccruises.mscforme.R;

import java.util.List;

public class ValraliaCongratulationsFragment extends LoaderFragment implements ParamsProvider {

    public ValraliaBookingMasterFragment.BookingState getValraliaController() {
        return ValraliaBookingMasterFragment.findBookingState(this);
    }

    private void onPersonalAgendaClicked(View view) {
        // The agenda opens on the booking date held in the booking state, the same date shown on
        // the button label.
        FragmentHelper.attachChild(this, PersonalAgendaMasterFragment.newInstanceForDate(getValraliaController().getBookingDate()));
    }

    public static ValraliaCongratulationsFragment newInstance(RequestResult request) {
        ValraliaCongratulationsFragment fragment = new ValraliaCongratulationsFragment();
        fragment.request = request;
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_valralia_congratulations, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The toolbar with the close-all header button and the confirmation title is reapplied on
        // every resume.
        FragmentHelper.configureToolbar(true, BaseMasterFragment.HeaderButton.CLOSEALL, null, getString(R.string.confirmation_page), this);
        FragmentHelper.setListFlag(false, this);
    }

    @Override
    public void addParams(List<Object> params) {
        // Adds exactly one entry, the id of the show selected in the booking state.
        params.add(getValraliaController().getSelectedShow().getId());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ValraliaReservations reservations = getValraliaController().getReservations();

        View personalAgenda = view.findViewById(R.id.valralia_button_personal_agenda);
        TextView cabinCharge = view.findViewById(R.id.cabin_charge);

        // Both time recap views are filled from the reservations.
        ValraliaReservationViews.bindReservations(view, R.id.time_recap, R.id.time_recap2, reservations);

        RecyclerView carousel = view.findViewById(R.id.recap_for_dinner);
        // The passenger carousel uses a vertical, non-reversed list layout.
        carousel.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        carousel.setAdapter(new PassengerCarouselAdapter(reservations));

        ((TextView) personalAgenda.findViewById(R.id.wellness_agenda_button_text)).setText(DateUtils.formatEncoded(DateUtils.getDateFormat7(), getValraliaController().getBookingDate()));
        // The button label is the booking date formatted with DateUtils' format 7.
        personalAgenda.setOnClickListener(this::onPersonalAgendaClicked);

        ((TextView) view.findViewById(R.id.valralia_show_name)).setText(getValraliaController().getSelectedShow().getShowName());
        ((TextView) view.findViewById(R.id.valralia_selected_show)).setText(getString(R.string.valralia_du_soleil));

        // The total price comes from the reservations through the shared helper that the purchase
        // recap screen also uses.
        ValraliaReservationViews.showTotalPrice((TextView) view.findViewById(R.id.total_price), reservations);

        ((TextView) view.findViewById(R.id.service_charge)).setText(getString(R.string.service_charge_added_to_total_price).replace("{serviceCharge}", reservations.getSelectedShow().getServiceChargePercentage()));

        // Only a strictly positive total shows the cabin line. A total of 0 hides it with GONE, so
        // it takes no space. Otherwise the text is the localized label, a space, then the logged
        // account's cabin number.
        if (reservations.getTotalPrice() > 0) {
            cabinCharge.setVisibility(View.VISIBLE);
            cabinCharge.setText(getString(R.string.valralia_cost_charged_to_cabin_xx).concat(" ").concat(MscApplication.getLoggedAccount().identity.getCabinNumber()));
        } else {
            cabinCharge.setVisibility(View.GONE);
        }
    }
}
