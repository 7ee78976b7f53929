/*
 * Lets the user choose passengers, a language, a date and a time slot for an excursion or a
 * package, shows a price recap, and starts the booking. onViewCreated reads the tour from the
 * shared booking state and gets travel mates, either from that state or from a request.
 * setupGuests then builds the language and passenger lists and chains into setupDates, setupTimes
 * and refreshBookState, which calls updatePrices. Selection lives in the adapters and is copied
 * into fields (selectedLanguage, selectedDate, selectedSlot, passengers) through the getSelected*
 * readers after each change. A book click checks the selected passengers and either shows a
 * warning or confirmation dialog or stores the reservation and passengers in the booking state and
 * moves on to the terms page.
 */
package com.accenture.msc.fragment.postbooking.velbelia;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.params.ParamsProvider;

import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.MscApplication;
import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.fragment.postbooking.add_passenger.AddPassengerMasterFragment;
import com.accenture.msc.model.Aggregation;
import com.accenture.msc.model.Price;
import com.accenture.msc.model.PriceWrapper;
import com.accenture.msc.model.passenger.Passenger;
import com.accenture.msc.model.passenger.PassengerWrapper;
import com.accenture.msc.model.passenger.TravelMates;
import com.accenture.msc.model.security.LoggedAccount;
import com.accenture.msc.model.velbelia.ExcursionSlot;
import com.accenture.msc.model.velbelia.VelbeliaLanguage;
import com.accenture.msc.model.velbelia.VelbeliaPackage;
import com.accenture.msc.model.velbelia.VelbeliaReservation;
import com.msccruises.mscforme.R;

import app.adapter.InflatingAdapter;
import app.adapters.ExcursionPassengerAdapter;
import app.adapters.VelbeliaLanguageAdapter;
import app.adapters.TravelMatesAdapter;
import app.fragment.BaseMasterFragment;
import app.fragment.NavigationFormFragment;
import app.navigation.DateUtils;
import app.navigation.DialogHelper;
import app.navigation.FragmentHelper;
import app.navigation.RecyclerViewUtils;
import app.navigation.TextViewUtils;
import app.velbelia.ui.DateButtonAdapter;
import app.velbelia.ui.ExcursionSlotAdapter;
import app.velbelia.ui.PriceRecapAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

/**
 * Implements ParamsProvider only to hand the current tour id to addParams.
 */
public class VelbeliaPassengerSelectionFragment extends NavigationFormFragment implements ParamsProvider {
    
    /**
     * Read once when the fragment is constructed, and used only for the greeting and the cabin
     * number text in onViewCreated.
     */
    private final LoggedAccount account = MscApplication.getLoggedAccount();
    /**
     * Snapshot of the selected wrappers, refreshed after selection changes; prices, the enabled
     * state of the book button and the reservation use this copy, while the checks in onBookClick
     * read the live selection.
     */
    private List<PassengerWrapper> passengers = new ArrayList<>();
    private ExcursionPassengerAdapter guestAdapter;
    private Button nextButton;
    private View priceDivider;
    private View priceDivider2;
    private TextView totalPriceText;
    /**
     * For a package this is built once in onViewCreated; otherwise it comes from the time adapter,
     * and null hides the price section and keeps booking disabled.
     */
    private ExcursionSlot selectedSlot;
    /**
     * Must be null whenever selectedLanguage is null, because setupTimes reads
     * selectedLanguage.getCode() once a date is set.
     */
    private Date selectedDate;
    private VelbeliaReservation.VelbeliaExcursionInterface excursion;
    /**
     * True for a VelbeliaPackage, which skips date and time selection and leaves the reservation
     * without a date.
     */
    private boolean isPackage;
    private RecyclerView guestRecycler;
    private RecyclerView languageRecycler;
    private RecyclerView dateRecycler;
    private RecyclerView timeRecycler;
    private RecyclerView priceRecycler;
    /**
     * Kept across rebuilds so the language adapter can preselect it again.
     */
    private VelbeliaLanguage selectedLanguage;
    private View dateSelectionView;
    private View timeSelectionView;
    private View languageSelectionView;
    
