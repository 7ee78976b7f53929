/*
 * Loads an itinerary and shows its ports as a timeline list, with a map image and a ship-position
 * button above it. onViewCreated prepares the RecyclerView and asks the deep link manager to load
 * the itinerary, with updateItinerary as the callback. updateItinerary passes the excursion center
 * to the shared state from ItineraryFragment.findState, then bindItinerary fills the header and
 * installs a fresh ItineraryAdapter. The adapter styles each row as before, at or after the
 * current day. A tap on a current or later row stores the port, and possibly a following non-sea
 * port, in that shared state, then opens an ItineraryCard. currentDayPosition is shared between
 * fragment and adapter so a rebind scrolls back to the last tapped row.
 */
package itinerary;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.accenture.base.util.FragmentUtils;
import com.accenture.base.util.Logger2;
import com.accenture.msc.MscApplication;
import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.custom.MscFadingRecyclerView;
import com.accenture.msc.model.GraphicContext;
import com.accenture.msc.model.velbelia.Itinerary;
import com.accenture.msc.model.velbelia.ItineraryPort;
import com.accenture.msc.model.velbelia.ShipPositioning;
import com.accenture.msc.model.url.UrlValretiaHelper;
import com.msccruises.mscforme.R;

import app.navigation.DateUtils;
import app.navigation.FragmentHelper;
import app.navigation.RecyclerViewUtils;
import app.navigation.TextViewUtils;

import app.fragment.BaseMasterFragment;
import app.fragment.FormFragment;

import app.adapter.InflatingAdapter;
import app.valdatro.CruiseProcedureFragment;
import com.android.volley.VolleyError;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Shows Itinerary data
 */
public class ItineraryNavigationFragment extends FormFragment {

    /**
     * Formats every row date except the current day's, which shows the "today" string instead.
     */
    private final SimpleDateFormat dateFormat = DateUtils.getDateFormat5();

    /**
     * Assigned in onViewCreated; bindItinerary relies on it being set before the itinerary
     * arrives.
     */
    private MscFadingRecyclerView recyclerView;

    /**
     * Row to scroll to after binding. Zero doubles as "not chosen yet": only then does
     * bindItinerary search for the current day. A row click overwrites it with the tapped
     * position.
     */
    private int currentDayPosition = 0;

