/*
 * Lists the theatre shows of one location as cards and sends a tapped show to the show screen.
 * initRecyclerView uses the shows cached in the host's BookingState; when none are cached it
 * requests all theatre locations, picks the reserved show's location or else the first, caches
 * that location's shows and titles the toolbar with it. showShows displays a dialog for an empty
 * list, otherwise it installs TheatreShowsAdapter and scrolls to the last tapped card. The adapter
 * writes the tapped show into the reservation before navigating, and onResume rebuilds the toolbar
 * title from the cached shows' location.
 */
package theatre;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.MscApplication;
import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.custom.GenericIconView;
import com.accenture.msc.model.location.Location;
import com.accenture.msc.model.theatreShow.TheatreLocations;
import com.accenture.msc.model.theatreShow.TheatreReservation;
import com.accenture.msc.model.theatreShow.TheatreShows;
import com.accenture.msc.model.theatreShow.TheatreShows.TheatreShow;
import com.msccruises.mscforme.R;

import app.adapter.InflatingAdapter;
import app.fragment.BaseScreenFragment;
import app.navigation.DialogHelper;
import app.navigation.FragmentHelper;
import app.navigation.RecyclerViewUtils;
import app.navigation.TextViewUtils;

public class TheatreShowsFragment extends BaseScreenFragment {

    /**
     * Index of the last tapped card, kept on this instance so a rebuilt list scrolls back to it;
     * starts at the top.
     */
    private int selectedPosition = 0;

    public static TheatreShowsFragment newInstance() {
        return new TheatreShowsFragment();
    }

    @Override
    protected void initRecyclerView(RecyclerView recyclerView, Bundle savedInstanceState) {
        // The layout manager comes from the configured strategy, so the card arrangement is not
        // fixed here.
        recyclerView.setLayoutManager(MscApplication.getConfiguration().getStrategy().createLayoutManager(getContext()));
        TheatreShows shows = getBookingState().getShows();

        // Shows are null when the host started from a single show or after BookingState.onResult
        // cleared them for an unbookable show.
        if (shows == null) {
            new SpinnerRequestListener<TheatreLocations>(this) {
                @Override
                public void onResponse(TheatreLocations locations) {
                    super.onResponse(locations);
                    TheatreReservation reservation = getBookingState().getReservation();
                    // If the reservation already holds a show with a location, that location's
                    // shows are used. Otherwise the first location's shows are used. The lookup
                    // result is dereferenced directly, so that id must be in the
                    // response. With no reserved location, the response must hold at least one
                    // entry.
                    TheatreShows shows = reservation.getShow() != null && reservation.getShow().getLocation() != null
                            ? locations.getTheatreLocationById(reservation.getShow().getLocation().getId())
                            .getTheatreShows()
                            : locations.get(0).getTheatreShows();
                    // Caching the shows makes later rebuilds take the else branch without a new
                    // request.
                    getBookingState().setShows(shows);
                    showShows(shows);
                    Location location = shows.getLocation();
                    // The toolbar is set again here because onResume ran before the response and
                    // had no location to title with.
                    FragmentHelper.configureToolbar(false, null, null,
                            location == null ? getString(R.string.theatre_shows) : location.toTitle(),
                            TheatreShowsFragment.this);
                }

                @Override
                protected boolean submit() {
                    MscApplication.getConfiguration().getStrategy().requestTheatreLocations(getPresenter(), this);
                    return true;
                }
            }.start();
        } else {
            showShows(shows);
        }
    }

    private void showShows(TheatreShows shows) {
        // On an empty list no adapter is installed, so the recycler stays blank behind the dialog.
        if (shows.isEmpty()) {
            DialogHelper.createBuilder(getContext())
                    .setMessage(R.string.no_theatre_shows)
                    .setPositiveListener((dialog, which) -> dismissAndReload(dialog, which))
                    .show();
        } else {
            // Background, adapter and scroll position are applied together and only when there is
            // at least one show.
            getRecyclerView().setBackgroundColor(getResources().getColor(R.color.msc_sugar));
            getRecyclerView().setAdapter(new TheatreShowsAdapter(shows));
            RecyclerViewUtils.scrollToPositionSafely(getRecyclerView(), selectedPosition);
        }
    }

    /**
     * Dismisses the dialog and hides the keyboard 250 ms later; no data is requested again.
     */
    private void dismissAndReload(DialogInterface dialog, int which){
        dialog.dismiss();
        getView().postDelayed(this::hideKeyboard, 250);
    }

    public TheatreHostFragment.BookingState getBookingState() {
        return TheatreHostFragment.getBookingState(this);
    }

    /**
     * Every card uses the same layout, so the layout id doubles as the only view type.
     */
    public class TheatreShowsAdapter extends InflatingAdapter {

        private final TheatreShows shows;

        public TheatreShowsAdapter(TheatreShows shows) {
            this.shows = shows;
        }


        @Override
        public int getItemCount() {
            return shows.size();
        }

        @Override
        public int getItemViewType(int position) {
            return R.layout.adapter_theatre_shows_card;
        }