    public static VelbeliaPassengerSelectionFragment newInstance() {
        return new VelbeliaPassengerSelectionFragment();
    }
    
    /**
     * Runs once travel mates are known. The language comes first because setupDates needs
     * selectedLanguage, and guestAdapter must exist before setupDates because setupDates and
     * setupTimes call guestAdapter.setExcursionSlot.
     */
    private void setupGuests(TravelMates travelMates) {
        languageRecycler.setVisibility(View.VISIBLE);
        languageSelectionView.setVisibility(View.VISIBLE);
        
        // Built with the previous selectedLanguage so an earlier choice survives; the override
        // lets the base class update the selection before onLanguageChanged reads it back.
        VelbeliaLanguageAdapter languageAdapter = new VelbeliaLanguageAdapter(excursion.getLanguageList(), selectedLanguage) {
            @Override
            protected void onItemClick(InflatingAdapter.InflatingHolder holder, View view, int pos) {
                super.onItemClick(holder, view, pos);
                onLanguageChanged();
            }
        };
        languageRecycler.setAdapter(languageAdapter);
        
        RecyclerViewUtils.scrollToPositionSafely(languageRecycler, languageAdapter.getSelectedIndex());
        // Without an earlier choice, takes whatever the adapter selected by default, which may
        // still be null.
        if (selectedLanguage == null) {
            selectedLanguage = getSelectedLanguage();
        }
        
        // Storing the travel mates in the shared state makes the isEmpty check in onViewCreated
        // skip the request next time.
        getVelbeliaManager().setWrappers(travelMates);
        // The flag from the app configuration tells the adapter whether extra passengers may be
        // added to an excursion.
        guestAdapter = new ExcursionPassengerAdapter(travelMates, MscApplication.getConfiguration().canAddExtraPassengerInExcursion()) {
            
            @Override
            public boolean canSelectAt(PassengerWrapper wrapper, Date activityDate) {
                // Preselection needs a known valdatro date, daysBetween(activityDate,
                // valdatro) at zero or below, and no excursion already on the wrapper. The
                // date test is the exact negation of the one in isPassengerBlocked, so the two
                // must change together.
                boolean allowed = wrapper.getBooking() != null && wrapper.getBooking().getValdatroDate() != null && DateUtils.daysBetween(activityDate, wrapper.getBooking().getValdatroDate())<=0;
                if(allowed) {
                    if(wrapper.getExcursion() != null) {
                        allowed = false;
                    }
                }
                return allowed;
            }
            
            @Override
            public void onPassengerToggled(PassengerWrapper wrapper, int position) {
                super.onPassengerToggled(wrapper, position);
                // Checked after the base toggle, so isSelected reflects the new state; a newly
                // selected passenger who already has an excursion triggers a dialog, and every
                // other toggle refreshes at once.
                if (isSelected(position) && wrapper.getExcursion() != null) {
                    
                    // OK keeps the passenger selected; cancel deselects the same position. Both
                    // paths then refresh the selection.
                    DialogHelper.createBuilder(VelbeliaPassengerSelectionFragment.this.getContext())
                            .setTitle(R.string.alert)
                            .setMessage(getString(R.string.velbelia_message_already_booked).replace("{passegerName}", wrapper.getPassenger().getFirstNameOrOtherName()).replace("{excursionInformation}", wrapper.getExcursion().getInformation()).concat(getString(R.string.velbelia_message_already_booked_info_for_tap)))
                            .setOkButton((dialog, which) -> onAlreadyBookedAccepted(dialog, which))
                            .setCancelButton((dialog, which) -> onAlreadyBookedDeclined(position, dialog, which))
                            .showDialog();
                } else {
                    showMinorAlert();
                    resetGuestSelection();
                }
            }
            
            // Undoes the toggle at this position before refreshing, so the snapshot no longer
            // includes that passenger.
            private void onAlreadyBookedDeclined(int position, DialogInterface dialog, int which) {
                setSelected(position, false);
                resetGuestSelection();
            }
            
            // Keeps the already booked passenger in the selection and runs the same minor check
            // and refresh as a plain toggle.
            private void onAlreadyBookedAccepted(DialogInterface dialog, int which) {
                showMinorAlert();
                resetGuestSelection();
            }
            
            
            @Override
            protected void onItemClick(InflatingAdapter.InflatingHolder holder, View view, int pos) {
                // Positions at or beyond the number of wrappers skip the valdatro check and go
                // straight to the base handler. A blocked passenger's click is swallowed and only
                // the dialog is shown, so the selection does not change.
                Aggregation agg = getVelbeliaManager().getWrappers();
                boolean blocked = pos < agg.size() && isPassengerBlocked(((PassengerWrapper) agg.get(pos)).getPassenger());
                
                if (blocked) {
                    DialogHelper.createBuilder(VelbeliaPassengerSelectionFragment.this.getContext())
                            .setMessage(R.string.valdatro_date_after_reservation_date)
                            .setOkButton(null)
                            .showDialog();
                } else {
                    super.onItemClick(holder, view, pos);
                }
            }
            
            
            @Override
            public void onAddPressed() {
                // Saves the currently selected travel mates and clears the price wrapper in the
                // booking state. It then hands that state to AddPassengerMasterFragment through
                // its static pendingSession field before navigating.
                super.onAddPressed();
                List<PassengerWrapper> list = new ArrayList<>();
                for (int i = 0; i < travelMates.size(); i++)
                    if (isSelected(i))
                        list.add(travelMates.get(i));
                getVelbeliaManager().setPassengers(list);
                getVelbeliaManager().setPricesWrapper(null);
                AddPassengerMasterFragment.pendingSession = getVelbeliaManager();
                navigateWithDirections(VelbeliaPassengerSelectionDirections.toAddPassengerMaster());
            }
            
        };
        // On a first visit this preselects the account holder if adult for selectedDate, which may
        // still be null here; otherwise it restores the passengers kept in the booking state.
        if (getVelbeliaManager().getPassengers().isEmpty()) {
            guestAdapter.selectSelfIfAdult(selectedDate, true);
        } else {
            guestAdapter.setSelection(getVelbeliaManager().getPassengers());
        }
        guestRecycler.setAdapter(guestAdapter);
        // Runs only after setAdapter, because getSelectedPassengers returns an empty list while
        // guestRecycler has no adapter.
        showMinorAlert();
        
        // The snapshot and language are read again after the adapter is attached, and before
        // setupDates needs them.
        passengers = getSelectedPassengers();
        selectedLanguage = getSelectedLanguage();
        setupDates();
        refreshBookState();
    }
    
    
    /**
     * Shows the date list only for a non-package tour with a chosen language, and always ends by
     * calling setupTimes for the date read back from the adapter.
     */
    private void setupDates() {
        if (isPackage || selectedLanguage == null) {
            dateRecycler.setVisibility(View.GONE);
            dateSelectionView.setVisibility(View.GONE);
            return;
        }
        
        dateRecycler.setVisibility(View.VISIBLE);
        dateSelectionView.setVisibility(View.VISIBLE);
        // Slots are keyed by language code, then by date. Because this is a TreeMap, its keys come
        // out in ascending date order, so the date buttons are sorted. A language with no slots
        // leaves the date section visible but clears the date and time adapters and the slot.
        TreeMap<Date, List<ExcursionSlot>> slotsByLanguage = (TreeMap) excursion.getExcursionSlots().get(selectedLanguage.getCode());
        if (slotsByLanguage == null) {
            dateRecycler.setAdapter(null);
            timeRecycler.setAdapter(null);
            timeRecycler.setVisibility(View.GONE);
            timeSelectionView.setVisibility(View.GONE);
            selectedDate = null;
            selectedSlot = null;
            guestAdapter.setExcursionSlot(null);
            return;
        }
        
        List<Date> dates = new ArrayList<>(slotsByLanguage.keySet());
        // The adapter preselects selectedDate when present. A click clears the slot, because slots
        // belong to a date, and then rebuilds the time list.
        DateButtonAdapter dateAdapter = new DateButtonAdapter(dates, true, selectedDate) {
            @Override
            protected void onItemClick(InflatingAdapter.InflatingHolder holder, View view, int pos) {
                super.onItemClick(holder, view, pos);
                selectedDate = VelbeliaPassengerSelectionFragment.this.getSelectedDate();
                selectedSlot = null;
                guestAdapter.setExcursionSlot(null);
                setupTimes();
                refreshBookState();
            }
        };
        dateRecycler.setAdapter(dateAdapter);
        RecyclerViewUtils.scrollToPositionSafely(dateRecycler, dateAdapter.findSelectedPosition());
        // Reads the date back from the adapter, so the field follows whatever the adapter actually
        // selected.
        selectedDate = getSelectedDate();
        setupTimes();
    }
    