    /**
     * Returns early on a null itinerary or a detached fragment. Binding is skipped when no view
     * exists, though the location is still stored. Any exception is logged and swallowed, so a
     * bind that fails midway leaves the screen partly updated.
     */
    private void updateItinerary(Itinerary itinerary) {
        if (itinerary == null || !isAdded()) return;
        try {
            getItineraryPresenter().setLocation(itinerary.getExcursionCenter());
            if (getView() != null) bindItinerary(itinerary);
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }

    /**
     * Takes no arguments; the itinerary is obtained later through the deep link manager in
     * onViewCreated.
     */
    public static ItineraryNavigationFragment newInstance() {
        return new ItineraryNavigationFragment();
    }

    /**
     * Requires a non-null view and an initialised recyclerView; updateItinerary checks the view
     * before calling.
     */
    private void bindItinerary(Itinerary itinerary) {
        View viewInfoButton = getView().findViewById(R.id.navigation_info_button);
        // The ship-position button is removed from the layout, not just hidden, when real-time
        // positioning is disabled in the configuration.
        viewInfoButton.setVisibility(MscApplication.getConfiguration().isShipRealTimePositionEnabled() ? View.VISIBLE : View.GONE);
        viewInfoButton.setOnClickListener(new SpinnerRequestListener<ShipPositioning>(this) {

            @Override
            public void onResponse(ShipPositioning response) {
                super.onResponse(response);
                // A response that is not valid is routed to the same error handling as a failed
                // request, with an empty VolleyError.
                if (response.isValid()) {
                    FragmentUtils.navigateWithResultSimple(ItineraryNavigationFragment.this, RealTimePositionFragment.newInstance());
                } else {
                    onErrorResponse(new VolleyError());
                }
            }

            @Override
            protected boolean submit() {
                // The listener passes itself as the callback, so the result of loadShipPositioning
                // reaches onResponse above.
                ItineraryNavigationFragment.this.getPresenter().getNavigationApi().loadShipPositioning(this);
                return true;
            }
        });
        ImageView imageView = (ImageView) getView().findViewById(R.id.itinerary_image_view);
        // The itinerary's own map is shown when valdatro or the map feature is enabled;
        // otherwise a shared itinerary image URL is used.
        if (MscApplication.getConfiguration().getStrategy().isValdatroEnabled() || MscApplication.getConfiguration().getStrategy().isItineraryMapEnabled()) {
            getPresenter().getImageLoader().loadThumbnail(imageView, itinerary.getMap());
        } else {
            getPresenter().getImageLoader().loadUrlWithDefaults(imageView, UrlValretiaHelper.getUrlItineraryImage());
        }
        // One row per child port, in list order.
        List<ItineraryPort> list = itinerary.getChildren();

        // The search takes the first current-day port. For ports [A, B(current), C] it sets 1. If
        // no port is current the value stays 0, so the list opens at the top.
        if (currentDayPosition == 0) {
            for (int pos = 0; pos < list.size(); pos++) {
                if (list.get(pos).isCurrentDay()) {
                    currentDayPosition = pos;
                    break;
                }
            }
        }
        // A new adapter is built on every bind, so it recomputes its own current-day index from
        // the list.
        recyclerView.setAdapter(new ItineraryAdapter(list));

        // Runs after the adapter is set, so the target position exists when the scroll is
        // requested.
        RecyclerViewUtils.scrollToPositionSafely(recyclerView.getRecyclerView(), currentDayPosition);
    }

    /**
     * Shared state used by updateItinerary, by row clicks and by skipSeaDays to record the
     * location, the selected port and the alternate port.
     */
    public ItineraryFragment.ItineraryData getItineraryPresenter() {
        return ItineraryFragment.findState(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_itinerary_navigation_itinerary, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Toolbar and list flag are applied on every resume, so they are restored when returning
        // from a pushed fragment.
        FragmentHelper.setListFlag(false, this);
        FragmentHelper.configureToolbar(true, BaseMasterFragment.HeaderButton.CLOSE, null, getString(R.string.toolkit_itinerary), this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = view.findViewById(android.R.id.list);
        // The layout manager comes from the configured strategy, so orientation depends on the
        // configuration and not on this class.
        recyclerView.setLayoutManager(MscApplication.getConfiguration().getStrategy().createLayoutManager(getContext()));
        if (MscApplication.isTablet()) {
            // Fixed size is declared only on tablets.
            recyclerView.getRecyclerView().setHasFixedSize(true);
        }

        // The callback may fire after the view is gone, which is why updateItinerary checks
        // isAdded and getView.
        MscApplication.getDeepLinkManager().loadItinerary(this, this::updateItinerary);
    }

    /**
     * Itinerary list adapter.
     */
    private class ItineraryAdapter extends InflatingAdapter {
        /**
         * Same list instance the fragment passed in; positions here match currentDayPosition in
         * the fragment.
         */
        private final List<ItineraryPort> ports;
        /**
         * Pixel sizes are read once from dimension resources and truncated to int. They size the
         * smartphone dot, large for the current day.
         */
        private final int smallDotSize;
        private final int largeDotSize;

        /**
         * Stays -5 when no port is current. Every position is then greater than it, so all rows
         * are styled as upcoming and all accept clicks.
         */
        private int currentDayIndex = -5;

        /**
         * Creates an adapter binding cards with ship itinerary information for the given {@code ItineraryPort}s.
         *
         * @param list stops on the cruise ship route.
         */
        public ItineraryAdapter(List<ItineraryPort> list) {
            this.ports = list;
            // No break here, so the last current-day port wins. bindItinerary's scroll search
            // takes the first; they differ only if several ports claim the current day.
            for (int index = 0; index < list.size(); ++index) {
                if (list.get(index).isCurrentDay()) {
                    this.currentDayIndex = index;
                }
            }
            smallDotSize = (int) getResources().getDimension(R.dimen.dot_size_small);
            largeDotSize = (int) getResources().getDimension(R.dimen.dot_size_large);
        }

        private void onDisembarkClick(View view) {
            // Valdatro opens from the parent fragment, while embarkation below opens from
            // this fragment.
            FragmentUtils.navigateWithResultSimple(getParentFragment(), CruiseProcedureFragment.newInstance());
        }

        private void onEmbarkClick(View view) {
            FragmentUtils.navigateWithResultSimple(ItineraryNavigationFragment.this, CruiseProcedureFragment.newInstance());
        }

        /**
         * Same target as onDisembarkClick, wired to the valdatro row of the non-smartphone layout.
         */
        private void onDisembarkLayoutClick(View view) {
            FragmentUtils.navigateWithResultSimple(getParentFragment(), CruiseProcedureFragment.newInstance());
        }

        /**
         * Walks forward from index to the first port that is not a sea day and stores it as the
         * alternate port. For [Sea(0), Sea(1), PortX(2)] and index 0: 1 is a sea day and below 2,
         * so it recurses; 2 is not a sea day, so PortX is stored. If every following port is a sea
         * day, nothing is stored. The caller must ensure index is below the last position, because
         * ports.get(index + 1) is read unguarded.
         */
        private void skipSeaDays(int index) {
            int nextIndex = index + 1;
            if (!ports.get(nextIndex).isSeaDay()) {
                ItineraryNavigationFragment.this.getItineraryPresenter().setAlternatePort(ports.get(nextIndex));
            } else if (nextIndex < ports.size() - 1) {
                skipSeaDays(nextIndex);
            }
        }

        @Override
        public void onBindViewHolder(InflatingAdapter.InflatingHolder inflatingHolder, int position) {
            super.onBindViewHolder(inflatingHolder, position);

            ItineraryPort itineraryPort = ports.get(position);

            inflatingHolder.findTextView(R.id.port_name).setText(itineraryPort.getName());

            // Only the current day shows the "today" string; every other row shows the formatted
            // date.
            final String date;
            if (itineraryPort.isCurrentDay()) {
                date = getString(R.string.today);
            } else {
                date = dateFormat.format(itineraryPort.getDate());
            }

            // A sea day with no graphic context, an empty one, or an empty thumbnail URL is given
            // a GraphicContext built from "default". This mutates the port object itself, so the
            // replacement persists across rebinds and into the card opened on click.
            if (itineraryPort.isSeaDay()) {
                if (itineraryPort.getGraphicContext() == null || itineraryPort.getGraphicContext().isEmpty() || TextUtils.isEmpty(itineraryPort.getGraphicContext().getThumbnail().getUrl())) {
                    itineraryPort.setImageUrl(new GraphicContext("default"));
                }
            }


            // The non-smartphone branch draws a horizontal timeline using the horizontal dotted
            // drawable. The else branch draws the vertical smartphone timeline.
            if (!MscApplication.isSmartphone()) {

                getPresenter().getImageLoader().loadPortThumbnail(inflatingHolder.findImageView(R.id.imageItem1), ports.get(position));
                inflatingHolder.findTextView(R.id.port_name).setText(itineraryPort.getName());
                // {cruise_day} is replaced by the day number, the result is upper-cased, and " | "
                // plus the date is appended. With a template such as "Day {cruise_day}" and day 3,
                // the label reads "DAY 3 | " followed by the date.
                String itineraryDayNumberFormat = getString(R.string.itinerary_day_number)
                        .replace("{cruise_day}", String.valueOf(itineraryPort.getNumberDay()))
                        .toUpperCase()
                        .concat(" | ");
                inflatingHolder.findTextView(R.id.port_date)
                        .setText(itineraryDayNumberFormat.concat(date));

                // The valdatro row needs both the valdatro and the valdatro-line
                // flags, and only the last row gets it.
                if (MscApplication.getConfiguration().getStrategy().isValdatroEnabled() && (position == getItemCount() - 1) && MscApplication.getConfiguration().getStrategy().isValdatroLineEnabled()) {
                    View disembark = inflatingHolder.findView(R.id.valdatro_layout);
                    View disembarkLine = inflatingHolder.findView(R.id.valdatro_line);
                    disembarkLine.setVisibility(View.VISIBLE);
                    disembark.setVisibility(View.VISIBLE);
                    disembark.setOnClickListener(this::onDisembarkLayoutClick);
                } else {
                    // Rows are recycled, so each branch sets the visibility of every timeline and
                    // valdatro view it leaves unused. First row hides the incoming line,
                    // last row hides the outgoing one.
                    inflatingHolder.findView(R.id.line1).setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
                    inflatingHolder.findView(R.id.line2).setVisibility(position == ports.size() - 1 ? View.INVISIBLE : View.VISIBLE);
                    inflatingHolder.findView(R.id.valdatro_layout).setVisibility(View.GONE);
                    inflatingHolder.findView(R.id.valdatro_line).setVisibility(View.GONE);
                }

                // Styles the row against currentDayIndex. Earlier rows get solid blue lines and a
                // blue bordered dot. The current row gets a solid incoming line, a dotted outgoing
                // line and a white dot tinted blue. Later rows get dotted lines and a gray dot.
                // Every branch sets both lines and the dot, so recycled rows carry nothing over.
                if (position < currentDayIndex) {
                    inflatingHolder.findView(R.id.line1).setBackgroundColor(getResources().getColor(R.color.msc_blue));
                    inflatingHolder.findView(R.id.line2).setBackgroundColor(getResources().getColor(R.color.msc_blue));
                    inflatingHolder.findImageView(R.id.dot_image).setImageDrawable(getDrawable(R.drawable.background_circle_blue_border_big));
                    inflatingHolder.findImageView(R.id.dot_image).setColorFilter(requireContext().getResources().getColor(R.color.msc_blue));
                } else if (position == currentDayIndex) {
                    inflatingHolder.findView(R.id.line1).setBackgroundColor(getResources().getColor(R.color.msc_blue));
                    inflatingHolder.findView(R.id.line2).setBackground(getDrawable(R.drawable.dotted_line_horizontal));
                    inflatingHolder.findImageView(R.id.dot_image).setImageDrawable(getDrawable(R.drawable.icon_circle_white));
                    inflatingHolder.findImageView(R.id.dot_image).setColorFilter(requireContext().getResources().getColor(R.color.msc_blue));
                } else {
                    inflatingHolder.findView(R.id.line1).setBackground(getDrawable(R.drawable.dotted_line_horizontal));
                    inflatingHolder.findImageView(R.id.dot_image).setImageDrawable(getDrawable(R.drawable.background_circle_blue_border_big));
                    inflatingHolder.findImageView(R.id.dot_image).setColorFilter(requireContext().getResources().getColor(R.color.line_separ_gray));
                    inflatingHolder.findView(R.id.line2).setBackground(getDrawable(R.drawable.dotted_line_horizontal));
                }
            } else {
                // The dot's layout params are replaced on every bind, so a recycled current-day
                // row does not keep the large size.
                ImageView dotFab = inflatingHolder.findImageView(R.id.dot_image);
                dotFab.setLayoutParams(itineraryPort.isCurrentDay() ? new LinearLayout.LayoutParams(largeDotSize, largeDotSize) : new LinearLayout.LayoutParams(smallDotSize, smallDotSize));

                ImageView arrow = inflatingHolder.findImageView(R.id.arrow);
                // The arrow is hidden on past rows, matching onItemClick, which ignores taps on
                // them.
                arrow.setVisibility(position < currentDayIndex ? View.INVISIBLE : View.VISIBLE);

                // Unlike the tablet label, this one is not upper-cased. The day text uses the
                // normal font and " | " plus the date uses the light font.
                String itineraryDayNumberFormat = getString(R.string.itinerary_day_number)
                        .replace("{cruise_day}", String.valueOf(itineraryPort.getNumberDay()));
                inflatingHolder.findTextView(R.id.number_day)
                        .setText(TextViewUtils.concatFontSpans(getContext(), itineraryDayNumberFormat,
                                R.font.open_sans_normal, " | ".concat(date), R.font.open_sans_light));

                getPresenter().getImageLoader().loadPortThumbnail(inflatingHolder.findImageView(R.id.imageItem), itineraryPort);

                // Three cases. The last row with valdatro enabled shows the valdatro entry.
                // Otherwise the timeline lines are shown whenever valdatro or the map is enabled,
                // or the row is not the first. Only the first row, with both flags off, shows the
                // embarkation entry. Example: with both flags off, row 0 gets embarkation and row
                // 1 gets lines.
                if (MscApplication.getConfiguration().getStrategy().isValdatroEnabled() && position == getItemCount() - 1) {
                    View disembark = inflatingHolder.findView(R.id.valdatro_layout);
                    disembark.setVisibility(View.VISIBLE);
                    disembark.setOnClickListener(this::onDisembarkClick);
                    inflatingHolder.findView(R.id.embarkation_layout).setVisibility(View.GONE);
                } else if (MscApplication.getConfiguration().getStrategy().isValdatroEnabled() || MscApplication.getConfiguration().getStrategy().isItineraryMapEnabled() || position != 0) {
                    inflatingHolder.findView(R.id.line_up).setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
                    inflatingHolder.findView(R.id.line_down).setVisibility(position == ports.size() - 1 ? View.INVISIBLE : View.VISIBLE);
                    inflatingHolder.findView(R.id.valdatro_layout).setVisibility(View.GONE);
                    inflatingHolder.findView(R.id.embarkation_layout).setVisibility(View.GONE);
                } else {
                    View embark = inflatingHolder.findView(R.id.embarkation_layout);
                    embark.setVisibility(View.VISIBLE);
                    embark.setOnClickListener(this::onEmbarkClick);
                    inflatingHolder.findView(R.id.valdatro_layout).setVisibility(View.GONE);
                }

                // Both alternate date fields and their arrows follow the same date and past-row
                // rule as the main label.
                inflatingHolder.findTextView(R.id.number_day_2).setText(date);
                inflatingHolder.findTextView(R.id.number_day_3).setText(date);
                inflatingHolder.findImageView(R.id.arrow_2).setVisibility(position < currentDayIndex ? View.INVISIBLE : View.VISIBLE);
                inflatingHolder.findImageView(R.id.arrow_3).setVisibility(position < currentDayIndex ? View.INVISIBLE : View.VISIBLE);

                // Same three-way styling as the tablet branch, using the vertical dotted drawable
                // and the line_up and line_down views.
                if (position < currentDayIndex) {
                    inflatingHolder.findView(R.id.line1).setBackgroundColor(getResources().getColor(R.color.msc_blue));
                    inflatingHolder.findView(R.id.line_up).setBackgroundColor(getResources().getColor(R.color.msc_blue));
                    inflatingHolder.findView(R.id.line_down).setBackgroundColor(getResources().getColor(R.color.msc_blue));
                    inflatingHolder.findImageView(R.id.dot_image).setColorFilter(getContext().getResources().getColor(R.color.msc_blue));

                } else if (position == currentDayIndex) {
                    inflatingHolder.findView(R.id.line1).setBackgroundColor(getResources().getColor(R.color.msc_blue));
                    inflatingHolder.findView(R.id.line_up).setBackgroundColor(getResources().getColor(R.color.msc_blue));
                    inflatingHolder.findView(R.id.line_down).setBackground(getDrawable(R.drawable.dotted_line));
                    inflatingHolder.findImageView(R.id.dot_image).setColorFilter(getContext().getResources().getColor(R.color.msc_blue));
                } else {
                    inflatingHolder.findView(R.id.line1).setBackground(getDrawable(R.drawable.dotted_line));
                    inflatingHolder.findImageView(R.id.dot_image).setColorFilter(getContext().getResources().getColor(R.color.line_separ_gray));
                    inflatingHolder.findView(R.id.line_down).setBackground(getDrawable(R.drawable.dotted_line));
                    inflatingHolder.findView(R.id.line_up).setBackground(getDrawable(R.drawable.dotted_line));
                }
            }
        }

        @Override
        protected void onItemClick(InflatingAdapter.InflatingHolder inflatingHolder, View view, int position) {
                // Rows before the current day ignore taps. When no port is current the index is
                // -5, so every row responds.
                if (position >= currentDayIndex) {
                    super.onItemClick(inflatingHolder, view, position);
                    ItineraryPort port = ports.get(position);
                    // The tapped port is stored first. A sea day that is not the last row
                    // additionally records the next non-sea port through skipSeaDays.
                    ItineraryNavigationFragment.this.getItineraryPresenter().setPort(port);
                    if (port.isSeaDay() && (position < ports.size() - 1)) {
                        skipSeaDays(position);
                    }
                    // Stored so the next bindItinerary, for example after returning from the card,
                    // scrolls back to this row instead of the current day.
                    currentDayPosition = position;
                    ItineraryCard itineraryFragment = ItineraryCard.create(port);
                    FragmentUtils.navigateWithResultSimple(ItineraryNavigationFragment.this, itineraryFragment);
                }
        }

        @Override
        public int getItemCount() {
            return ports.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Every row uses the same layout, so its resource id serves as the only view type.
            return R.layout.adapter_item_itinerary_new;
        }
    }

}
