/*
 * A navigation button made of a tintable background image and a white foreground, either a
 * drawable or icon-font text. showIfAvailable shows the button only for locations the configured
 * strategy reports as navigable. showWithMapFragment and showWithNavController attach click
 * handlers that either move an existing map to the location or navigate to a map first. initViews
 * runs from the constructor and subclasses may override it; a subclass may leave iconFontView
 * null, which is why every use of it is checked.
 */
package com.accenture.msc.custom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavController;

import com.accenture.base.util.BitmapUtils;
import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.MscApplication;
import com.accenture.msc.fragment.map.brinovo.MapMasterFragment;
import com.accenture.msc.model.location.Location;
import com.msccruises.mscforme.R;

import app.common.BaseFragment;
import app.navigation.NavigationUtils;

public class GenericIconView extends FrameLayout {

    /**
     * If the fragment has no map state, a new map fragment carrying the location is opened.
     * Otherwise the existing map is moved to the location, focus is requested and the keyboard is
     * hidden.
     */
    private static void onMapIconClicked(BaseFragment fragment, Location location, View b) {

        MapMasterFragment.MapState mapState = MapMasterFragment.findMapState(fragment);

        if (mapState == null) {
            FragmentUtils.navigateWithResultSimple(fragment,
                    MapMasterFragment.newInstanceWithLocation(location));
        } else {
            mapState.setLocation(location);
            FragmentUtils.requestFocusOnUiThread(fragment);
            fragment.hideKeyboard();
        }
    }

    /**
     * The navigation action takes only an id, so the location is passed through the static
     * MapMasterFragment.pendingLocation, set before navigating.
     */
    private static void onNavigateClicked(BaseFragment fragment, Location location, NavController navController, @IdRes int action, View b) {
        MapMasterFragment.MapState mapState = MapMasterFragment.findMapState(fragment);
        if (mapState == null) {
            MapMasterFragment.pendingLocation = location;
            NavigationUtils.navigateSafely(fragment, navController, action);
        } else {
            mapState.setLocation(location);
            FragmentUtils.requestFocusOnUiThread(fragment);
            fragment.hideKeyboard();
        }
    }

    /**
     * Package-visible so that a subclass's initViews can assign them.
     */
    ImageView backgroundView;
    ImageView iconView;
    TextView iconFontView;

    public GenericIconView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    protected void initViews() {
        // The layout is inflated without attaching and then added, so the root view of the layout
        // becomes this view's only child.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_navigator, this, false);

        backgroundView = view.findViewById(R.id.background_navigon);
        iconView = view.findViewById(R.id.image_navigon);
        iconFontView = view.findViewById(R.id.icon_font_tv);

        addView(view);
    }

    /**
     * For a non-navigable location the view is hidden, and any click listener set earlier is kept.
     * When shown, the wayfinder icon replaces any icon set before.
     */
    public void showIfAvailable(Location location, @ColorInt int color, OnClickListener onClickListener) {
        if (MscApplication.getConfiguration().getStrategy().isNavigable(location)) {
            setVisibility(VISIBLE);
            setIcon(R.drawable.msc_icon_wayfinder);
            setColor(color);
            setOnClickListener(onClickListener);
        } else {
            setVisibility(GONE);
        }
    }

    public void showWithMapFragment(Location location, @ColorInt int color, BaseFragment fragment) {
        showIfAvailable(location, color, b -> {
            onMapIconClicked(fragment, location, b);
        });
    }

    public void showWithNavController(Location location, @ColorInt int color, BaseFragment fragment, NavController navController, @IdRes int action) {
        showIfAvailable(location, color, b -> {
            onNavigateClicked(fragment, location, navController, action, b);
        });
    }

    /**
     * The background's color filter is separate from its drawable, so a tint from setColor carries
     * over to the new drawable.
     */
    public void setBackground(@DrawableRes int resId) {
        Drawable drawable = BitmapUtils.loadDrawable(getContext(), resId);
        backgroundView.setImageDrawable(drawable);
    }

    public void setColor(int color) {
        backgroundView.setColorFilter(color);
    }

    /**
     * White tint is applied again each time, and the font icon is hidden so that only one
     * foreground shows.
     */
    public void setIcon(@DrawableRes int resId) {
        iconView.setVisibility(VISIBLE);
        Drawable drawable = BitmapUtils.loadDrawable(getContext(), resId);
        iconView.setImageDrawable(drawable);

        iconView.setColorFilter(getResources().getColor(R.color.msc_white));
        if(iconFontView != null) {
            iconFontView.setVisibility(GONE);
        }
    }

    /**
     * Does nothing when the layout has no font icon view.
     */
    public void setIconFont(String text) {
        if(iconFontView != null) {
            iconView.setVisibility(GONE);

            iconFontView.setTextColor(getResources().getColor(R.color.msc_white));
            iconFontView.setVisibility(VISIBLE);
            iconFontView.setText(text);
        }
    }

    /**
     * Changes only the drawable; the current color filter and visibility are kept.
     */
    public void setIconNoFilter(@DrawableRes int resId) {
        Drawable drawable = BitmapUtils.loadDrawable(getContext(), resId);
        iconView.setImageDrawable(drawable);
    }

    /**
     * Tints both foregrounds, so the color holds whether a drawable or font icon is showing.
     */
    public void setforegroundColor(int color) {
        iconView.setColorFilter(color);
        if(iconFontView != null) {
            iconFontView.setTextColor(color);
        }
    }
}