    /**
     * With a slot, builds a PriceRecapAdapter from the slot's prices and the passengers snapshot,
     * then sums each group's total with Price.sumPrices. For example, groups totalling 40 and 25
     * show 65 in the total_price text.
     */
    private void updatePrices() {
        if (selectedSlot == null) {
            priceRecycler.setVisibility(View.GONE);
            totalPriceText.setVisibility(View.GONE);
            priceDivider.setVisibility(View.GONE);
            priceDivider2.setVisibility(View.GONE);
        } else {
            priceRecycler.setVisibility(View.VISIBLE);
            totalPriceText.setVisibility(View.VISIBLE);
            // priceDivider2 follows only the slot, while priceDivider also needs at least one
            // price group.
            priceDivider2.setVisibility(View.VISIBLE);
            PriceRecapAdapter priceAdapter = new PriceRecapAdapter(selectedSlot.getPrices(), passengers);
            priceRecycler.setAdapter(priceAdapter);
            List<Price> prices = new ArrayList<>();
            for (PriceRecapAdapter.PriceGroup priceGroup : priceAdapter.getGroups()) {
                prices.add(priceGroup.getTotal());
            }
            if (priceAdapter.getGroups().isEmpty()) {
                priceDivider.setVisibility(View.GONE);
            } else {
                priceDivider.setVisibility(View.VISIBLE);
            }
            totalPriceText.setText(TextViewUtils.getPriceString(R.string.total_price, Price.sumPrices(prices)));
        }
    }
    
