package marker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.accenture.msc.custom.SelectedKidPinView;
import com.brinovo.android.backspin.basemap.BaseMapFragment;
import com.brinovo.android.backspin.basemap.image.BitmapLoadedListener;
import com.brinovo.android.backspin.common.log.Logger;
import com.brinovo.android.backspin.common.utils.android.BitmapUtil;
import com.brinovo.android.backspin.common.utils.android.GuiUtil;
import com.brinovo.android.backspin.subscriptions.TrackingEvent;
import com.msccruises.mscforme.R;

/**
 * The LogoMarker is an abstract implementation of an EventMarker where the main visualisation is a logo.
 */

public abstract class LogoMarker extends EventMarker {


    /**
     * Default marker size, passed to GuiUtil.dpToPx before any bitmap is scaled. Only the width is used
     * to size the logo, which is kept square.
     */
    protected static final int DEFAULT_WIDTH = 75;
    protected static final int DEFAULT_HEIGHT = 75;

    /**
     * Once set, render skips fetching and reuses this bitmap, including the default pin that loadLogo
     * stores.
     */
    protected Bitmap logo;
    protected Integer index;

    protected int width;
    protected int height;

    public LogoMarker(TrackingEvent trackingEvent, @Nullable Integer index) {
        this(trackingEvent, index, DEFAULT_WIDTH, DEFAULT_HEIGHT);
    }

    public LogoMarker(TrackingEvent trackingEvent, @Nullable Integer index, int width, int height) {
        super(trackingEvent);
        this.index = index;
        this.width = width;
        this.height = height;
    }

    protected abstract boolean isWideLogo();

    protected abstract Integer getLogoColor();

    /**
     * When visible is true the spacer resource is returned and the pin view is not built.
     * Otherwise the pin is rendered off-screen with the logo and color.
     */
    private Bitmap createMarkerBitmap(Context context, boolean visible, int color) {
        if (visible) {
            return BitmapFactory.decodeResource(context.getResources(), R.drawable.spacer);
        }

        SelectedKidPinView selectedKidPinView = new SelectedKidPinView(context);
        // The view is never attached to a window, so it must be measured and laid out here before
        // its drawing cache can hold anything.
        selectedKidPinView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        selectedKidPinView.layout(0, 0, selectedKidPinView.getMeasuredWidth(), selectedKidPinView.getMeasuredHeight());
        // With no logo, the pin keeps the image from its own layout.
        if (logo != null) {
            selectedKidPinView.getKidUserView().getImageView().setImageBitmap(logo);
        }
        selectedKidPinView.setProgressBarColorParse(color);
        selectedKidPinView.buildDrawingCache();

        Bitmap recordImage = selectedKidPinView.getDrawingCache();
        // Wide logos get a 75 by 224 output, others 35 by 100. Both pass through GuiUtil.dpToPx first.
        if (isWideLogo()) {
            return Bitmap.createScaledBitmap(recordImage, GuiUtil.dpToPx(context, 75), GuiUtil.dpToPx(context, 224), true);
        }
        return Bitmap.createScaledBitmap(recordImage, GuiUtil.dpToPx(context, 35), GuiUtil.dpToPx(context, 100), true);
    }


    /**
     * Returning null makes render skip the fetch and use the default pin.
     */
    protected abstract String getLogoKey(Context context, TrackingEvent trackingEvent);

    /**
     * Fetches the logo when none is loaded yet and a logo key is available; otherwise the marker
     * is built right away. loadLogo falls back to a default bitmap, so a marker is shown even if
     * the logo cannot be fetched.
     */
    @Override
    public void render(final BaseMapFragment mapFragment, final BitmapLoadedListener bitmapLoadedListener) {
        String logoKey = getLogoKey(mapFragment.getContext(), trackingEvent);
        if (logo == null && logoKey != null) {
            fetchLogo(mapFragment, bitmapLoadedListener, logoKey);
        } else {
            loadLogo(mapFragment.getContext(), bitmapLoadedListener);
        }
    }

    /**
     * Fills a missing logo with the place icon, scaled to width by width. It then hands the
     * listener a marker for case 0, 1 or 2 of getZIndex(). Any other value hands it nothing.
     */
    protected void loadLogo(Context context, BitmapLoadedListener bitmapLoadedListener) {
        if (logo == null && context != null) {
            logo = Bitmap.createScaledBitmap(
                    BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_place_black_24dp),
                    GuiUtil.dpToPx(context, width), GuiUtil.dpToPx(context, width), true);
            logo = BitmapUtil.toCircularBitmap(logo);
        }
        // With a null context the listener is never called.
        if (context != null) {
            switch (getZIndex()) {
                case 0:
                    bitmapLoadedListener.onBitmapLoaded(createMarkerBitmap(context, false, getLogoColor()));
                    break;
                case 1:
                    bitmapLoadedListener.onBitmapLoaded(createMarkerBitmap(context, true, getLogoColor()));
                    break;
                case 2:
                    bitmapLoadedListener.onBitmapLoaded(createMarkerBitmap(context, false, getLogoColor()));
                    break;
            }

        }
        Logger.d("marker.finishedLoadingLogo");
    }

    /**
     * Requests a logoSize square. Both callbacks end in loadLogo, so the caller gets a marker
     * either way. Only onBitmapLoaded keeps the bitmap it receives.
     */
    protected void fetchLogo(final BaseMapFragment mapFragment, final BitmapLoadedListener bitmapLoadedListener, String logoKey) {
        int logoSize = GuiUtil.dpToPx(mapFragment.getContext(), width);
        mapFragment.getImageLoader().loadImage(logoKey, logoSize, logoSize, new BitmapLoadedListener() {
            @Override
            public void onLoadFailed() {
                loadLogo(mapFragment.getContext(), bitmapLoadedListener);
            }

            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                logo = bitmap;
                loadLogo(mapFragment.getContext(), bitmapLoadedListener);
            }
        });
    }

}
