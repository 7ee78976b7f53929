/*
 * Builds the card for one theatre show held in the shared booking state: name, location,
 * description, duration, minimum age, artists, a sold-out or already-attended banner, a media
 * carousel, a map icon, and a list of days each holding a horizontal list of show times with
 * occupancy. If the show was flagged for refresh after a reservation, its locations are loaded
 * again and the first returned show replaces the held one before binding. The bottom button either
 * reserves, by resetting the booking state with this show and moving to the cart, or cancels an
 * existing ticket, through a PIN screen or a confirm dialog. The dialog's listener cancels the
 * ticket, reloads all theatre locations one second later, swaps in the updated show and show list,
 * and turns the button back into a reserve button.
 */
package theatre;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.accenture.base.util.ErrorAwareListener;
import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.MscApplication;
import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.custom.GenericIconView;
import com.accenture.msc.fragment.postbooking.personal_agenda.PersonalAgendaMasterFragment;
import com.accenture.msc.model.DataTime;
import com.accenture.msc.model.NoBookableReason;
import com.accenture.msc.model.location.Location;
import com.accenture.msc.model.theatreShow.TheatreLocation;
import com.accenture.msc.model.theatreShow.TheatreLocations;
import com.accenture.msc.model.theatreShow.TheatreShows;
import com.msccruises.mscforme.R;

import app.adapter.InflatingAdapter;
import app.adapters.MediaPagerAdapter;
import app.adapters.OccupancyViewHolder;
import app.common.BaseApplication;
import app.common.BaseFragment;
import app.cruise.ui.ToolbarHelper;
import app.fragment.FormFragment;
import app.navigation.DateUtils;
import app.navigation.DialogHelper;
import app.navigation.FragmentHelper;
import app.passcode.TheatreCancelFragment;

import app.params.ParamsProvider;

import dialog.DialogRouter;