    /**
     * Shows the time list only for a non-package tour with a chosen date. When no slots exist for
     * the language or the date, it returns early and leaves the section visible and its adapter
     * unchanged.
     */
    private void setupTimes() {
        if (isPackage || selectedDate == null) {
            timeRecycler.setVisibility(View.GONE);
            timeSelectionView.setVisibility(View.GONE);
            return;
        }
        
        timeRecycler.setVisibility(View.VISIBLE);
        timeSelectionView.setVisibility(View.VISIBLE);
        // Slots are looked up again by language code and then by the selected date, so the date
        // must be one of the keys shown in the date list.
        TreeMap<Date, List<ExcursionSlot>> slotsByLanguage = (TreeMap) excursion.getExcursionSlots().get(selectedLanguage.getCode());
        if (slotsByLanguage == null) {
            return;
        }
        
        List<ExcursionSlot> slots = slotsByLanguage.get(selectedDate);
        if (slots == null) {
            return;
        }
        
        // Preselects the current slot. A click stores the newly chosen slot, passes it to the
        // guest adapter so passenger availability can follow it, and refreshes.
        ExcursionSlotAdapter timeAdapter = new ExcursionSlotAdapter(slots, selectedSlot) {
            @Override
            protected void onItemClick(InflatingAdapter.InflatingHolder holder, View view, int pos) {
                super.onItemClick(holder, view, pos);
                selectedSlot = VelbeliaPassengerSelectionFragment.this.getSelectedSlot();
                guestAdapter.setExcursionSlot(selectedSlot);
                refreshBookState();
            }
        };
        timeRecycler.setAdapter(timeAdapter);
        RecyclerViewUtils.scrollToPositionSafely(timeRecycler, timeAdapter.findSelectedPosition());
        // Reads the slot back from the adapter after attaching it, so a slot that does not belong
        // to the new date is replaced by the adapter's selection.
        selectedSlot = getSelectedSlot();
        guestAdapter.setExcursionSlot(selectedSlot);
        refreshBookState();
    }
    
