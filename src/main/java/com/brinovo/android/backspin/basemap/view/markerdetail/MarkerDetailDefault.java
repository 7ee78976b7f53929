/*
 * Shows a card for the selected map marker that slides in and out from the bottom by animating its
 * own bottom margin. It fills the title, subtitle, image and navigate button according to the
 * marker's type, and shows the route duration to that marker. update() stores the marker and binds
 * it through the matching bind method. When a position is given and no route is pending, it builds
 * a navigation task on a background thread, whose result calculates a route that reports back
 * through onRouteCalculated or onRouteFailed. Card and navigate-button clicks forward the current
 * marker to the MarkerDetailClickListener.
 */
package com.brinovo.android.backspin.basemap.view.markerdetail;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.brinovo.android.backspin.api.BackspinSdk;
import com.brinovo.android.backspin.api.navigation.NavigationRoute;
import com.brinovo.android.backspin.api.navigation.NavigationTask;
import com.brinovo.android.backspin.api.navigation.RouteCalculationListener;
import com.brinovo.android.backspin.assets.model.Asset;
import com.brinovo.android.backspin.basemap.BaseMapFragment;
import com.msccruises.mscforme.R;
import com.brinovo.android.backspin.basemap.image.BitmapLoadedListener;
import com.brinovo.android.backspin.basemap.marker.AssetMarker;
import com.brinovo.android.backspin.basemap.marker.BeaconMarker;
import com.brinovo.android.backspin.basemap.marker.IndoorMarker;
import com.brinovo.android.backspin.basemap.marker.VenueMarker;
import com.brinovo.android.backspin.basemap.util.NavigationUtil;
import com.brinovo.android.backspin.basemap.view.animation.InOutAnimationListener;
import com.brinovo.android.backspin.common.log.Logger;
import com.brinovo.android.backspin.common.model.Beacon;
import com.brinovo.android.backspin.common.model.position.IndoorLocation;
import com.brinovo.android.backspin.common.model.venue.Venue;
import com.brinovo.android.backspin.common.utils.StringUtil;
import com.brinovo.android.backspin.common.utils.android.GuiUtil;
import com.brinovo.android.backspin.common.utils.android.ThemeColorUtil;
import com.brinovo.android.backspin.position.model.Position;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends RelativeLayout so the detail is itself the view; getView returns this instance.
 */
public class MarkerDetailDefault extends RelativeLayout implements MarkerDetail, RouteCalculationListener {

    /**
     * Supplies the context, the list of map markers used for nearby and zone names, and the image
     * loader for venue logos.
     */
    protected BaseMapFragment fragment;
    /**
     * Marker now displayed, or null after hide(). update() compares it by reference to detect a
     * change.
     */
    protected IndoorMarker marker;
    /**
     * Notified at the start and on every frame of each margin animation; addAnimationListener
     * keeps duplicates out.
     */
    protected List<InOutAnimationListener> animationListeners;
    /**
     * Margin animation still running, or null once it ended; animateIn reads it to tell whether an
     * animation is in progress.
     */
    protected Animation animation;
    /**
     * Negative bottom margin that places the card below the visible area, set in initViews from
     * the card height plus 48 dp.
     */
    protected int hiddenOffset;

    //components
    protected CardView card;
    protected ViewGroup imageContainer;
    protected ImageView logo;
    protected ViewGroup contentContainer;
    protected TextView titleView;
    protected TextView subtitleView;
    protected ViewGroup actionContainer;
    /**
     * The navigate button and progress bar share a spot: showProgress blanks the button icon and
     * shows the bar, and resetNavigateButton reverses this.
     */
    protected FloatingActionButton navigateButton;
    protected ProgressBar progressBar;
    protected TextView routeTimeView;

    //colors
    protected int cardColor;
    protected int titleColor;
    protected int subtitleColor;
    protected int buttonTint;
    protected int buttonColor;

