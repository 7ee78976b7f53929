/*
 * Shows the ship's live position, heading and speed over a map image, and keeps them current by
 * polling. onViewCreated loads the fonts, looks up every view and then calls loadPosition. Its
 * response fills the text views, draws a map through showMap and schedules the next loadPosition
 * on pollHandler, and onDestroyView cancels that pending call. showMap rotates the arrow and
 * compass needle, loads the map picture, resizes the image view to fit the frame and then places
 * the arrow over the ship. The showsMap flag, flipped by the two zoom buttons, selects which map
 * the response supplies and how updateZoomButtons styles the buttons.
 */
package itinerary;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.accenture.base.util.Logger2;
import com.accenture.msc.MscApplication;
import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.model.velbelia.ShipPositioning;
import com.msccruises.mscforme.R;

import app.fragment.BaseMasterFragment;
import app.fragment.FormFragment;
import app.navigation.FragmentHelper;
import app.navigation.TextViewUtils;

import com.bumptech.glide.request.RequestListener;

import com.bumptech.glide.load.engine.GlideException;

public class RealTimePositionFragment extends FormFragment {
    /**
     * Fonts and pixel sizes for the value and label spans. They are read in onViewCreated, which
     * must run before loadPosition's response uses them.
     */
    private Typeface valueTypeface;
    private Typeface descTypeface;
    private int valueFontSize;
    private int descFontSize;

    private View rootView;
    private ImageView mapImage;
    private ImageView arrowImage;
    private View compassView;
    private ImageView needleImage;

    private TextView zoomOnView;
    private TextView zoomOffView;
    private TextView positionNView;
    private TextView positionEView;
    private TextView directionView;
    private TextView speedView;

    /**
     * False at first and after zoom-on is pressed, true after zoom-off is pressed. It is passed to
     * getFirstMap and read by updateZoomButtons.
     */
    private boolean showsMap = false;

    /**
     * The handler posts to the thread that creates the fragment. The runnable reference is kept so
     * that onDestroyView can remove exactly the callback that onResponse posts.
     */
    private final Handler pollHandler = new Handler();
    private final Runnable pollRunnable = this::loadPosition;