    /**
     * Builds the reservation from the snapshot, the adapter's language and selectedSlot.
     * selectedSlot is set whenever the button is enabled, because refreshBookState needs a slot or
     * a package, and packages get theirs in onViewCreated.
     */
    private void onBookClick(View v) {
        VelbeliaReservation reservation = new VelbeliaReservation();
        reservation.setTour(excursion);
        if (!isPackage) {
            // Package reservations keep no date.
            reservation.setDate(getSelectedDate());
        }
        reservation.setPassengerList(passengers);
        reservation.setLanguage(getSelectedLanguage());
        reservation.setSlot(selectedSlot);
        boolean bookAllowed = true;
        boolean dateAllowed = true;
        boolean allowedPrice = true;
        // Stops at the first passenger who can't join or has no enabled price for the slot
        for (PassengerWrapper wrapper : getSelectedPassengers()) {
            if (isPassengerBlocked(wrapper.getPassenger())) {
                bookAllowed = false;
                break;
            }
            // Unlike the checks around it, a same-day embarkation or valdatro does not end
            // the loop. It only asks for confirmation later, so later passengers are still checked
            // for blocks and prices.
            if (wrapper.getBooking() == null || wrapper.getBooking().getValdatroDate() == null
                    || DateUtils.isSameDay(reservation.getDate(), wrapper.getBooking().getValdatroDate())
                    || DateUtils.isSameDay(reservation.getDate(), wrapper.getBooking().getEmbarkationDate()))
            {
                dateAllowed = false;
            }
            // Looks up the passenger's price code in the slot's price map; a missing or disabled
            // entry means the slot can't be sold to that passenger.
            PriceWrapper prWrapp = selectedSlot.getPrices().getPriceMap().get(wrapper.getPriceCode());
            if (prWrapp == null || !prWrapp.isEnabled())
            {
                allowedPrice = false;
                break;
            }
        }
        // The dialog priority is block, then price, then date. For passengers A with valdatro on
        // the booking day and B with no enabled price, the loop sets dateAllowed and allowedPrice
        // to false, and the price warning wins over the embarkation confirmation.
        DialogHelper.DialogBuilder dialogBuilder;
        if (!bookAllowed) {
            dialogBuilder = DialogHelper.createBuilder(getContext())
                    .setTitle(R.string.alert_warning_title)
                    .setMessage(R.string.valdatro_date_after_reservation_date)
                    .setOkButton((d, w) -> onDateWarningConfirmed(d, w));
        } else if (!allowedPrice){
            dialogBuilder = DialogHelper.createBuilder(getContext())
                    .setTitle(R.string.alert_warning_title)
                    .setMessage(R.string.velbelia_msg_book_not_allowed)
                    .setOkButton((d, w) -> onNotAllowedConfirmed(d, w));
        }
        else if (!dateAllowed) {
            // Only this branch lets the user continue, through OK, to the terms page; cancel just
            // closes the dialog.
            dialogBuilder = DialogHelper.createBuilder(getContext())
                    .setMessage(R.string.comfirm_msg_book_embarkation_valdatro)
                    .setOkButton((d, w) -> onEmbarkationConfirmed(reservation, d, w))
                    .setCancelButton(null);
        } else {
            openTermsPage(reservation);
            return;
        }
        dialogBuilder.showDialog();
    }
    