    //navigation stuff
    protected Position lastPosition;
    /**
     * Task from the last finished build; the next build's onPreExecute cancels it before it is
     * replaced.
     */
    protected NavigationTask navigationTask;
    /**
     * Latest build started. An older build that finishes later sees a different value here and
     * discards its result.
     */
    protected BuildNavigationTaskAsyncTask navigationTaskAsyncTask;
    /**
     * Set when a route build starts and cleared by a new marker, a calculated route or a failed
     * route; update() only starts navigation again while it is false or the marker changed.
     */
    protected boolean routeLoaded;
    protected MarkerDetailClickListener clickListener;

    /**
     * Uses colors from resources and the theme color as the button background tint.
     */
    public MarkerDetailDefault(BaseMapFragment fragment, MarkerDetailClickListener clickListener) {
        this(fragment, clickListener,
             ContextCompat.getColor(fragment.getContext(), R.color.marker_detail_card_background),
             ContextCompat.getColor(fragment.getContext(), R.color.marker_detail_title),
             ContextCompat.getColor(fragment.getContext(), R.color.marker_detail_subtitle),
             ThemeColorUtil.getThemeColor(fragment.getContext()),
             ContextCompat.getColor(fragment.getContext(), R.color.marker_detail_button_icon));
    }

    public MarkerDetailDefault(BaseMapFragment fragment, MarkerDetailClickListener clickListener,
                               @ColorInt int cardColor, @ColorInt int titleColor,
                               @ColorInt int subtitleColor, @ColorInt int buttonTint,
                               @ColorInt int buttonColor) {
        super(fragment.getContext());
        this.fragment = fragment;
        this.animationListeners = new ArrayList<InOutAnimationListener>();
        this.clickListener = clickListener;
        this.cardColor = cardColor;
        this.titleColor = titleColor;
        this.subtitleColor = subtitleColor;
        this.buttonTint = buttonTint;
        this.buttonColor = buttonColor;

        // Inflates with this view as root and attaches the children, so the lookups below find
        // them; initViews must run after these lookups.
        LayoutInflater.from(fragment.getContext()).inflate(R.layout.marker_detail_default, this, true);
        card = (CardView) findViewById(R.id.card);
        imageContainer = (ViewGroup) findViewById(R.id.image_container);
        logo = (ImageView) findViewById(R.id.logo);
        contentContainer = (ViewGroup) findViewById(R.id.content_container);
        titleView = (TextView) findViewById(R.id.title);
        subtitleView = (TextView) findViewById(R.id.subtitle);
        actionContainer = (ViewGroup) findViewById(R.id.action_container);
        navigateButton = (FloatingActionButton) findViewById(R.id.navigate_button);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        routeTimeView = (TextView) findViewById(R.id.route_time);

        initViews();
    }

    /**
     * True when the two asset positions are at most 1 apart by distanceTo. Both assets need a
     * position, which bindAssetMarker checks before calling.
     */
    private boolean isNearby(AssetMarker marker, AssetMarker marker2) {
        return marker2.getAsset().getPosition().getLatLng()
                .distanceTo(marker.getAsset().getPosition().getLatLng()) <= 1;
    }

    @Override
    public void hide() {
        // Cleared before sliding out, so clicks during the animation pass null to the listener and
        // the next update counts any marker as changed.
        marker = null;
        animateOut();
    }