        /**
         * The show is stored in the reservation before navigating, since the show screen reads it
         * from the booking state; the position is kept for the scroll on return.
         */
        @Override
        protected void onItemClick(InflatingHolder holder, View view, int position) {
            super.onItemClick(holder, view, position);
            getBookingState().getReservation().setShow(shows.get(position));
            selectedPosition=position;
            FragmentUtils.navigateWithResultSimple(TheatreShowsFragment.this,TheatreShowFragment.newInstance());
        }

        @Override
        public void onBindViewHolder(InflatingHolder holder, int position) {
            super.onBindViewHolder(holder, position);

            final TheatreShow show = shows.get(position);

            // Each show must carry a location; it is dereferenced here and again for the map icon.
            holder.findTextView(R.id.location).setText(show.getLocation().toLongString());

            String showDuration = show.getDurationHours();


            // With a minimum age the duration line is always shown: an optional duration prefix
            // ending in " | " in the light font, then the min-age text in the open_sans_normal
            // font, both at the descFont size. For a duration of "2h" and age 12, the line reads
            // the duration text with "2h", the separator, then the age text with "12"; without a
            // duration only the age text appears.
            if (show.getMinAge() > 0) {
                holder.findTextView(R.id.duration).setVisibility(View.VISIBLE);
                int length = getResources().getDimensionPixelSize(R.dimen.descFont);
                Typeface openSansDemiBoldNormal = Typeface.create(ResourcesCompat.getFont(getContext(), R.font.open_sans_normal), Typeface.NORMAL);
                Typeface openSansLight = Typeface.create(ResourcesCompat.getFont(getContext(), R.font.open_sans_light), Typeface.NORMAL);


                CharSequence durationTextView = new SpannableString("");
                if (showDuration != null) {
                    durationTextView = TextViewUtils.createStyledText(getString(R.string.theater_duration).replace("{duration}", showDuration) + " | ",
                            length, openSansLight);
                }

                CharSequence minAgeTextView = TextViewUtils.createStyledText(getString(R.string.theater_min_age).replace("{min_age}", String.valueOf(show.getMinAge())),
                        length, openSansDemiBoldNormal);


                holder.findTextView(R.id.duration).setText(TextUtils.concat(durationTextView, minAgeTextView));

            } else {
                // Without a minimum age the line is hidden when there is no duration, otherwise it
                // shows the plain duration text.
                if (showDuration == null) {
                    holder.findTextView(R.id.duration).setVisibility(View.GONE);
                } else {
                    holder.findTextView(R.id.duration).setVisibility(View.VISIBLE);
                    holder.findTextView(R.id.duration).setText(getString(R.string.theater_duration).replace("{duration}", showDuration));

                }
            }
            holder.findTextView(R.id.description).setText(show.getShortDescription());
            holder.findTextView(R.id.show_name).setText(show.getShowName());

			// The thumbnail is requested through the presenter's image loader using the show's
			// graphic context.
			ImageView imageItem = holder.findImageView(R.id.imageItem);
            getPresenter().getImageLoader().loadThumbnail(imageItem, show.getGraphicContext());


            // Sold out takes precedence over already attended, and each branch sets visibility
            // explicitly because card views are reused between positions.
            if (show.isSoldOut()) {
                holder.findView(R.id.sold_out).setVisibility(View.VISIBLE);
                holder.findView(R.id.sold_out_background).setBackgroundColor(getResources().getColor(R.color.sold_out_red));
                holder.findTextView(R.id.sold_out1).setText(R.string.theatre_shows_sold_out_title);
                holder.findTextView(R.id.sold_out2).setText(R.string.theatre_shows_sold_out_sub_title);
            } else if (show.isAlreadySee()) {
                holder.findView(R.id.sold_out).setVisibility(View.VISIBLE);
                holder.findView(R.id.sold_out_background).setBackgroundColor(getResources().getColor(R.color.orange_sales));
                holder.findTextView(R.id.sold_out1).setText(R.string.theater_already_attendend_title);
                holder.findTextView(R.id.sold_out2).setText(R.string.theater_already_attendend_subtitle);
            } else {
                holder.findView(R.id.sold_out).setVisibility(View.GONE);
            }


            RecyclerView recyclerView = (RecyclerView) holder.findView(R.id.recycler_view_card);

            // The reservation hint and the nested recycler are hidden on every card.
            holder.findTextView(R.id.no_reservation_need).setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);

            GenericIconView imageNavigon = (GenericIconView) holder.findView(R.id.imageNavigon);
            // The navigation icon opens the map for the show's location, using the entertainment
            // colour.
            imageNavigon.showWithMapFragment(show.getLocation(), getResources().getColor(R.color.entertainment), TheatreShowsFragment.this);

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Location location = null;
        // The cached shows can still be null before the first request returns, so the generic
        // title is the fallback.
        if (getBookingState().getShows() != null) {
            location = getBookingState().getShows().getLocation();
        }
        FragmentHelper.configureToolbar(false, null, null,
                location == null ? getString(R.string.theatre_shows) : location.toTitle(),
                this
        );


        FragmentHelper.setListFlag(false,this);
        FragmentHelper.setAllFlags(true,this);

        FragmentUtils.requestFocusOnUiThread(this);
    }

}
