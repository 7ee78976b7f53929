/*
 * Floating action button that marks three following states by swapping a tinted icon and a
 * background tint, and passes clicks on to a PositionFollowClickListener. The constructor stores
 * two icons and four colors, inflates the layout and wires the button; it applies no style, so the
 * button keeps the inflated layout's look until setFollowMode, setNormalMode or setIdleMode is
 * called. show and hide change only the button's visibility, while getCurrentBottomMargin and
 * setBottomMargin let outside code move the whole view.
 */
package com.brinovo.android.backspin.basemap.view.positionfollow;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.msccruises.mscforme.R;
import com.brinovo.android.backspin.common.utils.android.BitmapUtil;
import com.brinovo.android.backspin.common.utils.android.ThemeColorUtil;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class PositionFollowDefault extends RelativeLayout implements PositionFollow {

    protected FloatingActionButton button;
    protected Bitmap normalIcon;
    protected Bitmap followIcon;
    protected int normalIconColor;
    protected int followIconColor;
    protected int normalBackgroundColor;
    protected int followBackgroundColor;

    /**
     * The follow icon color comes from the theme color; both icons and the other three colors come
     * from resources.
     */
    public PositionFollowDefault(Context context, final PositionFollowClickListener clickListener) {
        this(context, clickListener, BitmapUtil.getBitmap(context, R.drawable.ic_position_normal), BitmapUtil.getBitmap(context, R.drawable.ic_position_follow), ContextCompat.getColor(context, R.color.position_follow_icon), ThemeColorUtil.getThemeColor(context), ContextCompat.getColor(context, R.color.position_follow_background), ContextCompat.getColor(context, R.color.position_follow_background_active));
    }


    public PositionFollowDefault(Context context, final PositionFollowClickListener clickListener, Bitmap normalIcon, Bitmap followIcon, int normalIconColor, int followIconColor, int normalBackgroundColor, int followBackgroundColor) {
        super(context);

        this.normalIcon = normalIcon;
        this.followIcon = followIcon;
        this.normalIconColor = normalIconColor;
        this.followIconColor = followIconColor;
        this.normalBackgroundColor = normalBackgroundColor;
        this.followBackgroundColor = followBackgroundColor;

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_position_follow, this, true);
        button = findViewById(R.id.position_follow_button);
        // clickListener is called without a null check, so it must be non-null whenever the button
        // can be clicked.
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.onPositionFollowClick();
            }
        });
    }


    @Override
    public View getView() {
        return this;
    }


    @Override
    public void setFollowMode() {
        // Each call tints the stored bitmap again; the current mode itself is not recorded
        // anywhere in this class.
        Bitmap icon = BitmapUtil.tint(followIcon, followIconColor);
        button.setImageBitmap(icon);
        button.setBackgroundTintList(ColorStateList.valueOf(followBackgroundColor));
    }

    @Override
    public void setNormalMode() {
        // Normal mode is the only one that uses normalIconColor and normalBackgroundColor.
        Bitmap icon = BitmapUtil.tint(normalIcon, normalIconColor);
        button.setImageBitmap(icon);
        button.setBackgroundTintList(ColorStateList.valueOf(normalBackgroundColor));
    }

    @Override
    public void setIdleMode() {
        // Idle mode uses the normal icon's shape with follow mode's icon color and background.
        Bitmap icon = BitmapUtil.tint(normalIcon, followIconColor);
        button.setImageBitmap(icon);
        button.setBackgroundTintList(ColorStateList.valueOf(followBackgroundColor));
    }

    public int getCurrentBottomMargin() {
        // Casts to RelativeLayout.LayoutParams, so the view's layout params must be of that type;
        // the margin is in pixels.
        return ((LayoutParams) getLayoutParams()).bottomMargin;
    }


    public void setBottomMargin(int margin) {
        LayoutParams params = (LayoutParams) getLayoutParams();
        params.bottomMargin = margin;
        // Setting the params back makes the view lay out again with the new margin.
        setLayoutParams(params);
    }

    @Override
    public void show() {
        // Only a GONE button is animated, so repeated show calls do not restart the slide.
        if (button.getVisibility() == View.GONE) {
            button.setVisibility(View.VISIBLE);
            // makeInAnimation with fromLeft set to false makes the button slide in from the right.
            Animation fadeIn = AnimationUtils.makeInAnimation(getContext(), false);
            button.setAnimation(fadeIn);
            fadeIn.start();
        }
    }

    @Override
    public void hide() {
        // Hiding happens at once with no animation, and GONE is exactly the state that show checks
        // for.
        button.setVisibility(View.GONE);
    }

}
