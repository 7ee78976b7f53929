/*
 * Drives the show, date and turn picking step of a booking flow: a horizontal show carousel fills
 * a date carousel, and picking a date fills a turn carousel whose choice enables the
 * check-availability button. The show adapter built in onViewCreated installs either a
 * ShowingTimesAdapter for one show's dates or a ShowListAdapter listing the dates of all shows.
 * Both route date picks through bookShowing, which checks the passengers' reservations before
 * accepting a date. setShowings, reached from the adapters' selection paths, builds a
 * ShowTurnAdapter whose turn choice feeds updateSelection with a recap and a start time. Selection
 * state lives in fragment fields (positions, selectedDate, recap, dinnerChoice) shared by all
 * adapters and in the booking state from getBookingViewModel, and onViewCreated must run before
 * any adapter because they read dateCarousel, showTurnRecycler and reservations.
 */
package app.valralia;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.accenture.base.custom.FadingRecyclerView;
import com.accenture.base.util.FragmentUtils;
import com.accenture.base.util.Logger2;
import com.accenture.msc.MscApplication;
import com.accenture.msc.custom.ViewDateElement;
import com.accenture.msc.model.valralia.ValraliaDuSoleils;
import com.accenture.msc.model.valralia.ValraliaReservations;
import com.accenture.msc.model.valralia.ValraliaShow;
import com.accenture.msc.model.valralia.ShowingValralia;
import com.accenture.msc.model.valralia.ShowingsValraliaInfo;
import com.accenture.msc.model.valralia.TimeRecap;
import com.msccruises.mscforme.R;

import app.navigation.DialogHelper;
import app.navigation.DateUtils;
import app.navigation.FragmentHelper;
import app.navigation.RecyclerViewUtils;
import app.navigation.TextViewUtils;

import app.valralia.carousel.ShowDateCarouselAdapter;
import app.valralia.carousel.ShowingDateAdapter;
import app.valralia.carousel.ShowSelectAdapter;
import app.valralia.carousel.ShowTurnAdapter;

import app.fragment.FormFragment;
import app.fragment.BaseMasterFragment;

import app.adapter.InflatingAdapter;
import app.adapter.SelectionAdapter;