    /**
     * After the warning, the adapter filters the selection by valdatro against the selected date;
     * the snapshot and prices are then rebuilt from what remains.
     */
    private void onDateWarningConfirmed(DialogInterface dialog, int which) {
        guestAdapter.filterByValdatro(getSelectedDate());
        passengers = getSelectedPassengers();
        updatePrices();
    }
    
    /**
     * Drops passengers whose price is unavailable, then resnapshots and reprices in the same way
     * as the valdatro warning.
     */
    private void onNotAllowedConfirmed(DialogInterface dialog, int which) {
        guestAdapter.filterUnavailablePrices();
        passengers = getSelectedPassengers();
        updatePrices();
    }
    
    private void onEmbarkationConfirmed(VelbeliaReservation reservation, DialogInterface dialog, int which) {
        openTermsPage(reservation);
    }
    
    /**
     * The reservation and passengers must be in the shared booking state before navigating,
     * because later screens read them from there. The terms text is taken from the stored
     * reservation's tour and passed as HTML.
     */
    private void openTermsPage(VelbeliaReservation reservation) {
        getVelbeliaManager().setReservation(reservation);
        getVelbeliaManager().setPassengers(passengers);
        navigateWithDirections(VelbeliaPassengerSelectionDirections.toTermsAndConditions(
                Html.toHtml(getVelbeliaManager().getReservation().getTour().getTermsAndCondition())));
    }
    
    /**
     * Reprices first, then enables booking only when the snapshot is non-empty, a language is
     * chosen, a slot exists or the tour is a package, and the live selection holds at least one
     * adult.
     */
    private void refreshBookState()
    {
        updatePrices();
        List<PassengerWrapper> selectedPassengers = getSelectedPassengers();
        // Starts true only for a non-empty selection, so an empty one does not count as minors
        // only; an empty snapshot already blocks booking anyway. For example, [child, adult] ends
        // false.
        boolean hasOnlyMinors = !selectedPassengers.isEmpty();
        for (PassengerWrapper wrap : selectedPassengers) {
            if (wrap.isAdult()) {
                hasOnlyMinors = false;
                break;
            }
        }
        if (!passengers.isEmpty() && selectedLanguage != null && (isPackage || selectedSlot != null) && !hasOnlyMinors) {
            enableBookButton();
        } else {
            disableBookButton();
        }
    }
    
    /**
     * Alerts only when the selection is non-empty and has no adult. One minor gives that name;
     * several give each first name followed by a space, so Anna and Luca become "Anna Luca ".
     */
    private void showMinorAlert() {
        List<PassengerWrapper> list = getSelectedPassengers();
        boolean hi18 = false;
        if (!list.isEmpty()) {
            hi18 = true;
            for(int i=0; i<list.size(); i++)
            if(list.get(i).isAdult())
            hi18 = false;
        }
        
        if(hi18) {
            
            String message = "";
            if (list.size() == 1) {
                message = getString(R.string.minor_18_yo).replace("{passegerName}", list.get(0).getFirstName());
            } else {
                String name = "";
                for(int i=0; i<list.size(); i++) {
                    name = name.concat(list.get(i).getFirstName()).concat(" ");
                }
                message = getString(R.string.minor_18_yo).replace("{passegerName}", name);
            }
            DialogHelper.createBuilder(getContext())
                    .setTitle(R.string.alert)
                    .setMessage(message)
                    .setOkButton(null)
                    .showDialog();
        }
    }
    