    @Override
    public void update(final Position currentPosition, final IndoorMarker marker, boolean navigateButton) {
        // Reference comparison, so a distinct but equal marker object also counts as a change. A
        // change resets routeLoaded so that a new route is requested.
        boolean markerChanged = (marker != this.marker);
        this.marker = marker;
        if (markerChanged) {
            routeLoaded = false;
        }

        // Without a position no route is started, and every bind method hides the action
        // container.
        if (currentPosition != null) {
            if (markerChanged || !routeLoaded) {
                startNavigation(currentPosition, marker, markerChanged);
            }
        }

        // Any marker that is not a venue, beacon or asset marker gets the generic binding.
        if (marker instanceof VenueMarker) {
            bindVenueMarker(currentPosition, navigateButton, markerChanged, (VenueMarker) marker);
        } else if (marker instanceof BeaconMarker) {
            bindBeaconMarker(currentPosition, navigateButton, markerChanged, (BeaconMarker) marker);
        } else if (marker instanceof AssetMarker) {
            bindAssetMarker(currentPosition, navigateButton, markerChanged, (AssetMarker) marker);
        } else {
            bindIndoorMarker(currentPosition, navigateButton, markerChanged, marker);
        }

        // The marker must not be null here. Bottom sheet info, when present, overrides the title
        // and subtitle set by the bind method, and a blank subtitle hides the subtitle view.
        if (marker.getBottomSheetInfo() != null) {
            titleView.setText(marker.getBottomSheetInfo().getTitle());

            String subtitle = marker.getBottomSheetInfo().getSubtitle();
            if (!StringUtil.isBlank(subtitle)) {
                subtitleView.setText(subtitle);
                subtitleView.setVisibility(View.VISIBLE);
            } else {
                subtitleView.setVisibility(View.GONE);
            }
        }

        // Runs only on a change, so a spinner shown after a navigate click survives later updates
        // for the same marker.
        if (markerChanged) {
            // we need to init both the button and indicator
            resetNavigateButton();
        }
    }

    public void addAnimationListener(InOutAnimationListener listener) {
        if (!animationListeners.contains(listener)) {
            animationListeners.add(listener);
        }
    }

    protected void animateIn() {
        // Made visible before sliding in so the movement is seen; a slide-out sets INVISIBLE only
        // when it ends.
        setVisibility(View.VISIBLE);

        int duration;

        // If an earlier animation such as a slide-out is still running, its end listener is
        // removed so it cannot set INVISIBLE after this slide-in starts. That case uses 130 ms
        // instead of 200 ms.
        if(animation != null && animation.hasStarted() && !animation.hasEnded()) {
            animation.setAnimationListener(null);
            duration = 130;
        } else {
            duration = 200;
        }

        // A bottom margin of 0 shows the card fully.
        animateBottomMargin(0, duration, View.VISIBLE);
    }

    protected void animateOut() {
        // Slides back to hiddenOffset and sets the view INVISIBLE when the slide ends.
        animateBottomMargin(hiddenOffset, 200, View.INVISIBLE);
    }

    /**
     * Animates the view to a new bottom margin value.
     *
     * @param bottomMargin The new target bottom margin
     * @param duration     In millis.
     * @param endVisibility The visibility to set when the animation ends.
     */
    protected void animateBottomMargin(int bottomMargin, int duration, final int endVisibility) {
        // The target is treated as dp and converted here, while the current margin read next is
        // already in pixels.
        bottomMargin = GuiUtil.dpToPx(getContext(), bottomMargin);
        final int currentMargin = ((RelativeLayout.LayoutParams) getLayoutParams()).bottomMargin;
        // The sign gives the direction passed to listeners. For example, a current margin of -300
        // and a target of 0 give delta 300, so the listeners receive true.
        final int delta = bottomMargin - currentMargin;

        // Already at the target: no animation runs, listeners are not called and the visibility is
        // left as it is.
        if (delta == 0) {
            return;
        }

        for (InOutAnimationListener listener : animationListeners) {
            listener.onStart(delta > 0);
        }

        Animation animation = new Animation() {

            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                LayoutParams params = (LayoutParams) getLayoutParams();
                // Linear step between the start and the target. With currentMargin -300, delta 300
                // and interpolatedTime 0.5, the margin becomes -150; the decelerate interpolator
                // shapes the time value.
                params.bottomMargin = (int) (currentMargin + (delta * interpolatedTime));
                setLayoutParams(params);

                for (InOutAnimationListener listener : animationListeners) {
                    listener.onUpdate(delta > 0, interpolatedTime);
                }
            }
        };