import app.params.ParamsProvider;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ValraliaDateSelectionFragment extends FormFragment implements ParamsProvider {

    /**
     * Whether the chosen turn is show only (true) or dinner and show; written by updateSelection
     * and copied into the booking state when availability is checked.
     */
    private boolean onlyShow = false;
    /**
     * Start date of the accepted showing or turn; null means no date yet, which keeps
     * isSelectionComplete false.
     */
    private Date selectedDate;
    /**
     * Time recap of the chosen turn; reset to null whenever a turn adapter initialises, so the
     * button stays disabled until a turn is picked again.
     */
    private TimeRecap recap;
    /**
     * Show the combined date list opens on; falls back in onViewCreated to the booking state's
     * selectable show and is replaced when bookShowing accepts a date.
     */
    private ValraliaShow selectedShow;
    /**
     * Carousel of turns for the chosen showing; setShowings replaces its adapter each time a
     * showing is chosen or cleared.
     */
    private RecyclerView showTurnRecycler;
    /**
     * Carousel of dates; holds a ShowingTimesAdapter after a single show is clicked, or a
     * ShowListAdapter after the combined item is clicked.
     */
    private RecyclerView dateCarousel;
    /**
     * Passenger reservations read from the booking state in onViewCreated; used to validate dates
     * and to find dates that can be pre-selected.
     */
    private ValraliaReservations reservations;

    /**
     * Index of the clicked item in the show carousel, -1 before any click; an index equal to the
     * show count stands for the extra item that lists every show's dates.
     */
    private int showPosition = -1;
    // if -1 means the showing isn't selected, otherwise is the position of the showing date
    private int showingPosition = -1;
    /**
     * Turn index to re-select when a ShowTurnAdapter initialises, -1 for none; set when a turn is
     * chosen and cleared when the show or the date changes.
     */
    private int pendingShowingIndex = -1;
    private Button checkAvailabilityButton;
    /**
     * Display size in pixels read in onCreateView; on smartphones each turn card is given half of
     * its width.
     */
    private Point screenSize;
    // if -1 means dinner or only show isn't selected, otherwise is the selection
    private int dinnerChoice = -1;
    /**
     * Root view kept so scroll actions can be posted after layout.
     */
    private View rootView;

    /**
     * Drops the current turn selection; does nothing while the turn carousel or its adapter is not
     * set. The cast relies on setShowings installing only a ShowTurnAdapter or null there.
     */
    private void clearShowingSelection() {
        if (showTurnRecycler != null && showTurnRecycler.getAdapter() != null) {
            ShowTurnAdapter showAdapter = (ShowTurnAdapter) showTurnRecycler.getAdapter();
            showAdapter.clearSelection();
        }
    }

    /**
     * Clearing the date makes isSelectionComplete false, so the button turns disabled on the next
     * updateCheckButton.
     */
    private void clearSelectedDate() {
        selectedDate = null;
    }

    /**
     * Scrolls the date carousel horizontally only when the view's hit rect does not intersect the
     * carousel's drawing rect, toward the side the view lies beyond; the pixel gap is scaled by
     * the date_carousel_valralia_width dimension. Null views and views already overlapping are
     * left alone.
     */
    private void scrollIntoView(final View view) {
        if (view != null) {
            Rect itemRect = new Rect();
            view.getHitRect(itemRect);
            Rect dateRect = new Rect();
            dateCarousel.getDrawingRect(dateRect);
            if (!Rect.intersects(dateRect, itemRect)) {
                if (itemRect.left < dateRect.left) {
                    dateCarousel.scrollBy((int) ((itemRect.left - dateRect.left) * getContext().getResources().getDimension(R.dimen.date_carousel_valralia_width)), 0); // visible left
                } else if (itemRect.right > dateRect.right) {
                    dateCarousel.scrollBy((int) ((itemRect.right - dateRect.right) * getContext().getResources().getDimension(R.dimen.date_carousel_valralia_width)), 0); // visible right
                }
            }
        }
    }

    /**
     * Despite the parameter name, passing true hides the date layout, the turn title and the turn
     * carousel and shows the no-turn message; false does the reverse. Callers pass true when no
     * showings exist.
     */
    private void setTurnsVisible(boolean invisible) {
        boolean turns = !invisible;
        getView().findViewById(R.id.dateRecyclerLayout).setVisibility(turns ? View.VISIBLE : View.GONE);
        getView().findViewById(R.id.chooseTurnTxt).setVisibility(turns ? View.VISIBLE : View.GONE);
        getView().findViewById(R.id.show_turn_recycler).setVisibility(turns ? View.VISIBLE : View.GONE);
        getView().findViewById(R.id.noTurnAvailable).setVisibility(turns ? View.GONE : View.VISIBLE);
    }

    /**
     * The button looks enabled only while isSelectionComplete holds; call this after any change to
     * selectedDate, recap or the selected show.
     */
    private void updateCheckButton() {
        TextViewUtils.setEnabledAlpha(checkAvailabilityButton, isSelectionComplete());
    }

    public static ValraliaDateSelectionFragment newInstance() {
        return new ValraliaDateSelectionFragment();
    }

    /**
     * Adds the selected show's id to the params, or the literal -product when no show is selected
     * yet.
     */
    @Override
    public void addParams(List<Object> params) {
        params.add(getBookingViewModel().getSelectedShow() != null ? getBookingViewModel().getSelectedShow().getId() : "-product");
    }

    /**
     * Check that no passenger's cruise ends on the date.
     *
     * @param date The date to check
     * @return The flag to indicate if the date is selectable.
     */
    public boolean isDateAllowed(Date date) {
        // Returns false as soon as one reservation's passenger booking reports that its cruise
        // ends on the date; an empty reservation list allows every date. Needs reservations, which
        // is set in onViewCreated.
        for (ValraliaReservations.Reservation reservation : reservations.getChildren()) {
            if (reservation.getPassenger().getPassenger().getBooking().isCruiseEnd(date)) {
                return false;
            }
        }
        return true;
    }

    /**
     * The message's {passengers} placeholder is replaced by the names reservations gives for
     * passengers whose cruise ends on that date.
     */
    public void showValdatroError(Date date) {
        DialogHelper.createBuilder(getContext())
                .setMessageText(getString(R.string.valralia_valdatro_date_after_reservation_date)
                        .replace("{passengers}", getPassengerNameForDate(date)))
                .setListener(null)
                .show();
    }

    /**
     * All three are needed: an accepted date, a turn recap and a show in the booking state.
     */
    public boolean isSelectionComplete() {
        return selectedDate != null && recap != null && getBookingViewModel().getSelectedShow() != null;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Screen size is captured before inflation so turn adapters created later can size their
        // cards from it.
        final WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            final Display defaultDisplay = windowManager.getDefaultDisplay();
            screenSize = new Point();
            defaultDisplay.getSize(screenSize);
        }
        return inflater.inflate(R.layout.fragment_valralia_date_selection, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Toolbar is configured on every resume with a cancel header button and the purchase
        // title.
        FragmentHelper.configureToolbar(true, BaseMasterFragment.HeaderButton.CANCEL, null, getString(R.string.purchase), this);
        FragmentHelper.setListFlag(false, this);
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        checkAvailabilityButton = view.findViewById(R.id.button_check_availability_date);
        // The button starts disabled; updateCheckButton re-evaluates it after each selection.
        TextViewUtils.setEnabledAlpha(checkAvailabilityButton, false);

        // Must be read before any adapter is created, since the adapters check dates against it.
        reservations = getBookingViewModel().getReservations();

        // fall back to a selectable show if none was selected yet
        if (selectedShow == null) {
            selectedShow = getBookingViewModel().getDuSoleils().getSelectableShow(reservations);
        }

        // Shows the date and turns
        dateCarousel = (FadingRecyclerView) view.findViewById(R.id.carousel_date);
        dateCarousel.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        // Opens the next step of the booking
        checkAvailabilityButton.setOnClickListener(this::onCheckAvailabilityClicked);

        showTurnRecycler = (FadingRecyclerView) view.findViewById(R.id.show_turn_recycler);
        showTurnRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        // the shows to choose from
        final RecyclerView showRecycler = (FadingRecyclerView) view.findViewById(R.id.carousel_show);
        showRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        // Show carousel adapter: each click resets date and turn state and installs the matching
        // date adapter, and bindShow restores the carousel when the show list is bound.
        final SelectionAdapter showAdapter = new ShowSelectAdapter(getBookingViewModel().getDuSoleils(), getBookingViewModel().getShow()) {

            @Override
            protected void onItemClick(InflatingAdapter.InflatingHolder holder, View view, int position) {
                // The base click handling marks the clicked item before the dependent carousels
                // are rebuilt.
                super.onItemClick(holder, view, position);

                try {
                    // Resetting first keeps a turn, date or dinner choice from the previous show
                    // out of the new one; the new date adapter then pre-selects its own date.
                    clearShowingSelection();
                    clearSelectedDate();
                    // remember the clicked show and reset the other selections
                    showPosition = position;
                    showingPosition = -1;
                    pendingShowingIndex = -1;
                    dinnerChoice = -1;
                    // Positions below the show count are single shows and the next one is the
                    // combined item. E.g. with 3 shows, positions 0 to 2 open a
                    // ShowingTimesAdapter and position 3 opens a ShowListAdapter.
                    final boolean isSubType = position < getShows().size();
                    if (isSubType) {
                        ValraliaShow selectedItem = getShows().get(position);
                        getBookingViewModel().selectShow(selectedItem);

                        final List<ShowingsValraliaInfo> showings = selectedItem.getShowingsValraliaInfo();
                        // No showings for this show: the date and turn areas are hidden and the
                        // no-turn message shown.
                        if (showings == null || showings.isEmpty()) {
                            setTurnsVisible(true);
                        } else {
                            final RecyclerView.Adapter<?> adapter = new ShowingTimesAdapter(selectedItem, true);
                            dateCarousel.setAdapter(adapter);
                            // Centers the carousel on the adapter's first selected position.
                            if (dateCarousel.getAdapter() != null) {
                                final ShowingTimesAdapter timesAdapter = (ShowingTimesAdapter) dateCarousel.getAdapter();
                                RecyclerViewUtils.scrollToCenter(dateCarousel, timesAdapter.getFirstSelectedPosition());
                            }
                            setTurnsVisible(false);
                        }
                    } else {
                        // Combined item: the date areas are shown as long as at least one show has
                        // showings.
                        boolean noShowingsFound = true;
                        for (int showIndex = 0; showIndex < getShows().size(); showIndex++) {
                            if (getShows().get(showIndex).getShowingsValraliaInfo() != null &&
                                    !getShows().get(showIndex).getShowingsValraliaInfo().isEmpty()) {
                                noShowingsFound = false;
                            }
                        }
                        if (noShowingsFound) {
                            setTurnsVisible(true);
                        } else {
                            // The combined list opens on selectedShow.
                            final RecyclerView.Adapter<?> adapter = new ShowListAdapter(getBookingViewModel().getDuSoleils(), selectedShow);
                            dateCarousel.setAdapter(adapter);
                            if (dateCarousel.getAdapter() != null) {
                                final ShowListAdapter timesAdapter = (ShowListAdapter) dateCarousel.getAdapter();
                                RecyclerViewUtils.scrollToCenter(dateCarousel, timesAdapter.getFirstSelectedPosition());
                                // The selected date element only has a position after layout, so
                                // the finer scroll into it is posted 200 ms later.
                                rootView.postDelayed(() -> scrollToSelectedViewLater(), 200);
                            }
                            setTurnsVisible(false);
                        }
                    }
                    // Runs after every branch so the button reflects the cleared or pre-selected
                    // date.
                    updateCheckButton();
                } catch (Exception e) {
                    // Failures while rebuilding are logged and not rethrown.
                    Logger2.logException(e);
                }
            }

            @Override
            public void bindShow(ValraliaShow showSelected) {
                // keep the previously selected show, if any
                if (showPosition > -1) {
                    // A previous click takes priority: that item is re-selected and the same kind
                    // of date adapter it opened is installed again.
                    setSelected(showPosition, true);
                    RecyclerView.Adapter adapterToShow;
                    if (showPosition < getShows().size()) {
                        adapterToShow = new ShowingTimesAdapter(getShows().get(showPosition), true);
                    } else {
                        adapterToShow = new ShowListAdapter(getBookingViewModel().getDuSoleils(), selectedShow);
                    }
                    dateCarousel.setAdapter(adapterToShow);
                } else if (showSelected != null) {
                    // otherwise select the show passed, and display one of its times
                    final RecyclerView.Adapter<?> adapter = new ShowingTimesAdapter(showSelected, true);
                    // The loop stops at the first show equal to the passed one; no item is marked
                    // when the show is not in the list.
                    dateCarousel.setAdapter(adapter);
                    for (int position = 0; position < getShows().size(); position++) {
                        if (showSelected.equals(getShows().get(position))) {
                            setSelected(position, true);
                            return;
                        }
                    }
                } else {
                    // No previous click and no passed show: the combined item is selected and, if
                    // selectedShow is in the list, the date carousel scrolls to its index after
                    // the next layout pass.
                    final RecyclerView.Adapter<?> adapter = new ShowListAdapter(getBookingViewModel().getDuSoleils(), selectedShow);
                    dateCarousel.setAdapter(adapter);
                    setSelected(getShows().size(), true);
                    if (selectedShow != null) {
                        for (int index = 0; index < getShows().getChildren().size(); index++) {
                            final ValraliaShow selectable = getShows().get(index);
                            if (selectedShow.getId().equals(selectable.getId())) {
                                final int position = index;
                                rootView.post(() -> scrollToIndex(position));
                                break;
                            }
                        }
                    }
                }
            }

            // Jumps to the show's card, then for the combined list posts a second scroll 200 ms
            // later to bring the selected date element into the visible area.
            private void scrollToIndex(final int position) {
                dateCarousel.scrollToPosition(position);
                // scroll to the selected date
                if (dateCarousel.getAdapter() instanceof ShowListAdapter) {
                    rootView.postDelayed(() -> scrollToSelectedView(), 200);
                }
            }

            // selectedView was set when the combined adapter bound or clicked the selected date
            // element.
            private void scrollToSelectedViewLater() {
                scrollIntoView(((ShowListAdapter) dateCarousel.getAdapter()).selectedView);
            }

            private void scrollToSelectedView() {
                final ShowListAdapter timesAdapter = (ShowListAdapter) dateCarousel.getAdapter();
                scrollIntoView(timesAdapter.selectedView);
            }
        };

        showRecycler.setAdapter(showAdapter);
        // Centers the show carousel on the adapter's first selected item.
        RecyclerViewUtils.scrollToCenter(showRecycler, ((SelectionAdapter) showRecycler.getAdapter())
                .getFirstSelectedPosition());
    }

    /**
     * Looked up from the master fragment on each call rather than cached.
     */
    public ValraliaBookingMasterFragment.BookingState getBookingViewModel() {
        return ValraliaBookingMasterFragment.findBookingState(this);
    }

    /**
     * Single sink for turn choices: stores the three values and re-evaluates the button.
     */
    public void updateSelection(boolean isOnlyShow, TimeRecap timeRecap, Date selectedDate) {
        this.onlyShow = isOnlyShow;
        this.recap = timeRecap;
        this.selectedDate = selectedDate;
        updateCheckButton();
    }

    /**
     * Copies the show-only flag and the recap into the booking state, then opens the confirmation
     * screen for show only or the menu selection screen for dinner, both with the reservations.
     */
    private void onCheckAvailabilityClicked(View view) {
        getBookingViewModel().setShowOnly(onlyShow);
        getBookingViewModel().setTime(recap);

        if (onlyShow) {
            FragmentUtils.navigateWithResultSimple(this, ValraliaDinnerConfirmFragment.newInstance(getBookingViewModel().getReservations()));
        } else {
            FragmentUtils.navigateWithResultSimple(this, ValraliaMenuSelectionFragment.newInstance(getBookingViewModel().getReservations()));
        }
    }

    /**
     * Names reservations gives for passengers whose cruise ends on the date, shown in the error
     * dialog.
     */
    private String getPassengerNameForDate(Date date) {
        return reservations.getNamePassengerEndCruise(date);
    }

    /**
     * Each name gets a leading space and names are comma separated; e.g. A and B give " A, B", and
     * an empty list gives an empty string.
     */
    private String joinNames(List<String> names) {
        final StringBuilder sb = new StringBuilder();
        for (final String name : names) {
            if (sb.length() != 0) {
                sb.append(",");
            }
            sb.append(" ");
            sb.append(name);
        }
        return sb.toString();
    }

    /**
     * Replaces the turn carousel's adapter: null clears it, otherwise a ShowTurnAdapter over the
     * showing's turns is installed and an earlier dinner choice reapplied.
     */
    private void setShowings(ShowingsValraliaInfo showings) {
        if (showTurnRecycler != null) {
            if (showings == null) {
                showTurnRecycler.setAdapter(null);
            } else {
                final ShowTurnAdapter turnsAdapter = new ShowTurnAdapter(showings) {

                    // Forwards to updateSelection with the fragment's stored show-only flag and
                    // the given recap and date.
                    public void notifySelection(boolean onlyShow, TimeRecap timeRecap, Date selectedDate) {
                        ValraliaDateSelectionFragment.this.updateSelection(ValraliaDateSelectionFragment.this.onlyShow, timeRecap, selectedDate);
                    }

                    @Override
                    public void onHolderCreated(InflatingAdapter.InflatingHolder holder, int position) {
                        // On smartphones each turn card is half the screen width.
                        if (MscApplication.isSmartphone()) {
                            final int widthSmartphone = screenSize.x / 2;
                            final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(widthSmartphone, ViewGroup.LayoutParams.WRAP_CONTENT);
                            holder.findView(R.id.root_layout).setLayoutParams(params);
                        }
                    }

                    // When a turn becomes selected, recap and date are taken from dinnerChoice: 0
                    // uses the show-only variant, 1 the dinner variant, and -1 returns without
                    // notifying.
                    @Override
                    public void setSelected(int position, boolean selected) {
                        super.setSelected(position, selected);
                        if (selected) {
                            ShowingValralia showing = showings.get(position);

                            TimeRecap recap;
                            Date date;
                            boolean onlyShow = true;
                            switch (dinnerChoice) {
                                case 0:
                                    recap = showing.getOnlyShow().getRecap();
                                    date = showing.getOnlyShow().getStartTime();
                                    break;
                                case 1:
                                    onlyShow = false;
                                    recap = showing.getDinnerShow().getRecap();
                                    date = showing.getDinnerShow().getStartTime();
                                    break;
                                default:
                                    return;
                            }
                            notifySelection(onlyShow, recap, date);
                        }
                    }

                    @Override
                    public void onShowingSelected(ShowingValralia showings, boolean onlyShow, int position) {
                        // Warns when reservations report people already booked for this kind of
                        // turn; the selection below goes on whether or not the dialog is shown.
                        if (reservations.thereIsObsPeople(onlyShow)) {
                            DialogHelper.createBuilder(ValraliaDateSelectionFragment.this.getContext())
                                    .setMessageId(onlyShow ? R.string.valralia_dinner_already_booked : R.string.valralia_drinks_already_booked)
                                    .setListener(null)
                                    .show();
                        }
                        final TimeRecap timeRecap;
                        final Date selectedDate;
                        if (ValraliaDateSelectionFragment.this.onlyShow) {
                            timeRecap = showings.getOnlyShow().getRecap();
                            selectedDate = showings.getOnlyShow().getStartTime();
                        } else {
                            timeRecap = showings.getDinnerShow().getRecap();
                            selectedDate = showings.getDinnerShow().getStartTime();
                        }
                        updateSelection(onlyShow, timeRecap, selectedDate);
                        // dinnerChoice must be set before setSelected below, because that
                        // override recomputes the recap and date from dinnerChoice (0 only show, 1
                        // dinner) and overwrites the values just stored; while it is -1 the
                        // override returns without notifying.
                        dinnerChoice = onlyShow ? 0 : 1;
                        setSelectedOption(dinnerChoice);
                        // Remembered so init can re-select this turn if the adapter initialises
                        // again.
                        pendingShowingIndex = position;
                        setSelected(position, true);
                    }

                    // On initialisation the old recap is dropped and the button disabled, single
                    // selection is enforced, and a pending turn index is re-selected only when it
                    // is within the showings' range.
                    @Override
                    public void init() {
                        super.init();
                        recap = null;
                        updateCheckButton();
                        setMultiSelect(false);
                        if (pendingShowingIndex > -1 && pendingShowingIndex < showings.size()) {
                            setSelected(pendingShowingIndex, true);
                        }
                    }
                };
                showTurnRecycler.setAdapter(turnsAdapter);
                // restore the previous turn choice
                if (dinnerChoice > -1) {
                    try {
                        // Failures while restoring the option are logged and not rethrown.
                        turnsAdapter.setSelectedOption(dinnerChoice);
                    } catch (Exception e) {
                        Logger2.logException(e);
                    }
                }
            }
        }
    }

    /**
     * Checks a picked date: if reservations report passengers already booked then, a warning lists
     * their names; otherwise, if no passenger's cruise ends on it, the dinner choice and pending
     * turn are reset, the runnable updates the carousel, and the show, date and showing position
     * are recorded. When a cruise ends that day the cruise-end dialog appears and no state
     * changes.
     */
    private void bookShowing(ShowingsValraliaInfo showingSelected, ValraliaShow showSelected, final int position, final Runnable runnable) {
        try {
            final Date showingDate = showingSelected.getDate();
            final List<String> passengers = reservations.verifyDate(showingDate);
            if (!passengers.isEmpty()) {
                DialogHelper.createBuilder(getContext())
                    .setMessageText(getString(R.string.valralia_warning_passengers_already_booked)
                            .replace("{passengers}", joinNames(passengers)))
                    .setListener(null)
                    .show();
            } else {
                if (isDateAllowed(showingDate)) {
                    dinnerChoice = -1;
                    pendingShowingIndex = -1;
                    // The runnable runs before the booking state and fields are updated, so it
                    // sees the previous selection.
                    runnable.run();
                    getBookingViewModel().selectShow(showSelected);
                    clearShowingSelection();
                    selectedDate = showingDate;
                    selectedShow = showSelected;
                    showingPosition = position;
                } else {
                    showValdatroError(showingDate);
                }
            }
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }

    /**
     * Date carousel for the combined item: one card per show, each listing that show's showing
     * dates as ViewDateElement children, with the selected date tracked through selectedShowing.
     */
    private class ShowListAdapter extends ShowDateCarouselAdapter {

        /**
         * Formats used for the date and time text of each date element.
         */
        private SimpleDateFormat dateFormat = DateUtils.getDateFormat2();
        private SimpleDateFormat timeFormat = DateUtils.getDateFormat3();
        /**
         * Showing whose date is marked; at most one across all cards.
         */
        private ShowingsValraliaInfo selectedShowing;
        /**
         * Date element last clicked or bound as selected; target of the delayed scroll.
         */
        private View selectedView;

        public ShowListAdapter(ValraliaDuSoleils shows, ValraliaShow selectedShow) {
            super(shows, selectedShow);
            // Pre-selects a showing of the first selected show: the one at showingPosition if set,
            // otherwise the first date reservations permit. A found showing selects the show in
            // the booking state and loads its turns, otherwise date and turns are cleared; nothing
            // happens when no show is selected.
            final int firstSelectedSubShow = getFirstSelectedPosition();
            if (firstSelectedSubShow >= 0) {
                //select showing
                final List<ShowingsValraliaInfo> showings = getShows().get(firstSelectedSubShow).getShowingsValraliaInfo();
                boolean showingFound = false;
                if (showingPosition > -1) {
                    showingFound = true;
                    final ShowingsValraliaInfo showing = showings.get(showingPosition);
                    final Date date = showing.getDate();
                    clearShowingSelection();
                    selectedDate = date;
                    selectedShowing = showing;
                } else {
                    for (int index = 0; index < showings.size(); index++) {
                        final ShowingsValraliaInfo showing = showings.get(index);
                        final Date date = showing.getDate();
                        if (reservations.isPermittedDate(date)) {
                            showingFound = true;
                            selectedShowing = showing;
                            clearShowingSelection();
                            selectedDate = date;
                            break;
                        }
                    }
                }
                if (showingFound) {
                    getBookingViewModel().selectShow(getShows().get(firstSelectedSubShow));
                    setShowings(selectedShowing);
                } else {
                    selectedDate = null;
                    selectedShowing = null;
                    setShowings(null);
                }
            }
        }

        /**
         * Ignores null and the showing already selected, so clicking the marked date again does
         * nothing; any other date goes through bookShowing.
         */
        private void selectShowing(ShowingsValraliaInfo selectedShowing, final ValraliaShow selectedShow, final int position) {
            if (selectedShowing != null && !selectedShowing.equals(this.selectedShowing)) {
                // Position -1 keeps showingPosition at -1 for dates picked in the combined list;
                // the date is marked and its turns loaded in the runnable, so only once bookShowing
                // accepts it.
                bookShowing(selectedShowing, selectedShow, -1, () -> {
                    this.selectedShowing = selectedShowing;
                    setSelected(position, true);
                    setShowings(selectedShowing);
                });
            }
        }

        /**
         * Click handler for date elements that were reused; it does the same as onShowingSelected.
         */
        private void onShowingClicked(final List<ShowingsValraliaInfo> showings, final int showingSelectedIndex,
                                      final int position, final View view) {
            selectedView = view;
            final ValraliaShow selectedShow = getShows().get(position);
            selectShowing(showings.get(showingSelectedIndex), selectedShow, position);
        }

        /**
         * Click handler for date elements added during binding.
         */
        private void onShowingSelected(final List<ShowingsValraliaInfo> showings, final int showingSelectedIndex,
                                       final int position, final View view) {
            selectedView = view;
            final ValraliaShow selectedShow = getShows().get(position);
            selectShowing(showings.get(showingSelectedIndex), selectedShow, position);
        }

        /**
         * Reuses the card's existing children, adds elements when the show has more dates and
         * hides surplus children. E.g. 4 children and 2 dates bind 2 and hide 2, while 2 children
         * and 4 dates add 2 more.
         */
        @Override
        public void bindShowDetails(InflatingAdapter.InflatingHolder holder, int position) {
            final LinearLayout root = (LinearLayout) holder.findView(R.id.all_show_card_layout);
            List<ShowingsValraliaInfo> timeList = getShows().get(position).getShowingsValraliaInfo();
            for (int index = 0; index < Math.max(root.getChildCount(), timeList.size()); index++) {
                // A date is marked only on a selected card and only when it equals
                // selectedShowing.
                boolean selected = isSelected(position) && index < timeList.size() && selectedShowing != null &&
                        selectedShowing.equals(timeList.get(index));

                //update the date in case of existing child
                ViewDateElement viewDate;
                View.OnClickListener listener;
                if (index < root.getChildCount() && index < timeList.size()) {
                    viewDate = (ViewDateElement) root.getChildAt(index);
                    if (selected) {
                        selectedView = viewDate;
                    }
                    viewDate.setVisibility(View.VISIBLE);
                    viewDate.bindDate(timeList.get(index).getDate(), selected, timeFormat, dateFormat);
                    final int showingSelectedIndex = index;
                    listener = view -> onShowingClicked(timeList, showingSelectedIndex, position, view);
                } else if (index >= root.getChildCount() && index < timeList.size()) {
                    viewDate = new ViewDateElement(ValraliaDateSelectionFragment.this.getContext());
                    if (selected) {
                        selectedView = viewDate;
                    }
                    root.addView(viewDate);
                    viewDate.bindDate(timeList.get(index).getDate(), selected, timeFormat, dateFormat);
                    final int showingSelectedIndex = index;
                    listener = view -> onShowingSelected(timeList, showingSelectedIndex, position, view);
                } else {
                    root.getChildAt(index).setVisibility(View.GONE);
                    continue;
                }
                viewDate.setOnClickListener(listener);
            }
        }
    }

    /**
     * Date carousel for a single show; clicks on an unselected date go through bookShowing, and
     * selecting a date loads that showing's turns.
     */
    private class ShowingTimesAdapter extends ShowingDateAdapter {

        public ShowingTimesAdapter(ValraliaShow show, boolean maximumOneSelectedOption) {
            super(show, maximumOneSelectedOption);
        }

        /**
         * Runs the base click handling; used as the runnable once bookShowing accepts the date.
         */
        private void bindItemBase(InflatingAdapter.InflatingHolder holder, View view, int position) {
            super.onItemClick(holder, view, position);
        }

        @Override
        protected void onItemClick(final InflatingAdapter.InflatingHolder holder, final View view, final int position) {
            // Clicking the already selected date does nothing.
            if (isSelected(position)) {
                return;
            }
            bookShowing(getShowings().get(position), getShow(), position,
                    () -> bindItemBase(holder, view, position));

        }

        @Override
        public void setSelected(int position, boolean selected) {
            super.setSelected(position, selected);
            if (selected) {
                // Loads the turns of the showing at the same index as the selected date.
                setShowings(getShow().getShowingsValraliaInfo().get(position));
            }
        }

        @Override
        public void loadShowings(ValraliaShow show, boolean maximumOneSelectedOption) {
            // With single selection, pre-selects the showing at showingPosition or else the first
            // date reservations permit, recording the date and show and loading its turns; when
            // none is found the date and turns are cleared. With multiple selection nothing is
            // pre-selected.
            if (maximumOneSelectedOption) {
                // keep the previously selected showing, if any
                boolean showingFound = false;
                if (showingPosition > -1) {
                    showingFound = true;
                    final Date date = getShowings().get(showingPosition).getDate();
                    setSelected(showingPosition, true);
                    clearShowingSelection();
                    selectedDate = date;
                    getBookingViewModel().selectShow(show);
                    setShowings(getShow().getShowingsValraliaInfo().get(showingPosition));
                } else {
                    for (int position = 0; position < getShowings().size(); position++) {
                        final Date date = getShowings().get(position).getDate();
                        if (reservations.isPermittedDate(date)) {
                            showingFound = true;
                            setSelected(position, true);
                            clearShowingSelection();
                            selectedDate = date;
                            getBookingViewModel().selectShow(show);
                            setShowings(getShow().getShowingsValraliaInfo().get(position));
                            break;
                        }
                    }
                }
                if (!showingFound) {
                    selectedDate = null;
                    setShowings(null);
                }
            }
        }
    }
}