    private void disableBookButton() {
        // refreshBookState can run before onViewCreated has bound the button.
        if (nextButton != null) {
            TextViewUtils.setEnabledAlpha(nextButton, false);
        }
    }
    
    /**
     * Sets the click listener each time booking becomes possible.
     */
    public void enableBookButton() {
        TextViewUtils.setEnabledAlpha(nextButton, true);
        nextButton.setOnClickListener(this::onBookClick);
    }
    
    private Date getSelectedDate() {
        // Each selection reader returns null when its list has no adapter or one of another type,
        // as after setupDates clears the date and time lists.
        if (dateRecycler.getAdapter() instanceof DateButtonAdapter) {
            return ((DateButtonAdapter) dateRecycler.getAdapter()).getSelectedDate();
        }
        return null;
    }
    
    private VelbeliaLanguage getSelectedLanguage() {
        if (languageRecycler.getAdapter() instanceof VelbeliaLanguageAdapter) {
            return ((VelbeliaLanguageAdapter) languageRecycler.getAdapter()).getSelectedLanguage();
        }
        return null;
    }
    
    private List<PassengerWrapper> getSelectedPassengers() {
        // Any adapter on guestRecycler is cast to TravelMatesAdapter, so only adapters of that
        // type may be set on it.
        if (guestRecycler.getAdapter() != null) {
            return ((TravelMatesAdapter) guestRecycler.getAdapter()).getSelectedWrappers();
        }
        return new ArrayList<>();
    }
    
    private ExcursionSlot getSelectedSlot() {
        if (timeRecycler.getAdapter() instanceof ExcursionSlotAdapter) {
            return ((ExcursionSlotAdapter) timeRecycler.getAdapter()).getSelectedSlot();
        }
        return null;
    }
    
