/*
 * Lists theatre locations and lets the user pick one to browse its shows. The locations are cached
 * in the shared booking state. The first display loads them through the configured strategy behind
 * a spinner and stores the result, and later displays reuse it. Choosing a row writes that
 * location's shows into the same state before navigating to TheatreShowsFragment.
 */
package theatre;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.InflatingAdapter;
import app.fragment.BaseScreenFragment;
import app.navigation.FragmentHelper;

import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.MscApplication;
import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.model.location.Location;
import com.accenture.msc.model.theatreShow.TheatreLocation;
import com.accenture.msc.model.theatreShow.TheatreLocations;
import com.msccruises.mscforme.R;

public class TheatreLocationsFragment extends BaseScreenFragment {

    public static TheatreLocationsFragment newInstance() {
        return new TheatreLocationsFragment();
    }

    @Override
    protected void initRecyclerView(RecyclerView recycler, Bundle savedInstanceState) {
        // The layout manager comes from the configured strategy, so its kind is decided by
        // configuration, not here.
        recycler.setLayoutManager(MscApplication.getConfiguration().getStrategy().createLayoutManager(getContext()));
        TheatreLocations theatreLocations = getTheatreState().getLocations();
        // Null means no locations have been stored for this booking yet.
        if (theatreLocations == null) {
            new SpinnerRequestListener<TheatreLocations>(this) {
                @Override
                protected boolean submit() {
                    // The spinner listener itself is the callback, so onResponse below receives
                    // the loaded locations.
                    MscApplication.getConfiguration().getStrategy().loadTheatreLocations(TheatreLocationsFragment.this.getPresenter(), this);
                    return true;
                }

                @Override
                public void onResponse(TheatreLocations response) {
                    super.onResponse(response);
                    // Storing the response before building the adapter lets later visits take the
                    // else branch without loading again.
                    getTheatreState().setLocations(response);
                    recycler.setAdapter(new TheatreLocationsAdapter(response));
                }
            }.start();
        } else {
            recycler.setAdapter(new TheatreLocationsAdapter(theatreLocations));
        }
    }

    public TheatreHostFragment.BookingState getTheatreState() {
        return TheatreHostFragment.getBookingState(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return inflater.inflate(R.layout.fragment_theatre_locations_list, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the toolbar title to the theatre shows string, with no header button.
        FragmentHelper.configureToolbar(false, null, null, getString(R.string.theatre_shows), this);
    }

    /**
     * One row per location in the given list, bound in list order.
     */
    public class TheatreLocationsAdapter extends InflatingAdapter {

        private final TheatreLocations locations;

        public TheatreLocationsAdapter(TheatreLocations locations) {
            this.locations = locations;
        }

        @Override
        public int getItemCount() {
            return locations.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Every row shares a single view type, which is the row layout id.
            return R.layout.adapter_theatre_locations;
        }

        @Override
        public void onBindViewHolder(InflatingHolder holder, int position) {
            super.onBindViewHolder(holder, position);

            final TheatreLocation theatreLocation = locations.get(position);
            final Location location = theatreLocation.getLocation();

            // The deck line shows the location's description and the second line its short string.
            // The thumbnail is loaded from the theatre location's graphic context.
            holder.findTextView(R.id.text_deck).setText(location.getDescription());
            holder.findTextView(R.id.text_location).setText(location.toShortString());

            getPresenter().getImageLoader().loadThumbnail(holder.findImageView(R.id.category_image),
                    theatreLocation.getGraphicContext());
        }

        @Override
        protected void onItemClick(InflatingHolder holder, View view, int position) {
            super.onItemClick(holder, view, position);

            final TheatreLocation theatreLocation = locations.get(position);
            // The chosen location's shows replace any earlier list in the booking state before the
            // shows screen opens.
            getTheatreState().setShows(theatreLocation.getTheatreShows());
            FragmentUtils.navigateWithResultSimple(TheatreLocationsFragment.this, TheatreShowsFragment.newInstance());
        }
    }
}
