/*
 * Lets the user pick a date and then a time for the reserved show, writing both into the shared
 * booking state. Days are filtered first: the logged-in passenger's departure day or the next one
 * is dropped, as is any day without a bookable showtime. The remaining days feed a date carousel
 * that also blocks dates on which a listed passenger's cruise ends. Choosing a date fills the
 * horizontal times list, and the next button is enabled only when both day and time are set.
 */
package theatre;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.SelectionAdapter;
import app.cruise.ui.DateCarouselAdapter;
import app.fragment.BaseMasterFragment;
import app.fragment.FormFragment;
import app.navigation.DialogHelper;
import app.navigation.FragmentHelper;
import app.navigation.TextViewUtils;

import app.params.ParamsProvider;

import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.MscApplication;
import com.accenture.msc.model.DataTime;
import com.accenture.msc.model.passenger.PassengerWrapper;
import com.accenture.msc.model.security.LoggedAccount;
import com.accenture.msc.model.theatreShow.TheatreReservation;
import com.accenture.msc.model.theatreShow.TheatreShows;
import com.msccruises.mscforme.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TheatreShowDateFragment extends FormFragment implements ParamsProvider {
    private RecyclerView timesRecycler;
    private Button nextButton;
    private LinearLayout timesLayout;
    private TextView selectTurnText;

    /**
     * Positions of the chosen date and time, or -1 for none. They are fields rather than view
     * state, so onViewCreated can restore the selection when the view is rebuilt.
     */
    private int selectedDateIndex = -1, selectedTimeIndex = -1;

    /**
     * Shows the button as enabled and attaches the navigation click listener.
     */
    private void setupNextButton() {
        TextViewUtils.setEnabledAlpha(nextButton, true);
        nextButton.setOnClickListener(v -> onNextClicked(v));
    }

    /**
     * Reveals the times views that onViewCreated hid. A fresh adapter is built for the given day,
     * and any remembered time position is reselected.
     */
    private void showTimesFor(DataTime.DayAndTime dateTimes) {
        timesRecycler.setVisibility(View.VISIBLE);
        timesLayout.setVisibility(View.VISIBLE);
        selectTurnText.setVisibility(View.VISIBLE);
        timesRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        SelectionAdapter timeAdapter = new TimeSlotsAdapter(dateTimes);
        timesRecycler.setAdapter(timeAdapter);
        if (selectedTimeIndex >= 0) {
            timeAdapter.setSelected(selectedTimeIndex, true);
        }
    }

    private void disableNextButton() {
        TextViewUtils.setEnabledAlpha(nextButton, false);
    }

    /**
     * Collects the nicknames of passengers whose cruise ends on the date. For Ann and Bob the
     * result is " Ann, Bob": the first name gets only a leading space, and each later one adds ","
     * before its space.
     */
    private String getPassengerNamesOnDate(Date date) {
        StringBuilder sb = new StringBuilder("");
        for (PassengerWrapper passengerWrapper : getTheatreState().getReservation().getPassengerList()) {
            if (passengerWrapper.getPassenger().getBooking().isCruiseEnd(date)) {
                if (!sb.toString().isEmpty()) {
                    sb.append(",");
                }
                sb.append(" ").append(passengerWrapper.getPassenger().getNickName());
            }
        }
        return sb.toString();
    }

    /**
     * A reservation counts as complete only when both the day and the time are set.
     */
    private boolean isReservationComplete() {
        TheatreReservation reservation = getTheatreState().getReservation();
        return reservation.getDay() != null && reservation.getTime() != null;
    }

    private void onNextClicked(View v) {
        FragmentUtils.navigateWithResultSimple(this, TheatreReservationFragment.newInstance());
    }

    public static TheatreShowDateFragment newInstance() {
        return new TheatreShowDateFragment();
    }

    /**
     * Appends to availableDays each of the show's days that passes both filters, keeping the
     * show's order.
     */
    private void collectAvailableDays(List<DataTime.DayAndTime> availableDays, TheatreShows.TheatreShow show) {
        List<PassengerWrapper> list = getTheatreState().getReservation().getPassengerList();
        LoggedAccount loggedAccount = MscApplication.getLoggedAccount();
        List<DataTime.DayAndTime> slotsPerDay = show.getShowDateList().getDayAndTimeList();

        for (DataTime.DayAndTime dayAndTime : slotsPerDay) {
            boolean isDayDisabled = false;
            for (PassengerWrapper passengerWrapper : list) {
                // Only the entry matching the logged-in passenger's id can disable a day, and only
                // when that day is their departure day or the next.
                if (passengerWrapper.getPassenger().getPassengerId().equals(loggedAccount.identity.getPassengerId())
                        && passengerWrapper.getPassenger().isInDepartureDayOrNext(dayAndTime.getDay())) {
                    isDayDisabled = true;
                }
            }

            if (!isDayDisabled) {
                for (DataTime.TimeSlot timeSlot : dayAndTime.getTimeList()) {
                    // One bookable ShowTime is enough to keep the day; the break stops a day from
                    // being added twice.
                    if (timeSlot instanceof TheatreShows.ShowTime && ((TheatreShows.ShowTime) timeSlot).isBookable()) {
                        availableDays.add(dayAndTime);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void addParams(List<Object> list) {
        // Adds one parameter, the id of the show being reserved.
        list.add(getTheatreState().getReservation().getShow().getId());
    }

    /**
     * Lists only the bookable ShowTime entries of one day, skipping other TimeSlot types.
     */
    private class TimeSlotsAdapter extends SelectionAdapter {
        final List<TheatreShows.ShowTime> timeSlots = new ArrayList<>();

        public TimeSlotsAdapter(DataTime.DayAndTime dateTimes) {

            for (DataTime.TimeSlot timeSlot : dateTimes.getTimeList()) {
                if (timeSlot instanceof TheatreShows.ShowTime) {
                    TheatreShows.ShowTime showTime = (TheatreShows.ShowTime) timeSlot;
                    if (showTime.isBookable()) {
                        timeSlots.add(showTime);
                    }
                }
            }

            // Single selection that can be cleared, so tapping the selected time again deselects
            // it.
            setActivated(true);
            setMultiSelect(false);
            setAllowEmptySelection(true);
        }

        @Override
        public int getItemCount() {
            return timeSlots.size();
        }

        @Override
        public int getItemViewType(int position) {
            return R.layout.view_velbelia_buttons;
        }

        @Override
        public void onBindViewHolder(InflatingHolder holder, int position) {
            super.onBindViewHolder(holder, position);

            TheatreShows.ShowTime showTime = timeSlots.get(position);

            TextView button = holder.findTextView(R.id.recycler_button);
            button.setText(showTime.getShowTime());
            button.setTextColor(getResources().getColor(R.color.msc_text_regular_blue));
            button.setBackgroundColor(getResources().getColor(R.color.msc_white));

            if (!showTime.isBookable()) {
                button.setBackgroundColor(getResources().getColor(R.color.msc_blue_translucent));
                holder.getItemView().setEnabled(false);
            } else if (isSelected(position)) {
                button.setTextColor(getResources().getColor(R.color.msc_text_regular_white));
                button.setBackgroundColor(getResources().getColor(R.color.deck_selected));
            } else {
                button.setTextColor(MscApplication.getInstance().getResources().getColor(R.color.msc_text_regular_blue));
                button.setBackgroundColor(getResources().getColor(R.color.msc_white));
            }
        }

        @Override
        protected void onItemClick(InflatingHolder holder, View view, int position) {
            // Taps on non-bookable slots are ignored. For bookable ones, the base class toggles
            // the selection before isSelected is checked.
            if (timeSlots.get(position).isBookable()) {
                super.onItemClick(holder, view, position);
                if (isSelected(position)) {
                    // The time and its turn are stored together. The next button is enabled only
                    // if a day is also set.
                    getTheatreState().getReservation().setTime(timeSlots.get(position));
                    getTheatreState().getReservation().setTurn(timeSlots.get(position).getTurn());
                    selectedTimeIndex = position;
                    if (isReservationComplete()) {
                        setupNextButton();
                    } else {
                        disableNextButton();
                    }
                } else {
                    // Deselecting clears the time and the remembered position, and disables the
                    // next button.
                    getTheatreState().getReservation().setTime(null);
                    selectedTimeIndex = -1;
                    disableNextButton();
                }
            }
        }
    }

    public TheatreHostFragment.BookingState getTheatreState() {
        return TheatreHostFragment.getBookingState(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_theatre_show_date_selection, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentHelper.configureToolbar(true, BaseMasterFragment.HeaderButton.CANCEL, null, getString(R.string.reserve), this);
        // Makes the header of every enclosing TheatreCartFragment visible while this screen is
        // shown.
        TheatreCartFragment.updateHeaderInParents(true, this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TheatreShows.TheatreShow show = getTheatreState().getReservation().getShow();
        nextButton = view.findViewById(R.id.next_button);
        timesRecycler = view.findViewById(R.id.wc_recycle_time);
        timesLayout = view.findViewById(R.id.times_ll);
        selectTurnText = view.findViewById(R.id.select_turn);

        RecyclerView daysRecycler = view.findViewById(R.id.wc_recycle_dates);
        // INVISIBLE, not GONE, keeps the space for the times area until a date is chosen.
        timesRecycler.setVisibility(View.INVISIBLE);
        timesLayout.setVisibility(View.INVISIBLE);
        selectTurnText.setVisibility(View.INVISIBLE);
        final List<DataTime.DayAndTime> availableDays = new ArrayList<>();

        // The button starts disabled. It is enabled only after a time is chosen or a complete
        // selection is restored below.
        disableNextButton();
        collectAvailableDays(availableDays, show);
        daysRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Carousel positions match availableDays positions, so one index serves both lists.
        final List<Date> dates = new ArrayList<>();
        for (int i = 0; i < availableDays.size(); i++) {
            dates.add(availableDays.get(i).getDay());
        }
        SelectionAdapter daysAdapter = new DateCarouselAdapter(dates) {
            @Override
            public boolean isDateEnabled(Date date) {
                // A date is blocked if any passenger in the reservation has their cruise end on
                // it. Tapping it triggers onDateDisabled instead.
                for (PassengerWrapper passengerWrapper : getTheatreState().getReservation().getPassengerList()) {
                    if (passengerWrapper.getPassenger().getBooking().isCruiseEnd(date)) {
                        return false;
                    }
                }
                return true;
            }

            @Override
            public void onDateDisabled(Date date) {
                // The message's {passengers} placeholder is filled with the names of the
                // passengers whose cruise ends that day.
                DialogHelper.createBuilder(getContext())
                        .setMessage(getString(R.string.theater_valdatro_date_after_reservation_date)
                                .replace("{passengers}", getPassengerNamesOnDate(date)))
                        .setPositiveButton(null).show();
            }

            @Override
            public void onDateSelected(final int position) {
                // A new day invalidates the earlier time and turn. They are cleared and the button
                // is disabled before the day's times are shown.
                getTheatreState().getReservation().setDay(dates.get(position));
                getTheatreState().getReservation().setTime(null);
                getTheatreState().getReservation().setTurn(null);
                disableNextButton();
                selectedDateIndex = position;
                selectedTimeIndex = -1;
                showTimesFor(availableDays.get(position));
            }
        };
        daysRecycler.setAdapter(daysAdapter);
        // Restores a remembered date by its position in the recomputed availableDays. It then
        // shows that day's times and enables the button only if the stored reservation is
        // complete.
        if (selectedDateIndex >= 0) {
            daysAdapter.setSelected(selectedDateIndex, true);
            showTimesFor(availableDays.get(selectedDateIndex));
            if (isReservationComplete()) {
                setupNextButton();
            } else {
                disableNextButton();
            }
        }
    }
}