    /**
     * Sends one ship-positioning request. Only a delivered onResponse posts pollRunnable again, so
     * polling is a chain of single requests rather than a fixed timer. The chain stops when a
     * response does not arrive or when the callback is removed.
     */
    private void loadPosition() {
        new SpinnerRequestListener<ShipPositioning>(this) {
            @Override
            public void onResponse(ShipPositioning response) {
                super.onResponse(response);

                // The response can arrive after the fragment is detached, when getString and the
                // views can no longer be used. In that case the update is skipped and no further
                // poll is scheduled.
                if (!isAdded()) return;

                final SpannableString latitude = TextViewUtils.createStyledText(response.getLatitudeN(), valueFontSize, valueTypeface);
                final SpannableString latitudeLabel = TextViewUtils.createStyledText(" " + getString(R.string.ship_real_position_n), descFontSize, descTypeface);
                // On tablet the longitude is prefixed with " / " because both coordinates share
                // positionNView. On phone each coordinate goes to its own view.
                final SpannableString longitude = TextViewUtils.createStyledText((MscApplication.isTablet() ? " / " : "") + response.getLongitudeE(), valueFontSize, valueTypeface);
                final SpannableString longitudeLabel = TextViewUtils.createStyledText(" " + getString(R.string.ship_real_position_e), descFontSize, descTypeface);
                if (MscApplication.isTablet()) {
                    final CharSequence positionText = TextUtils.concat(latitude, latitudeLabel, longitude, longitudeLabel);
                    positionNView.setText(positionText);
                } else {
                    final CharSequence positionNText = TextUtils.concat(latitude, latitudeLabel);
                    final CharSequence positionEText = TextUtils.concat(longitude, longitudeLabel);
                    positionNView.setText(positionNText);
                    positionEView.setText(positionEText);
                }

                // For example, angle 270 becomes "270° " in the value style, followed by the
                // direction text in the label style.
                final SpannableString angleValue = TextViewUtils.createStyledText(response.getAngle() + "° ", valueFontSize, valueTypeface);
                final SpannableString angleLabel = TextViewUtils.createStyledText(response.getDirection(), descFontSize, descTypeface);
                directionView.setText(TextUtils.concat(angleValue, angleLabel));

                final SpannableString speedValue = TextViewUtils.createStyledText(response.getSpeed() + " ", valueFontSize, valueTypeface);
                final SpannableString speedLabel = TextViewUtils.createStyledText(getString(R.string.ship_real_position_knots), descFontSize, descTypeface);
                speedView.setText(TextUtils.concat(speedValue, speedLabel));

                // Draws whichever map the response picks for the current showsMap value. A null
                // map leaves the previous picture in place.
                showMap(response.getFirstMap(showsMap));
                // The listeners are re-attached on every poll and capture the latest response, so
                // a click shows that response's map or detail.
                if (response.showButton()) {
                    zoomOffView.setVisibility(View.VISIBLE);
                    zoomOnView.setVisibility(View.VISIBLE);
                    zoomOnView.setOnClickListener((v) -> {
                        // Each button acts only when it would change the state, so repeated taps
                        // do not reload the same map. The arrow is hidden until placeArrow puts it
                        // on the new image.
                        if (showsMap) {
                            showsMap = false;
                            arrowImage.setVisibility(View.INVISIBLE);
                            showMap(response.getDetail());
                            updateZoomButtons();
                        }
                    });
                    zoomOffView.setOnClickListener((v) -> {
                        if (!showsMap) {
                            showsMap = true;
                            arrowImage.setVisibility(View.INVISIBLE);
                            showMap(response.getMap());
                            updateZoomButtons();
                        }
                    });
                    // Applies the styling for the current state as soon as the buttons become
                    // visible.
                    updateZoomButtons();
                } else {
                    zoomOffView.setVisibility(View.GONE);
                    zoomOnView.setVisibility(View.GONE);
                }
                // Poll the position again after the configured interval
                pollHandler.postDelayed(pollRunnable, MscApplication.getConfiguration().getRealTimePositioningPollingTime());
            }

            @Override
            protected boolean submit() {
                // Issues the request through the navigation API, with this listener as its
                // callback.
                getPresenter().getNavigationApi().loadShipPositioning(this);
                return true;
            }
        }.start();
    }

