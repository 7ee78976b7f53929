/*
 * Shows the next direction's icon, text and formatted distance, plus a second direction in its own
 * card when one is given, and slides the panel in and out by animating its top margin. Icons and
 * texts are looked up in iconResIds and textResIds using the direction string, with the subtype
 * appended for icons. show slides from GONE to a 0 dp margin, and hide slides to -150 dp and ends
 * GONE; both go through animate and act only from the matching visibility.
 */
package com.brinovo.android.backspin.basemap.view.turnbyturn;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.brinovo.android.backspin.api.navigation.NavigationDirection;
import com.brinovo.android.backspin.basemap.util.NavigationUtil;
import com.brinovo.android.backspin.common.utils.android.BitmapUtil;
import com.brinovo.android.backspin.common.utils.android.GuiUtil;

import java.util.Map;

public class TurnByTurnDefault extends RelativeLayout implements TurnByTurn {

    /**
     * Maps a direction string, or a direction plus subtype, to a drawable resource id.
     */
    protected Map<String, Integer> iconResIds;
    /**
     * Maps a direction string to a string resource id.
     */
    protected Map<String, Integer> textResIds;
    /**
     * The slide in progress; it is set back to null when it ends.
     */
    protected Animation animation;

    protected ImageView directionIcon;
    protected TextView primaryText;
    protected TextView distanceText;
    protected CardView secondaryCard;
    protected ImageView secondaryIcon;
    protected TextView secondaryText;
    protected TextView secondaryDistanceText;


    @Override
    public void hide() {
        // Visibility becomes GONE only when the slide ends, so until then a second hide restarts
        // from the current margin and a show is ignored.
        if (getVisibility() == View.VISIBLE) {
            animate(-150, 200, View.GONE);
        }
    }


    /**
     * The bottomMarginInDp target is applied to topMargin: the margin moves from its current value
     * along a decelerating curve and visibilityOnEnd is set at the end. There is no shortcut for a
     * zero delta and there are no listeners.
     */
    protected void animate(int bottomMarginInDp, int animationDurationInMs, final int visibilityOnEnd) {
        int bottomMargin = GuiUtil.dpToPx(getContext(), bottomMarginInDp);
        final int startMargin = ((LayoutParams) getLayoutParams()).topMargin;
        final int deltaMargin = bottomMargin - startMargin;

        animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation transformation) {
                LayoutParams params = (LayoutParams) getLayoutParams();
                // If -150 dp converts to -300 px and the panel starts at 0, deltaMargin is -300,
                // and an interpolatedTime of 0.25 gives -75 px.
                int margin = (int) (startMargin + (deltaMargin) * interpolatedTime);
                params.topMargin = margin;
                setLayoutParams(params);
            }
        };
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setVisibility(visibilityOnEnd);
                TurnByTurnDefault.this.animation = null;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setDuration(animationDurationInMs);
        startAnimation(animation);
    }


    @Override
    public void setDirections(NavigationDirection primaryDirection, NavigationDirection secondaryDirection) {

        directionIcon.setImageBitmap(getDirectionBitmap(primaryDirection));
        primaryText.setText(getDirectionText(primaryDirection));
        distanceText.setText(NavigationUtil.formatDistance(getContext(), primaryDirection.getDistance()));

        // The secondary card is hidden first so that a null secondaryDirection clears a card left
        // from an earlier call; primaryDirection must be non-null.
        secondaryCard.setVisibility(View.GONE);
        if (secondaryDirection != null) {

            secondaryCard.setVisibility(View.VISIBLE);
            secondaryIcon.setImageBitmap(getDirectionBitmap(secondaryDirection));
            secondaryText.setText(getDirectionText(secondaryDirection));
            secondaryDistanceText.setText(NavigationUtil.formatDistance(getContext(), secondaryDirection.getDistance()));
        }
    }


    protected Bitmap getDirectionBitmap(NavigationDirection direction) {

        int drawable;
        // With a subtype, the key is the direction and subtype joined with no separator, otherwise
        // the bare direction; a key missing from iconResIds makes the unboxing to int throw
        // NullPointerException.
        if (direction.hasSubType() && direction.getSubType() != null) {
            drawable = iconResIds.get(direction.getDirection() + direction.getSubType());
        } else {
            drawable = iconResIds.get(direction.getDirection());
        }
        Bitmap icon = BitmapUtil.getBitmap(getContext(), drawable);
        // Every icon is tinted black, whatever colors the resource has.
        return BitmapUtil.tint(icon, Color.BLACK);
    }


    protected String getDirectionText(NavigationDirection direction) {

        // LEVEL_UP and LEVEL_DOWN strings are formatted with the end location's level as an
        // argument, while other directions use their string as it is; a missing key fails on
        // unboxing, as it does for icons.
        if ("LEVEL_UP".equals(direction.getDirection()) || "LEVEL_DOWN".equals(direction.getDirection())) {
            return getContext().getString(textResIds.get(direction.getDirection()), direction.getEndLocation().getLevel());
        } else {
            return getContext().getString(textResIds.get(direction.getDirection()));
        }
    }


    @Override
    public View getView() {
        return this;
    }


    @Override
    public void show() {
        // Only a GONE panel is shown; it becomes VISIBLE before sliding so that the motion can be
        // seen.
        if (getVisibility() == View.GONE) {
            setVisibility(View.VISIBLE);
            animate(0, 200, View.VISIBLE);
        }
    }

    /**
     * Passes a null Context to RelativeLayout; only subclasses or classes in this package can call
     * it.
     */
    protected TurnByTurnDefault() {
        super(null);
    }

}