        // Stored so animateIn can detect an animation that is still running.
        this.animation = animation;
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Applies the requested visibility and clears the stored animation, so later calls
                // treat it as finished.
                setVisibility(endVisibility);
                MarkerDetailDefault.this.animation = null;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setDuration(duration);
        // Started on this view itself, which drives applyTransformation on each frame until the
        // duration ends.
        startAnimation(animation);
    }

    /**
     * Title is the asset name. The subtitle lists assets near this one, or falls back to the
     * position timestamp, and is hidden when the asset has no position. The image shows only when
     * the marker has a bitmap.
     */
    protected void bindAssetMarker(Position currentPosition, boolean navigation,
                                   boolean markerChanged, AssetMarker marker) {
        Asset asset = marker.getAsset();
        titleView.setText(asset.getName());
        String subtitle;

        if (asset.getPosition() != null) {
            String nearby = "";
            // Collects the names of other assets within distance 1 of this one, using the id to
            // skip this asset itself. Other asset markers without a position are skipped.
            for (IndoorMarker baseMarker : fragment.getMarkers()) {
                if (baseMarker instanceof AssetMarker) {
                    AssetMarker assetMarker = (AssetMarker) baseMarker;
                    if (!assetMarker.getAsset().getId().equals(asset.getId())) {
                        if (assetMarker.getAsset().getPosition() != null && isNearby(marker, assetMarker)) {
                            nearby += ((AssetMarker) baseMarker).getAsset().getName() + ", ";
                        }
                    }
                }
            }

            if (!nearby.isEmpty()) {
                // Drops the trailing separator, so "A, B, " becomes "A, B".
                nearby = nearby.substring(0, nearby.length() - 2);
            }

            subtitle = !nearby.isEmpty() ? nearby : asset.getPosition().getTimestamp();
            subtitleView.setText(subtitle);
            subtitleView.setVisibility(VISIBLE);
        } else {
            subtitleView.setVisibility(GONE);
        }

        Bitmap bitmap = marker.getBitmap();
        if (bitmap != null) {
            logo.setImageBitmap(bitmap);
            // Clears the URL tag so a later venue logo load is not skipped as already shown.
            logo.setTag(null);
            imageContainer.setVisibility(VISIBLE);
        } else {
            imageContainer.setVisibility(GONE);
        }

        // The navigate action shows only when navigation is allowed and a position is known.
        actionContainer.setVisibility(navigation && currentPosition != null ? View.VISIBLE : View.GONE);
    }

    public CardView getCard() {
        return card;
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * Title is "major - minor", so major 1 and minor 2 give "1 - 2". The subtitle is the UUID,
     * prefixed with the tx power and " - " when a tx power is known.
     */
    protected void bindBeaconMarker(Position currentPosition, boolean navigation,
                                    boolean markerChanged, BeaconMarker marker) {
        Beacon beacon = marker.getBeacon();
        String title = String.format("%s - %s", beacon.getMajor(), beacon.getMinor());
        titleView.setText(title);

        String uuid = beacon.getUuid();
        if (beacon.getTxPower() != null) {
            uuid = beacon.getTxPower() + " - " + uuid;
        }

        subtitleView.setText(uuid);
        subtitleView.setVisibility(View.VISIBLE);

        logo.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_beacon));
        // Clears the URL tag for the same reason as in bindAssetMarker.
        logo.setTag(null);
        imageContainer.setVisibility(View.VISIBLE);
        actionContainer.setVisibility(navigation && currentPosition != null ? View.VISIBLE : View.GONE);
    }

    protected void bindIndoorMarker(Position currentPosition, boolean navigation, boolean markerChanged,
                                    IndoorMarker marker) {
        // Generic fallback with a fixed title and no subtitle or image.
        titleView.setText("Marker");
        subtitleView.setVisibility(View.GONE);

        imageContainer.setVisibility(View.GONE);
        actionContainer.setVisibility(navigation && currentPosition != null ? View.VISIBLE : View.GONE);
    }

    protected void bindVenueMarker(Position currentPosition, boolean navigation, boolean markerChanged,
                                   VenueMarker marker) {
        Venue venue = marker.getVenueLocation().getParentVenue();
        titleView.setText(venue.getName());

        // Hidden first and shown again only when there is text, so the previous marker's subtitle
        // is not left visible.
        subtitleView.setVisibility(View.GONE);

        String containedAssets = MarkerDetailHelperKt.concatZones(fragment.getMarkers(), marker);
        String categoryString = venue.getCategoryString();

        String subtitleText = containedAssets;
        // Prefers the names of assets in the venue's zones, then the category; when both are
        // blank, the subtitle stays hidden.
        if (StringUtil.isBlank(subtitleText)) {
            subtitleText = !StringUtil.isBlank(categoryString) ? categoryString : null;
        }

        if (!StringUtil.isBlank(subtitleText)) {
            subtitleView.setVisibility(View.VISIBLE);
            subtitleView.setText(subtitleText);
        }

        imageContainer.setVisibility(View.GONE);
        // The logo area stays hidden unless the venue has a logo, which then loads asynchronously.
        if (venue.hasLogo()) {
            imageContainer.setVisibility(View.VISIBLE);
            loadVenueLogo(venue);
        }

        if (navigation && currentPosition != null) {
            actionContainer.setVisibility(View.VISIBLE);
        } else {
            actionContainer.setVisibility(View.GONE);
        }
    }

    protected void startNavigation(final Position position, IndoorMarker marker, boolean markerChanged) {
        // For the same marker, a position whose indoor location equals the last one used does not
        // rebuild the route.
        if (!markerChanged && lastPosition != null &&
            position.getIndoorLocation().equals(lastPosition.getIndoorLocation())) {
            return;
        }

        if (markerChanged) {
            // Hides the previous marker's duration; onRouteCalculated fades the new duration in.
            routeTimeView.setVisibility(View.INVISIBLE);
        }

        // Replacing the field before execute marks any older build as stale.
        navigationTaskAsyncTask = new BuildNavigationTaskAsyncTask(position.getIndoorLocation());

        NavigationTask.Builder builder = BackspinSdk.Navigation.newNavigationTaskBuilder();
        // Venue markers add their venue; all other markers add their coordinates and level.
        if (marker instanceof VenueMarker) {
            builder.addVenue(((VenueMarker) marker).getVenueLocation());
        } else {
            builder.addLocation(marker.getLocation().getLatLng(), marker.getLocation().getLevel());
        }

        lastPosition = position;
        routeLoaded = true;
        // build() runs on a background thread, after onPreExecute has cancelled the previous task
        // on the calling thread.
        navigationTaskAsyncTask.execute(builder);
    }

    public void resetNavigateButton() {
        navigateButton.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_navigation));
        progressBar.setVisibility(View.GONE);
    }

    protected void loadVenueLogo(final Venue venue) {
        // The URL is built for a size derived from the logo's current width.
        final String url = venue.buildLogoUrlPng(GuiUtil.dpToPx(getContext(), logo.getWidth()));
        // The tag holds the URL of the bitmap shown or being loaded. An equal URL means this logo
        // is already displayed or loading.
        if (url.equals(logo.getTag())) {
            return;
        }

        // Clears the old image and tags the view with the new URL first, so callbacks from an
        // earlier request can tell they are outdated.
        logo.setImageBitmap(null);
        logo.setTag(url);
        fragment.getImageLoader().loadImage(url, logo.getWidth(), logo.getHeight(), new BitmapLoadedListener() {

            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                // Drops a bitmap that arrives after another load changed the tag.
                if (!url.equals(logo.getTag())) {
                    return;
                }
                logo.setImageBitmap(bitmap);
                logo.setTag(url);
            }

            @Override
            public void onLoadFailed() {
                // Clears the tag only while it still belongs to this request, so a later call can
                // retry the same URL.
                if (url.equals(logo.getTag())) {
                    logo.setTag(null);
                }
                Logger.Map.e("could not load logo for venue " + venue.getName());
            }
        });
    }

    protected void initViews() {
        card.setCardBackgroundColor(cardColor);

        titleView.setTextColor(titleColor);
        subtitleView.setTextColor(subtitleColor);

        // For example, a card height of 120 px plus 48 dp at density 2 (96 px) gives -216.
        hiddenOffset = (int) -(getResources().getDimension(R.dimen.marker_detail_card_height) + GuiUtil.dpToPx(getContext(), 48));

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The view spans the parent and starts at the hidden margin, so the first show() slides
        // the card in.
        params.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, hiddenOffset, getContext().getResources().getDisplayMetrics());
        setLayoutParams(params);

        card.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; the marker passed may be null after hide().
                if (clickListener != null) {
                    clickListener.onCardClick(marker);
                }
            }
        });

        navigateButton.setBackgroundTintList(ColorStateList.valueOf(buttonTint));
        navigateButton.setColorFilter(new PorterDuffColorFilter(buttonColor, PorterDuff.Mode.SRC_IN));
        progressBar.getIndeterminateDrawable().setColorFilter(buttonColor, PorterDuff.Mode.SRC_IN);
        resetNavigateButton();

        navigateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows the spinner before notifying the listener; a later marker change restores
                // the icon.
                showProgress();

                if (clickListener != null) {
                    clickListener.onNavigateClick(marker);
                }
            }
        });

        // Raises the action container and progress bar above the card.
        ViewCompat.setElevation(actionContainer, GuiUtil.dpToPx(getContext(), 8));
        ViewCompat.setElevation(progressBar, GuiUtil.dpToPx(getContext(), 8));
        // Hidden until the first route duration arrives.
        routeTimeView.setVisibility(View.GONE);
    }

    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
        navigateButton.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onRouteFailed() {
        // Allows the next update with a position to try again.
        routeLoaded = false;
    }

    @Override
    public void show() {
        animateIn();
    }

    @Override
    public void onRouteCalculated(NavigationRoute route) {
        // Clears routeLoaded, so a later update may rebuild the route, but only from a different
        // indoor location.
        routeLoaded = false;
        routeTimeView.setText(NavigationUtil.formatDuration(getContext(), route.getDuration()));

        // animate routeTimeText only once
        if(routeTimeView.getVisibility() == View.VISIBLE) {
            return;
        }

        // Only the first result after the duration view was hidden fades in from 0.2 to 1 alpha
        // over 100 ms; later results just replace the text.
        Animation animation = new AlphaAnimation(0.2f, 1.0f);
        animation.setDuration(100);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Made visible when the fade starts so the fade can be seen.
                routeTimeView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        routeTimeView.startAnimation(animation);
    }

    /**
     * Builds the navigation task off the UI thread, then calculates the route from the location
     * given at construction, with this detail as the listener.
     */
    class BuildNavigationTaskAsyncTask extends AsyncTask<NavigationTask.Builder, Void, NavigationTask> {

        private IndoorLocation location;

        public BuildNavigationTaskAsyncTask(IndoorLocation location) {
            this.location = location;
        }

        @Override
        protected NavigationTask doInBackground(NavigationTask.Builder... builders) {
            // Only the first builder is used; startNavigation passes exactly one.
            NavigationTask.Builder builder = builders[0];
            return builder.build();
        }

        @Override
        protected void onPostExecute(NavigationTask navigationTask) {
            // A newer build has started since this one, so this result is dropped.
            if (navigationTaskAsyncTask != this) {
                return;
            }

            navigationTaskAsyncTask = null;
            MarkerDetailDefault.this.navigationTask = navigationTask;
            navigationTask.calculateRoute(location, MarkerDetailDefault.this);
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the build starts, and cancels the task from the
            // previous build.
            if (navigationTask != null) {
                navigationTask.cancel();
                navigationTask = null;
            }
        }
    }

}