    /**
     * The arrow and needle are rotated at once. The image size and the arrow position are set only
     * after Glide delivers the drawable.
     */
    private void showMap(final ShipPositioning.Map map) {
        if (map == null) return;
        arrowImage.setRotation(map.getAngle());
        needleImage.setRotation(map.getAngle());
        Logger2.warn("Map Angle in draw: " + map.getAngle());

        getPresenter().getImageLoader().loadUrlWithListener(mapImage, map.getGraphicContext().getThumbnail().getUrl(), new RequestListener<Drawable>() {
            // Centers the arrow on the ship's relative position within the map image
            private void placeArrow(final ShipPositioning.Map map) {
                final float mapX = mapImage.getX();
                final float mapY = mapImage.getY();
                final float mapW = mapImage.getWidth();
                final float mapH = mapImage.getHeight();

                // The position values are fractions of the image size. For example, an image at x
                // 0 with width 1200, positionX 0.5 and a 40-px arrow gives 0 + 600 - 20 = 580,
                // which centres the arrow on the point.
                final float posX = mapX + mapW * map.getPositionX() - arrowImage.getWidth() / 2f;
                final float posY = mapY + mapH * map.getPositionY() - arrowImage.getHeight() / 2f;

                arrowImage.setX(posX);
                arrowImage.setY(posY);
                arrowImage.setVisibility(View.VISIBLE);
                compassView.setVisibility(View.VISIBLE);
                needleImage.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, com.bumptech.glide.request.target.Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                // The drawable's intrinsic size gives the map's aspect ratio.
                final int mapW = resource.getMinimumWidth();
                final int mapH = resource.getMinimumHeight();

                final int frameW = rootView.getWidth();
                final int frameH = rootView.getHeight();

                final int width;
                final int height;
                // Fits the map to the frame: a frame at least as wide as it is tall is filled by
                // height, otherwise by width. For example, a 400x200 map in a 1000x600 frame gives
                // width 400*600/200 = 1200 and height 600. In a 600x1000 frame it gives width 600
                // and height 200*600/400 = 300. Integer division truncates.
                if (frameW >= frameH) {
                    width = mapW * frameH / mapH;
                    height = frameH;
                } else {
                    width = frameW;
                    height = mapH * frameW / mapW;
                }
                // Skips the resize if the view is gone by the time Glide answers. Otherwise the
                // layout change is queued on the view's message loop.
                if (getView() != null && isAdded())
                    getView().post(() -> {
                        final ViewGroup.LayoutParams params = mapImage.getLayoutParams();
                        if (frameW >= frameH) {
                            params.width = width;
                            params.height = frameH;
                        } else {
                            params.width = frameW;
                            params.height = height;
                        }
                        mapImage.setLayoutParams(params);
                        // Posted again so that the arrow is placed from the image's bounds on a
                        // later pass, after the new layout params have been requested.
                        mapImage.post(() -> placeArrow(map));
                    });
                // Returning false lets Glide go on to set the drawable into mapImage.
                return false;
            }

            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, com.bumptech.glide.request.target.Target<Drawable> target, boolean isFirstResource) {
                // Returning false leaves failure handling to Glide. placeArrow is not called, so
                // this path never makes the arrow, compass or needle visible.
                return false;
            }
        });
    }

    /**
     * The button matching showsMap is activated and fully opaque, and the other is dimmed to 0.7
     * alpha. Both keep the same text colour.
     */
    private void updateZoomButtons() {
        if (showsMap) {
            zoomOffView.setActivated(false);
            zoomOffView.setTextColor(getResources().getColor(R.color.msc_text_regular_blue));
            zoomOffView.setAlpha(0.7f);
            zoomOnView.setActivated(true);
            zoomOnView.setAlpha(1f);
            zoomOnView.setTextColor(getResources().getColor(R.color.msc_text_regular_blue));
        } else {
            zoomOnView.setActivated(false);
            zoomOnView.setTextColor(getResources().getColor(R.color.msc_text_regular_blue));
            zoomOnView.setAlpha(0.7f);
            zoomOffView.setActivated(true);
            zoomOffView.setAlpha(1f);
            zoomOffView.setTextColor(getResources().getColor(R.color.msc_text_regular_blue));
        }

    }

    public static RealTimePositionFragment newInstance() {
        return new RealTimePositionFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_real_time_position, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The toolbar is set up again on every resume, with a close button and the navigation-info
        // title.
        FragmentHelper.configureToolbar(true, BaseMasterFragment.HeaderButton.CLOSE, null, getString(R.string.itinerary_ship_navigation_info), this);
    }

    @Override
    public void onDestroyView() {
        // Removing the pending poll before the view is torn down stops loadPosition from running
        // without views.
        pollHandler.removeCallbacks(pollRunnable);
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        valueFontSize = getResources().getDimensionPixelSize(R.dimen.valueFont);
        descFontSize = getResources().getDimensionPixelSize(R.dimen.descFont);
        valueTypeface = Typeface.create(ResourcesCompat.getFont(getContext(), R.font.open_sans_normal), Typeface.NORMAL);
        descTypeface = Typeface.create(ResourcesCompat.getFont(getContext(), R.font.open_sans_light), Typeface.NORMAL);

        rootView = view.findViewById(R.id.root);
        mapImage = view.findViewById(R.id.map_image);
        arrowImage = view.findViewById(R.id.arrow);

        compassView = view.findViewById(R.id.compass);
        needleImage = view.findViewById(R.id.needle);

        zoomOnView = view.findViewById(R.id.zoom_on);
        zoomOffView = view.findViewById(R.id.zoom_off);
        positionNView = view.findViewById(R.id.position_n);
        positionEView = view.findViewById(R.id.position_e);
        directionView = view.findViewById(R.id.direction);
        speedView = view.findViewById(R.id.speed);

        // The first poll starts only after all the fonts and views above are ready, because the
        // response writes to them.
        loadPosition();
    }
}
