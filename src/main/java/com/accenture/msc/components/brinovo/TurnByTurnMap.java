/*
 * Shows turn-by-turn navigation text in a view that the navigation library drives through its
 * TurnByTurn and NavigationInfo interfaces. The constructor inflates a layout holding one text
 * view and hides the whole component. setDirections looks the current direction key up in a map of
 * string resources and writes the localized text, while setMessage writes any given text.
 * Visibility works on two levels: show and hide toggle the component itself, and showDestination
 * and hideDestination toggle only the inner text view, so direction text is seen only once show
 * has also been called. The nested Wrapper forwards the interface calls to an instance that may be
 * null.
 */
package com.accenture.msc.components.brinovo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.accenture.base.util.Logger2;
import com.brinovo.android.backspin.api.navigation.NavigationDirection;
import com.brinovo.android.backspin.api.navigation.NavigationRoute;
import com.brinovo.android.backspin.basemap.util.NavigationUtil;
import com.brinovo.android.backspin.basemap.view.navigationinfo.NavigationInfo;
import com.brinovo.android.backspin.basemap.view.turnbyturn.TurnByTurn;
import com.brinovo.android.backspin.position.model.Position;
import com.msccruises.mscforme.R;

import java.util.HashMap;
import java.util.Map;

public class TurnByTurnMap extends LinearLayout implements TurnByTurn, NavigationInfo {

    private TextView destinationView;
    /**
     * Placeholder until setRouteInfo replaces it with a formatted distance; reset puts the
     * placeholder back.
     */
    private String destination = "-";
    /**
     * Maps direction keys from the navigation library to string resource ids; built once in init.
     */
    private Map<String, Integer> directionMessages;

    /**
     * Constructor
     *
     * @param context     context
     * @param attrs       attribute set
     */
    public TurnByTurnMap(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // The white color resource is resolved here and applied to the text view at the end of
        // init.
        init(getResources().getColor(R.color.msc_white));
    }

    /**
     * Initialize the component
     *
     * @param textColor text color
     */
    private void init(int textColor) {
        // Built first so getDirectionMessage has a map to read. Because the method is protected it
        // can be overridden, and an override runs here during construction, before a subclass's
        // own field initializers.
        directionMessages = createDirectionMessages();

        final LayoutInflater inflater = LayoutInflater.from(getContext());

        // Inflated with attachToRoot false so the layout params from this root are applied, then
        // added explicitly below.
        View view = inflater.inflate(R.layout.layout_turn_by_turn_map, this, false);

        destinationView = view.findViewById(R.id.txt_destination);

        addView(view);

        // The component starts hidden and appears only after show or setMessage.
        setVisibility(View.GONE);

        destinationView.setTextColor(textColor);
    }

    @Override
    public void hide() {
        // Only VISIBLE changes to GONE, so an INVISIBLE component is left as it is; show likewise
        // changes only GONE.
        if (getVisibility() == View.VISIBLE)
            setVisibility(View.GONE);
    }

    @Override
    public void setRouteInfo(Position position, String wifiList, NavigationRoute navigationRoute) {
        // Only the route distance is used; position and wifiList are ignored.
        destination = NavigationUtil.formatDistance(getContext(), navigationRoute.getDistance());
    }

    @Override
    public void setDirections(NavigationDirection navigationDirection, NavigationDirection nextNavigationDirection) {
        // Makes only the inner text view visible, not the component, which still needs show to be
        // seen.
        showDestination();

        destinationView.setText(getDirectionMessage(navigationDirection.getDirection()));
    }

    /**
     * Create a map direction message and keys
     *
     * @return direction messages
     */
    protected Map<String, Integer> createDirectionMessages() {
        Map<String, Integer> directionMessages = new HashMap<>();

        // An UNKNOWN direction is shown as the destination-reached text.
        directionMessages.put("UNKNOWN", R.string.direction_destination_reached);
        directionMessages.put("FORWARD", R.string.map_navigation_route_direction_forward);
        directionMessages.put("LEFT", R.string.map_navigation_route_direction_left);
        directionMessages.put("RIGHT", R.string.map_navigation_route_direction_right);
        directionMessages.put("BEAR_LEFT", R.string.map_navigation_route_direction_bear_left);
        directionMessages.put("BEAR_RIGHT", R.string.map_navigation_route_direction_bear_right);
        directionMessages.put("LEVEL_UP", R.string.map_navigation_route_direction_bear_level_up);
        directionMessages.put("LEVEL_DOWN", R.string.map_navigation_route_direction_bear_level_down);

        return directionMessages;
    }

    /**
     * Get a direction message for a certain direction
     *
     * @param direction direction to lookup
     * @return direction message
     */
    protected String getDirectionMessage(String direction) {
        try {
            // A key missing from the map gives null, and unboxing that null for getString throws a
            // NullPointerException, so any unmapped key ends in the catch below.
            return getContext().getString(directionMessages.get(direction));
        } catch (Exception ex) {
            Logger2.errorWithTag("TurnByTurn", "Error: ", ex);

            // Any failure is logged and the forward text is shown in its place.
            return getContext().getString(R.string.map_navigation_route_direction_forward);
        }
    }

    /**
     * Clear the route info and the displayed text before a new destination is shown
     */
    public void reset() {
        destination = "-";
        // A null text clears the view; visibility is not changed.
        destinationView.setText(null);
    }

    /**
     * Hide the destination view
     */
    public void hideDestination() {
        destinationView.setVisibility(View.GONE);
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * Show the destination view
     */
    public void showDestination() {
        destinationView.setVisibility(View.VISIBLE);

    }

    /**
     * Display a message
     *
     * @param message message to display
     */
    public void setMessage(String message) {
        // Shows the whole component, but the inner text view stays hidden if hideDestination was
        // the last visibility call on it.
        show();

        destinationView.setText(message);
    }

    @Override
    public void show() {
        if (getVisibility() == View.GONE)
            setVisibility(View.VISIBLE);

    }

    /**
     * Wrapper for the TurnByTurnMap
     */
    public static class Wrapper implements TurnByTurn, NavigationInfo {

        /**
         * May be null; each forwarding call below then does nothing.
         */
        private final TurnByTurnMap target;

        /**
         * Constructor
         *
         * @param target target to wrap
         */
        public Wrapper(TurnByTurnMap target) {
            this.target = target;
        }

        @Override
        public View getView() {
            // Returns null rather than the wrapped view, so getView through the wrapper yields no
            // view.
            return null;
        }

        @Override
        public void show() {
            if (target != null)
                target.show();
        }

        @Override
        public void hide() {
            if (target != null)
                target.hide();
        }

        @Override
        public void setRouteInfo(Position position, String wifiList, NavigationRoute navigationRoute) {
            if (target != null)
                target.setRouteInfo(position, wifiList, navigationRoute);
        }

        @Override
        public void setDirections(NavigationDirection navigationDirection, NavigationDirection nextNavigationDirection) {
            if (target != null)
                target.setDirections(navigationDirection, nextNavigationDirection);
        }

    }
}
