/*
 * Shows the confirmation screen after a restaurant booking. onViewCreated falls back to the shared
 * reservation when none was set, and bindViews then fills the title and date from it if they are
 * still empty. The screen shows the booking text with the restaurant title, the recap bound by the
 * booking state, and the formatted date on the agenda button. A discover section appears only when
 * the booking state holds a QR code. Agenda and find-out clicks delegate to the booking state and
 * QrCodeLinkHandler, addParams reports the restaurant id, and onDestroy resets the shared
 * reservation.
 */
package app.restaurant;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.params.ParamsProvider;

import com.accenture.base.util.Logger2;
import com.accenture.msc.model.RequestResult;
import com.accenture.msc.model.restaurant.RestaurantReservation;
import com.msccruises.mscforme.R;

import app.features.QrCodeLinkHandler;
import app.fragment.BaseMasterFragment;
import app.fragment.LoaderFragment;
import app.navigation.DateUtils;
import app.navigation.FragmentHelper;

import java.util.Date;
import java.util.List;

public class RestaurantCongratulationFragment extends LoaderFragment implements ParamsProvider {
    private String restaurantTitle;
    private RestaurantReservation reservation;
    private Date reservationDate;

    /**
     * Expects reservation to be non-null, which onViewCreated ensures before calling this, and a
     * non-null restaurant on it whenever restaurantTitle is still empty.
     */
    private void bindViews(final View v) {
        if (TextUtils.isEmpty(restaurantTitle)) {
            restaurantTitle = reservation.getRestaurant().getTitle();
        }

        v.findViewById(R.id.line_divider).setVisibility(View.GONE);
        TextView name = (TextView) v.findViewById(R.id.hi_customer);
        name.setText(R.string.restaurant_conglaturation);
        TextView resservation = (TextView) v.findViewById(R.id.according_to_you);
        // String.replace swaps every literal "{restaurantTitle}" in the localized text for the
        // title.
        resservation.setText(getString(R.string.restaurant_reserve_table).replace("{restaurantTitle}", restaurantTitle));

        TextView descr = (TextView) v.findViewById(R.id.text_description);
        descr.setText(getString(R.string.restaurant_add_agenda_msg));

        TextView dateText = v.findViewById(R.id.wellness_button_personal_agenda).findViewById(R.id.wellness_agenda_button_text);
        if (reservationDate == null) reservationDate = reservation.getReservationDate();
        // The recap is bound only when a date is known; the date text below is set either way.
        if(reservationDate != null)
            getBookingViewModel().bindRecap(v);
        dateText.setVisibility(View.VISIBLE);
        dateText.setText(DateUtils.formatEncoded(DateUtils.getDateFormat7(), reservationDate));

        v.findViewById(R.id.wellness_button_personal_agenda).setOnClickListener(this::onAgendaClick);

        // The find-out listener is attached only when the discover section is shown, so a hidden
        // section never holds a click handler.
        if (getBookingViewModel().getQrCode() == null) {
            v.findViewById(R.id.discover_layout).setVisibility(View.GONE);
        } else {
            v.findViewById(R.id.discover_layout).setVisibility(View.VISIBLE);

            v.findViewById(R.id.find_out_button).setOnClickListener(this::onFindOutClick);
        }
    }

    private void onAgendaClick(View view) {
        getBookingViewModel().openPersonalAgenda(reservationDate, this);
    }

    private void onFindOutClick(View view) {
        QrCodeLinkHandler.open(getBookingViewModel().getQrCode(), this);
    }

    public static RestaurantCongratulationFragment newInstance(RequestResult requestResult) {
        RestaurantCongratulationFragment fragment = new RestaurantCongratulationFragment();
        // Keeps the request result in the request field inherited from LoaderFragment.
        fragment.request = requestResult;
        return fragment;
    }

    @Override
    public void addParams(List<Object> params) {
        // Any exception, such as a reservation without a restaurant, is logged, and no id is
        // added, since add is the last call in each branch.
        try {
            if (reservation != null) {
                params.add(reservation.getRestaurant().getId());
            } else if (getBookingViewModel().getReservation().getRestaurant() != null) {
                params.add(getBookingViewModel().getReservation().getRestaurant().getId());
            }
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }

    public RestaurantMasterFragment.BookingState getBookingViewModel() {
        return RestaurantMasterFragment.getState(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        return inflater.inflate(R.layout.fragment_restaurant_congratulation, container, false);
    }

    @Override
    public void onDestroy() {
        // Clears the shared reservation so the next booking flow does not start from the one just
        // confirmed.
        getBookingViewModel().getReservation().reset();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // restaurantTitle is filled by bindViews during onViewCreated, which Android runs before
        // onResume, so the toolbar gets the resolved title.
        FragmentHelper.configureToolbar(true, BaseMasterFragment.HeaderButton.CLOSEALL, null, restaurantTitle, this);
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        // Must run before bindViews, which dereferences reservation without a null check.
        if (reservation == null) reservation = getBookingViewModel().getReservation();
        FragmentHelper.setListFlag(false, this);
        bindViews(v);
    }
}