    // A passenger without a known valdatro date, or whose valdatro doesn't fit the selected date, can't be booked
    private boolean isPassengerBlocked(Passenger passenger) {
        return passenger.getBooking() == null || passenger.getBooking().getValdatroDate() == null
                || DateUtils.daysBetween(getSelectedDate(), passenger.getBooking().getValdatroDate()) > 0L;
    }
    
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        refreshBookState();
    }
    
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_velbelia_5_2, container, false);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        FragmentHelper.configureToolbar(
                true,
                BaseMasterFragment.HeaderButton.CANCEL,
                null,
                getString(R.string.purchase),
                this);
        FragmentUtils.requestFocusOnUiThread(this);
    }
    
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView name = view.findViewById(R.id.velbelia_hi_passenger);
        TextView shipName = view.findViewById(R.id.velbelia_experience_name);
        TextView durationText = view.findViewById(R.id.velbelia_experience_duration);
        totalPriceText = view.findViewById(R.id.wellness_total_price);
        TextView cabinNumberText = view.findViewById(R.id.wellness_added_to_cabin_xx);
        nextButton = (Button) view.findViewById(R.id.button_wellness_1_9_next);
        guestRecycler = (RecyclerView) view.findViewById(R.id.wc_recycle_guests);
        languageRecycler = (RecyclerView) view.findViewById(R.id.wc_recycle_languages);
        dateRecycler = (RecyclerView) view.findViewById(R.id.wc_recycle_dates);
        timeRecycler = (RecyclerView) view.findViewById(R.id.wc_recycle_times);
        dateSelectionView = view.findViewById(R.id.velbelia_experience_date_selection);
        timeSelectionView = view.findViewById(R.id.velbelia_experience_time_selection);
        languageSelectionView = view.findViewById(R.id.velbelia_experience_language_selection);
        priceRecycler = (RecyclerView) view.findViewById(R.id.recycle_price_recap);
        priceDivider = view.findViewById(R.id.line);
        priceDivider2 = view.findViewById(R.id.line2);
        
        excursion = getVelbeliaManager().getReservation().getTour();
        isPackage = excursion instanceof VelbeliaPackage;
        if (isPackage) {
            // A package has no dates or times to choose: it is booked as one slot with the package's id and prices.
            selectedSlot = new ExcursionSlot(excursion.getId(), excursion.getName(), null, null, null, excursion.getLanguageList(), excursion.getPrices(), excursion.getTermsAndCondition(), true, null, 0);
        }
        
        // Fills the greeting and cabin texts from the logged-in account's identity, replacing the
        // placeholders in the resource strings.
        name.setText(getString(R.string.velbelia_hi).replace("{firstname}", account.identity.getFirstNameOrOtherName()));
        shipName.setText(excursion.getName());
        if(excursion.getDuration() != null) {
            durationText.setVisibility(View.VISIBLE);
            durationText.setText(getString(R.string.wellness_duration).concat(" ").concat(excursion.getDuration()));
        }
        else
        {
            durationText.setVisibility(View.GONE);
        }
        StringBuilder prewPrices = new StringBuilder(getString(R.string.price));
        for(int i =0; i<excursion.getPrices().size(); i++)
        {
            PriceWrapper pr = excursion.getPrices().get(i);
            String title = "";
            if(pr.getTitle()!=null)
            {
                title = pr.getTitle();
            }
            title += " " + PriceWrapper.getPrice(pr,getContext());
            if(i != excursion.getPrices().size()-1)
            {
                title += ", ";
            }
        }
        // Every selection list scrolls horizontally, while the price recap is vertical.
        guestRecycler.setVisibility(View.VISIBLE);
        guestRecycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        languageRecycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        dateRecycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        timeRecycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        priceRecycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        cabinNumberText.setText(getString(R.string.velbelia_cost_charged_to_cabin_xx).replace("{cabin}", account.identity.getCabinNumber()));
        
        // Everything but the guests starts hidden; setupGuests reveals the language list, and
        // setupDates and setupTimes reveal the rest as choices appear.
        dateRecycler.setVisibility(View.GONE);
        dateSelectionView.setVisibility(View.GONE);
        timeRecycler.setVisibility(View.GONE);
        timeSelectionView.setVisibility(View.GONE);
        languageRecycler.setVisibility(View.GONE);
        languageSelectionView.setVisibility(View.GONE);
        
        // Without stored wrappers, the travel mates for this excursion are requested and
        // setupGuests runs on the response. Until then guestRecycler has no adapter, so the
        // refresh below keeps booking disabled.
        if(getVelbeliaManager().getWrappers().isEmpty()) {
            new SpinnerRequestListener<TravelMates>(this) {
                
                @Override
                public void onResponse(TravelMates object) {
                    super.onResponse(object);
                    setupGuests(object);
                }
                
                @Override
                protected boolean submit() {
                    getPresenter().getPassengerService().getTravelMatesVelbelia(this, excursion);
                    return true;
                }
                
            }.start();
        } else {
            setupGuests(getVelbeliaManager().getWrappers());
        }
        refreshBookState();
    }
    
    /**
     * Called from the guest adapter's callbacks to resnapshot passengers and the date after a
     * toggle or dialog, then refresh.
     */
    public void resetGuestSelection() {
        passengers = getSelectedPassengers();
        selectedDate = getSelectedDate();
        refreshBookState();
    }
    
    /**
     * Clears the date because dates belong to a language, so the date adapter is built without a
     * previous selection before the refresh.
     */
    public void onLanguageChanged() {
        selectedLanguage = getSelectedLanguage();
        selectedDate = null;
        setupDates();
        refreshBookState();
    }
    
    @Override
    public void addParams(List<Object> params) {
        params.add(getVelbeliaManager().getReservation().getTour().getId());
    }
    
    /**
     * Looks the booking state up on every call; that state is shared across the flow's screens and
     * holds the wrappers, passengers, prices and reservation.
     */
    public VelbeliaFlowFragment.VelbeliaBookingState getVelbeliaManager() {
        return VelbeliaFlowFragment.findBookingState(this);
    }
    
}
