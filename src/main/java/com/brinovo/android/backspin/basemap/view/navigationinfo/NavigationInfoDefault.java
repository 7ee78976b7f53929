/*
 * Shows a route card with a name, a formatted distance and a formatted duration, colored with one
 * card color and one accent color, and slides it in and out by animating its bottom margin. The
 * constructor inflates the layout, finds the child views and then calls setupViews, which colors
 * them, wires the close button to the click listener and sets the bottom margin to -150 dp. show
 * and hide both go through animate, which moves the margin toward 0 dp or -150 dp and reports
 * start and per-frame progress to the registered InOutAnimationListeners. The view becomes VISIBLE
 * before it slides in and INVISIBLE only after it has slid out.
 */
package com.brinovo.android.backspin.basemap.view.navigationinfo;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.brinovo.android.backspin.api.navigation.NavigationRoute;
import com.msccruises.mscforme.R;
import com.brinovo.android.backspin.basemap.util.NavigationUtil;
import com.brinovo.android.backspin.basemap.view.animation.InOutAnimationListener;
import com.brinovo.android.backspin.common.utils.android.GuiUtil;
import com.brinovo.android.backspin.position.model.Position;

import java.util.ArrayList;
import java.util.List;

public class NavigationInfoDefault extends RelativeLayout implements NavigationInfo {

    /**
     * The margin animation in progress; each animate call replaces it, and it is set back to null
     * when it ends.
     */
    protected Animation animation;
    /**
     * Each listener is told when an animation starts and on every frame; this class offers no way
     * to remove one.
     */
    protected List<InOutAnimationListener> animationListeners = new ArrayList<>();
    protected int cardColor;
    /**
     * Applied by setupViews to all four icons through an SRC_IN color filter and to all three
     * texts.
     */
    protected int accentColor;
    protected CardView card;
    protected ImageView closeButton;
    protected ImageView turnIcon;
    protected TextView nameText;
    protected ImageView durationIcon;
    protected TextView durationText;
    protected ImageView distanceIcon;
    protected TextView distanceText;
    /**
     * May be null; the close button's handler checks it before calling.
     */
    protected NavigationInfoClickListener clickListener;


    /**
     * Takes both colors from the app's color resources.
     */
    public NavigationInfoDefault(Context context, NavigationInfoClickListener clickListener) {
        this(context, clickListener, ContextCompat.getColor(context, R.color.navigation_info_background), ContextCompat.getColor(context, R.color.navigation_info_foreground));
    }


    /**
     * The colors and listener are stored before inflating, because setupViews, which runs last
     * once every child view has been found, reads them.
     */
    public NavigationInfoDefault(Context context, NavigationInfoClickListener clickListener, int cardColor, int accentColor) {
        super(context);

        this.clickListener = clickListener;
        this.cardColor = cardColor;
        this.accentColor = accentColor;


        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_navigation_info, this, true);

        card = findViewById(R.id.navigation_info_card);
        closeButton = findViewById(R.id.navigation_info_close);
        turnIcon = findViewById(R.id.navigation_info_icon);
        nameText = findViewById(R.id.navigation_info_name);
        durationIcon = findViewById(R.id.navigation_info_duration_icon);
        durationText = findViewById(R.id.navigation_info_duration);
        distanceIcon = findViewById(R.id.navigation_info_distance_icon);
        distanceText = findViewById(R.id.navigation_info_distance);

        setupViews();
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setRouteInfo(Position origin, String name, NavigationRoute route) {
        nameText.setText(name);
        distanceText.setText(NavigationUtil.formatDistance(getContext(), route.getDistance()));
        durationText.setText(NavigationUtil.formatDuration(getContext(), route.getDuration()));
    }

    @Override
    public void show() {
        animateIn();
    }

    @Override
    public void hide() {
        animateOut();
    }


    /**
     * Listeners are kept in insertion order; adding the same one twice makes it receive every
     * callback twice.
     */
    public void addAnimationListener(InOutAnimationListener animationListener) {
        animationListeners.add(animationListener);
    }


    protected void animateIn() {
        // Visibility is set first so that the card can be seen while it slides from -150 dp up to
        // 0 dp.
        setVisibility(VISIBLE);
        animate(0, 200, View.VISIBLE);
    }


    protected void animateOut() {
        // Slides down to -150 dp and turns INVISIBLE only at the end, so the card stays visible
        // during the motion.
        animate(-150, 200, View.INVISIBLE);
    }


    /**
     * Moves the bottom margin from its current value to the target over the given duration along a
     * decelerating curve, then applies visibilityOnEnd. Because it starts from the current margin,
     * a call made mid-slide carries on from wherever the card is.
     */
    protected void animate(int bottomMarginInDp, int animationDurationInMs, int visibilityOnEnd) {

        int bottomMargin = GuiUtil.dpToPx(getContext(), bottomMarginInDp);
        // The start is read from the live layout params, which must be RelativeLayout.LayoutParams
        // for the cast to succeed.
        int startMargin = ((LayoutParams) getLayoutParams()).bottomMargin;
        int deltaMargin = bottomMargin - startMargin;

        // When the card is already at the target, nothing moves, no listener is called and
        // visibilityOnEnd is not applied; for animateIn, the earlier setVisibility(VISIBLE) still
        // stands.
        if (deltaMargin == 0) {
            return;
        }

        // A positive delta means moving up toward 0 dp, which is sliding in; sliding out from 0 dp
        // to -150 dp passes false.
        for (InOutAnimationListener animationListener : animationListeners) {
            animationListener.onStart(deltaMargin > 0);
        }

        animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation transformation) {
                LayoutParams params = (LayoutParams) getLayoutParams();

                // If -150 dp converts to -300 px, sliding in gives startMargin -300 and
                // deltaMargin 300, so an interpolatedTime of 0.5 yields -150 px; the int cast
                // truncates toward zero.
                int margin = (int) (startMargin + (deltaMargin) * interpolatedTime);
                params.bottomMargin = margin;
                // Setting the params back is what makes the view lay out again with the new
                // margin.
                setLayoutParams(params);

                for (InOutAnimationListener animationListener : animationListeners) {
                    animationListener.onUpdate(deltaMargin > 0, interpolatedTime);
                }
            }
        };
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Visibility changes only once the slide has finished, and the field is cleared so
                // that it holds no finished animation.
                setVisibility(visibilityOnEnd);
                NavigationInfoDefault.this.animation = null;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setDuration(animationDurationInMs);
        startAnimation(animation);

    }


    protected void setupViews() {
        card.setCardBackgroundColor(cardColor);

        closeButton.setColorFilter(new PorterDuffColorFilter(accentColor, PorterDuff.Mode.SRC_IN));
        turnIcon.setColorFilter(new PorterDuffColorFilter(accentColor, PorterDuff.Mode.SRC_IN));
        distanceIcon.setColorFilter(new PorterDuffColorFilter(accentColor, PorterDuff.Mode.SRC_IN));
        durationIcon.setColorFilter(new PorterDuffColorFilter(accentColor, PorterDuff.Mode.SRC_IN));

        nameText.setTextColor(accentColor);
        distanceText.setTextColor(accentColor);
        durationText.setTextColor(accentColor);

        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onNavigationInfoClick();
                }
            }
        });

        // Replaces any existing layout params with MATCH_PARENT ones whose bottom margin is the
        // same -150 dp that animateOut targets, so the first show slides in from that position.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.bottomMargin = GuiUtil.dpToPx(getContext(), -150);
        setLayoutParams(params);
    }


    public CardView getCard() {
        return card;
    }
}