import com.android.volley.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class TheatreShowFragment extends FormFragment implements ParamsProvider {
    /**
     * Package-private and reassigned by the refresh path and the cancel callbacks. All binding
     * reads this field, not the booking state, so those swaps change what is displayed.
     */
    TheatreShows.TheatreShow show;
    /**
     * Kept as a field because showBuyButton reconfigures it after a cancellation finishes, outside
     * bindShowViews.
     */
    private Button buyButton;

    /**
     * Builds a fresh listener each time the cancel dialog is created, tied to this fragment both
     * as owner and as spinner host.
     */
    private SpinnerRequestListener createCancelListener() {
        return new CancelReservationListener(this, this);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_theatre_show_card, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentHelper.setListFlag(true, this);
        FragmentHelper.setBackStatus(false, this);
        FragmentHelper.setAllFlags(true, this);
        FragmentUtils.requestFocusOnUiThread(this);
    }

    @Override
    public void addParams(List<Object> params) {
        params.add(getBookingHolder().getReservation().getShow().getId());
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // When the reservation holds no show, nothing is bound and the layout stays as inflated.
        show = getBookingHolder().getReservation().getShow();
        if (show != null) {
            if (show.isRefreshFromCancelled()) {
                // The show changed after a reservation, so it is loaded again before binding
                new SpinnerRequestListener<TheatreLocations>(this) {
                    @Override
                    public void onResponse(final TheatreLocations theatreLocations) {
                        super.onResponse(theatreLocations);
                        // Only the first location and its first show are used. If that location is
                        // null, the previously held show is bound unchanged.
                        final TheatreLocation theatreLocation = theatreLocations.get(0);
                        if (theatreLocation != null) {
                            show = theatreLocation.getTheatreShows().get(0);
                        }
                        bindShowViews(view);
                    }

                    @Override
                    protected boolean submit() {
                        // Requests by the id of the show in the booking state, which at this point
                        // is the same object as the show field.
                        MscApplication.getConfiguration().getStrategy().loadTheatreLocationsForShow(getPresenter(), getBookingHolder().getReservation().getShow().getId(), this);
                        return true;
                    }
                }.start();
            } else {
                bindShowViews(view);
            }
        }
    }

    /**
     * Reads only the show field. It runs once per view creation, either directly or after the
     * refresh response arrives.
     */
    private void bindShowViews(final View view) {
        ToolbarHelper.setupToolbar(view, show.getShowName());
        final TextView isShowGoing = (TextView) view.findViewById(R.id.show_is_going);
        final RecyclerView dateList = (RecyclerView) view.findViewById(R.id.recycler_view_date_show);
        final TextView mainArtist = (TextView) view.findViewById(R.id.main_artist);
        final TextView mainArtistTxt = (TextView) view.findViewById(R.id.main_artist_txt);
        final LinearLayout noReservationLayout = (LinearLayout) view.findViewById(R.id.no_reservation_need_layout);
        final View artistUnderLine = view.findViewById(R.id.main_artist_under_line);
        buyButton  = (Button)view.findViewById(R.id.scd_button_buy);

        View soldOutDiv = view.findViewById(R.id.sold_out_theatre);
        // Sold out takes precedence over already attended, and both reuse one banner with
        // different colour and texts. A show that is both sold out and already seen therefore
        // shows the red sold-out banner.
        if (show.isSoldOut()) {

            soldOutDiv.setVisibility(View.VISIBLE);
            View sold_out_background = view.findViewById(R.id.sold_out_background);
            sold_out_background.setBackgroundColor(getResources().getColor(R.color.sold_out_red));
            TextView sold_out1 = (TextView) view.findViewById(R.id.sold_out1);
            sold_out1.setText(R.string.theatre_shows_sold_out_title);
            TextView sold_out2 = (TextView) view.findViewById(R.id.sold_out2);
            sold_out2.setText(R.string.theatre_shows_sold_out_sub_title);
        } else if (show.isAlreadySee()) {
            soldOutDiv.setVisibility(View.VISIBLE);
            View sold_out_background = view.findViewById(R.id.sold_out_background);
            sold_out_background.setBackgroundColor(getResources().getColor(R.color.orange_sales));
            TextView sold_out1 = (TextView) view.findViewById(R.id.sold_out1);
            sold_out1.setText(R.string.theater_already_attendend_title);
            TextView sold_out2 = (TextView) view.findViewById(R.id.sold_out2);
            sold_out2.setText(R.string.theater_already_attendend_subtitle);
        } else {
            soldOutDiv.setVisibility(View.GONE);
        }

        TextView description;
        final Location theaterLocation = show.getLocation();
        // Phones put the long location string in the subtitle, while other devices split the
        // description and the short string across two fields. With no location, none of these
        // fields is set.
        if (theaterLocation != null) {
            if (MscApplication.isSmartphone()) {
                description = (TextView) view.findViewById(R.id.text_subtitle);
                description.setText(theaterLocation.toLongString());
            } else {
                description = (TextView) view.findViewById(R.id.location);
                // This branch only runs when isSmartphone() is false, so the appended separator is
                // the empty string and the text is the description alone.
                final String stringToChange = show.getLocation().getDescription().concat(MscApplication.isSmartphone() ? ", " : "");
                description.setText(stringToChange);
                description = (TextView) view.findViewById(R.id.location_Txt);
                description.setText(show.getLocation().toShortString());
            }

        }
        description = (TextView) view.findViewById(R.id.show_name);
        description.setText(show.getShowName());
        description = (TextView) view.findViewById(R.id.description);
        description.setText(R.string.theatre_shows_description);
        description = (TextView) view.findViewById(R.id.description_txt);
        description.setText(show.getDescription());
        final TextView durationTxt = (TextView) view.findViewById(R.id.duration_txt);
        final String duration = show.getDurationHours();
        // A null duration hides both the label and the value. Otherwise the value is prefixed with
        // ": ", so "2h" is shown as ": 2h".
        if (duration == null) {
            view.findViewById(R.id.duration).setVisibility(View.GONE);
            durationTxt.setVisibility(View.GONE);

        } else {
            description = (TextView) view.findViewById(R.id.duration);
            description.setText(R.string.wellness_duration);
            durationTxt.setText(": ".concat(duration));

        }
        description = (TextView) view.findViewById(R.id.public_txt);
        // A minimum age of 12 replaces the {min_age} placeholder with "12". Zero or a negative age
        // uses the no-minimum-age text instead.
        description.setText(": ".concat(show.getMinAge() > 0 ? getString(R.string.theater_min_age).replace("{min_age}",
                String.valueOf(show.getMinAge())) : getString(R.string.theater_no_min_age)));

        if (show.getMainArtistList() != null) {
            artistUnderLine.setVisibility(View.VISIBLE);
            mainArtist.setVisibility(View.VISIBLE);
            mainArtistTxt.setVisibility(View.VISIBLE);
            mainArtist.setText(R.string.theatre_shows_main_artist);
            mainArtistTxt.setText(show.getMainArtistList());
        } else {
            artistUnderLine.setVisibility(View.GONE);
            mainArtist.setVisibility(View.GONE);
            mainArtistTxt.setVisibility(View.GONE);
        }

        // True when the show has no scheduled day entries; it says nothing about whether the user
        // already holds a reservation.
        final boolean isEmptyReservation = show.getShowDateList().getDayAndTimeList().isEmpty();
        // For shows needing no reservation, the message line appears only if one exists and there
        // are no dates. For shows needing one, the mandatory note is set only when dates exist;
        // otherwise information1 keeps its layout text.
        if (show.isNoReservationNeeded()) {
            view.findViewById(R.id.information1).setVisibility(View.GONE);
            noReservationLayout.setVisibility(View.VISIBLE);
            if (show.getNoReservationMessagge() != null && isEmptyReservation) {
                ((TextView) view.findViewById(R.id.no_reservation_need_date)).setText(show.getNoReservationMessagge());
            } else {
                view.findViewById(R.id.no_reservation_need_date).setVisibility(View.GONE);
            }
        } else {
            noReservationLayout.setVisibility(View.GONE);
            if (!isEmptyReservation) {
                ((TextView) view.findViewById(R.id.information1)).setText(R.string.theatre_shows_reservation_mandatory);
            }
        }

        if (isEmptyReservation) {
            isShowGoing.setVisibility(View.GONE);
            dateList.setVisibility(View.GONE);
        } else {
            isShowGoing.setVisibility(View.VISIBLE);
            dateList.setVisibility(View.VISIBLE);
            // Filling the date list is deferred with view.post, so it runs on the UI thread after
            // the current binding completes.
            view.post(new Runnable() {
                public void run() {
                    setupDatesList(dateList);
                }
            });
        }
        final ViewPager pager = (ViewPager) view.findViewById(R.id.carousel);
        final MediaPagerAdapter adapter = MediaPagerAdapter.create(this, show.getGraphicContext());
        pager.setAdapter(adapter);

        final GenericIconView imageView = (GenericIconView) view.findViewById(R.id.imageNavigon);
        // The location passed here may be null when the show has none.
        imageView.showWithMapFragment(theaterLocation,
                getResources().getColor(R.color.entertainment), this);
        description = (TextView) view.findViewById(R.id.copyright_txt);
        description.setText(R.string.theatre_show_copyright);
        // A held ticket that is cancellable turns the button into a cancel button. Otherwise a
        // bookable show gets the reserve button, and a non-bookable one hides the button and shows
        // the reason.
        if (show.getTicketNumber() != null && show.isCancellable()) {
            buyButton.setVisibility(View.VISIBLE);
            buyButton.setText(getString(R.string.cancel_reservation));
            buyButton.setTextColor(getResources().getColor(R.color.msc_text_semi_bold_white));
            buyButton.setOnClickListener(this::onCancelClicked);
        } else {
            if (show.isBookable()) {
                showBuyButton();
            }
            else{
                buyButton.setVisibility(View.GONE);
                NoBookableReason.showNoBookableReason(show.isBookable(), show.getNoBookableReason(), show.getMinAge(),-1, getContext());
            }
        }
    }

    /**
     * Also called by the reload callback once a cancellation finishes, so it must only depend on
     * buyButton and this fragment.
     */
    final void showBuyButton(){
        buyButton.setVisibility(View.VISIBLE);
        buyButton.setText(getString(R.string.reserve));
        buyButton.setOnClickListener(this::onBuyClicked);
    }

    final TheatreHostFragment.BookingState getBookingHolder() {
        return TheatreHostFragment.getBookingState(this);
    }

    private void onBuyClicked(final View button) {

        // The reset runs first and this show is set afterwards, so the cart starts from a cleared
        // booking that holds only this show.
        getBookingHolder().reset();
        getBookingHolder().getReservation().setShow(show);

                final Fragment fragment = TheatreCartFragment.newInstance();

        // The configured strategy may wrap or replace the cart fragment; navigation uses whatever
        // it returns.
        Fragment f = MscApplication.getConfiguration().getStrategy().prepareFragment(fragment,true);

        FragmentUtils.navigateWithResultSimple(this, f);



    }

    private void setupDatesList(final RecyclerView dateList) {

        final LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        dateList.setLayoutManager(manager);

        // One row per scheduled day, each building its own time list when bound.
        final DayAdapter adapter = new DayAdapter(show.getShowDateList().getDayAndTimeList());
        dateList.setAdapter(adapter);
    }


    /**
     * Used as the negative action of the cancel dialog and only closes it.
     */
    private static void dismissDialog(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }

    private void onCancelClicked(final View button) {
        // A show with a PIN is cancelled through TheatreCancelFragment. Otherwise a confirm dialog
        // runs a new CancelReservationListener on the positive choice.
        if (show.getPin() != null) {
            FragmentUtils.navigateWithResultSimple(this, TheatreCancelFragment.ofShow(show));
        } else {
            DialogHelper.createBuilder(getContext())
                    .setMessage(getString(R.string.cancel_theatre_reservation))
                    .setNegativeListener(TheatreShowFragment::dismissDialog)
                    .setPositiveListener(createCancelListener())
                    .show();
        }
    }

    public static TheatreShowFragment newInstance() {
        return new TheatreShowFragment();
    }

    /**
     * Each day row binds a new horizontal TimeAdapter over that day's slots every time the row is
     * bound, so recycled rows never reuse another day's times.
     */
    private class DayAdapter extends InflatingAdapter {
        private final List<DataTime.DayAndTime> days;
        /**
         * One formatter instance is shared by every row of this adapter.
         */
        final SimpleDateFormat dateFormat = DateUtils.getDateFormat7();

        public DayAdapter(final List<DataTime.DayAndTime> days) {
            this.days = days;
        }

        @Override
        public int getItemViewType(final int position) {
            // Every row uses the same layout, and its resource id is returned as the view type.
            return R.layout.adapter_item_theatre_day_show;
        }

        @Override
        public void onBindViewHolder(final InflatingHolder holder, final int position) {
            super.onBindViewHolder(holder, position);
            final DataTime.DayAndTime day = days.get(position);
            holder.findTextView(R.id.day_text).setText(DateUtils.formatEncoded(dateFormat, day.getDay()));
            final RecyclerView dateList = (RecyclerView) holder.findView(R.id.recycler_view_card);
            final LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            dateList.setLayoutManager(manager);
            final TimeAdapter adapter = new TimeAdapter(day.getTimeList());
            dateList.setAdapter(adapter);
        }

        @Override
        public int getItemCount() {
            return days.size();
        }

    }

    private class TimeAdapter extends InflatingAdapter {
        /**
         * Keeps only slots that are ShowTime instances, so the item count can be smaller than the
         * given slot list.
         */
        private final List<TheatreShows.ShowTime> times = new ArrayList<>();

        public TimeAdapter(final List<DataTime.TimeSlot> timeList) {
            for (final DataTime.TimeSlot t : timeList) {
                if (t instanceof TheatreShows.ShowTime) {
                    times.add((TheatreShows.ShowTime) t);
                }
            }
        }

        @Override
        public int getItemViewType(final int position) {
            return R.layout.adapter_item_theatre_show_time;
        }

        @Override
        public void onBindViewHolder(final InflatingHolder holder, final int position) {
            super.onBindViewHolder(holder, position);
            final TheatreShows.ShowTime time = times.get(position);
            holder.findTextView(R.id.number_showing).setText(time.getTurn());
            holder.findTextView(R.id.time_show).setText(time.getShowTime());
            // Shows needing no reservation hide both occupancy and the on-air label. An on-air
            // time shows the label instead of occupancy, and any other time shows seats left.
            if (show.isNoReservationNeeded()) {
                holder.findView(R.id.occupacy_adapter).setVisibility(View.GONE);
                holder.findView(R.id.on_air_layout).setVisibility(View.GONE);
            } else if (time.isOnAir()) {
                holder.findView(R.id.occupacy_adapter).setVisibility(View.GONE);
                holder.findView(R.id.on_air_layout).setVisibility(View.VISIBLE);
                holder.findTextView(R.id.text_1).setText(R.string.on);
                holder.findTextView(R.id.text_2).setText(R.string.theatre_air);
            } else {
                holder.findView(R.id.occupacy_adapter).setVisibility(View.VISIBLE);
                holder.findView(R.id.on_air_layout).setVisibility(View.GONE);
                final OccupancyViewHolder occupancyViewHolder = OccupancyViewHolder.create(
                        holder.getItemView(), R.id.occupacy_adapter, getContext(), OccupancyViewHolder.Style.THEATRE_SHOWS);
                occupancyViewHolder.setOccupancy(time.getOccupancy(), 6.0, time.getSeatsLeft(), R.string.theatre_seats_left);
            }
            // The last time hides its divider but keeps its space by using INVISIBLE rather than
            // GONE.
            if (position == times.size() - 1) {
                holder.findView(R.id.line).setVisibility(View.INVISIBLE);
            } else {
                holder.findView(R.id.line).setVisibility(View.VISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            return times.size();
        }

    }

    /**
     * Chains the cancellation: submit calls cancelTicket, CancelResultCallback handles the answer,
     * and ReloadLocationsCallback refreshes the data. Each path that ends the work closes this
     * spinner listener.
     */
    private class CancelReservationListener extends SpinnerRequestListener {
        final TheatreShowFragment fragment;

         CancelReservationListener(final TheatreShowFragment fragment, final BaseFragment baseFragment) {
            super(baseFragment);
            this.fragment = fragment;
        }

        @Override
        protected boolean submit() {
            // Passes this listener as the error listener, so cancel errors are reported through
            // the spinner listener.
            fragment.getPresenter().getTheatreService().cancelTicket(fragment.show.getTicketNumber(), new CancelResultCallback(this, Boolean.class, this));
            return true;
        }

        private class CancelResultCallback extends ErrorAwareListener<Boolean> {
            final CancelReservationListener listener;

             CancelResultCallback(final CancelReservationListener listener, final Class<Boolean> booleanClass, final Response.ErrorListener errorAware) {
                super(booleanClass, errorAware);
                this.listener = listener;
            }

            @Override
            public void onResponse(final Boolean response) {
                // On success, the ticket number is cleared on the held show first. If the view is
                // already gone, the spinner is closed and no reload runs; otherwise locations are
                // reloaded after 1000 ms.
                if (response) {
                    listener.fragment.show.setTicketNumber(null);
                    if (listener.fragment.getView() == null) {
                        listener.close();
                        return;
                    }
                    listener.fragment.getView().postDelayed(new Runnable() {
                        public void run() {
                            loadLocations();
                        }
                    }, 1000L);
                } else {
                    // A false answer closes the spinner and then shows a generic error dialog.
                    listener.close();
                    DialogHelper.createBuilder(listener.fragment.getContext()).setMessage(listener.fragment.getString(R.string.error_any_other))
                            .setPositiveListener(null).show();
                }
            }

            private void loadLocations() {
                // Reloads all theatre locations, and errors from the reload go to the application
                // bus acting as the dialog router.
                MscApplication.getConfiguration().getStrategy().loadTheatreLocations(listener.fragment.getPresenter(),
                        new ReloadLocationsCallback(this, TheatreLocations.class, BaseApplication.getBus()));
            }

            private class ReloadLocationsCallback extends ErrorAwareListener<TheatreLocations> {
                final CancelResultCallback callback;

                 ReloadLocationsCallback(final CancelResultCallback callback, final Class<TheatreLocations> theatreLocationsClass, final DialogRouter dialogRouter) {
                    super(theatreLocationsClass, dialogRouter);
                    this.callback = callback;
                }

                @Override
                public void onResponse(final TheatreLocations response) {
                    // The spinner is closed before the attachment check, so it closes even when
                    // the fragment has already left.
                    callback.listener.close();
                    if (!callback.listener.fragment.isAdded()) {
                        return;
                    }
                    final PersonalAgendaMasterFragment.AgendaData data = PersonalAgendaMasterFragment.agendaDataOf(callback.listener.fragment);
                    if (data != null) {
                        // Clears the programs held in the agenda data, when any agenda data exists
                        // for this fragment.
                        data.setPrograms(null);
                    }
                    final Location showLocation = callback.listener.fragment.getBookingHolder().getReservation().getShow().getLocation();
                    // Finds the reloaded location by the booking show's location id and then the
                    // show by its id. If no location matches, the show field keeps the earlier
                    // object whose ticket number was cleared.
                    final TheatreLocation location = showLocation == null ? null : response.getTheatreLocationById(showLocation.getId());
                    if (location != null) {
                        final TheatreShows shows = location.getTheatreShows();
                        callback.listener.fragment.show = shows.getTheatreShowById(callback.listener.fragment.getBookingHolder().getReservation().getShow().getId());
                        callback.listener.fragment.getBookingHolder().setShows(shows);
                    }
                    // Runs whether or not an updated show was found, so after any successful
                    // reload the button offers a new reservation.
                    callback.listener.fragment.showBuyButton();
                }
            }
        }
    }

}
