/*
 * Renders a venue location as a marker bitmap: a filled circle with a circular logo inside, an
 * optional wrapped name label below and, for clustered markers, a count badge. render asks the
 * subclass for a logo URL and, if no logo is cached yet, loads it through the map fragment's image
 * loader and keeps it in logoBitmap. deliverBitmap then picks colors by z-index and passes the
 * finished bitmap to the listener. With no URL, or if loading fails, a bundled default logo is
 * used. createMarkerBitmap also sets the anchor so the map pins the marker near the circle's
 * center.
 */
package com.brinovo.android.backspin.basemap.marker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import androidx.annotation.Nullable;

import com.brinovo.android.backspin.basemap.BaseMapFragment;
import com.msccruises.mscforme.R;
import com.brinovo.android.backspin.basemap.image.BitmapLoadedListener;
import com.brinovo.android.backspin.basemap.marker.rendering.MarkerDrawHelper;
import com.brinovo.android.backspin.basemap.marker.rendering.TextDrawerOutline;
import com.brinovo.android.backspin.basemap.marker.rendering.TextDrawerSimple;
import com.brinovo.android.backspin.common.model.venue.VenueLocation;
import com.brinovo.android.backspin.common.utils.android.BitmapUtil;
import com.brinovo.android.backspin.common.utils.android.GuiUtil;

/**
 * Class which is used to represent an indoor location and renders it based on specified parameters
 */
public abstract class VenueCircleMarker extends VenueMarker {

    /**
     * Tints may be null, meaning the logo is drawn without a color filter.
     */
    protected Integer defaultTint, selectedTint;
    protected int defaultColor, selectedColor;
    protected Bitmap logoBitmap;
    /**
     * Both sizes are in dp and are converted to pixels when drawing; markerSize is the circle's
     * diameter.
     */
    protected int logoSize;
    protected int markerSize;

    public VenueCircleMarker(VenueLocation location, @Nullable Integer defaultTint, int defaultColor, @Nullable Integer selectedTint, int selectedColor) {
        this(location, defaultTint, defaultColor, selectedTint, selectedColor, 14, 20);
    }

    public VenueCircleMarker(VenueLocation location, @Nullable Integer defaultTint, int defaultColor, @Nullable Integer selectedTint, int selectedColor, int logoSize, int markerSize) {
        super(location);
        this.defaultTint = defaultTint;
        this.defaultColor = defaultColor;
        this.selectedTint = selectedTint;
        this.selectedColor = selectedColor;
        this.logoSize = logoSize;
        this.markerSize = markerSize;
    }

    @Override
    public void render(BaseMapFragment baseMapFragment, final BitmapLoadedListener bitmapLoadedListener) {
        final String logoUrl = buildLogoUrl(baseMapFragment.getContext(), venueLocation);
        // A cached logo skips loading, so later renders reuse it and only redraw with the current
        // colors and badge.
        if (logoBitmap == null && logoUrl != null) {
            loadLogo(baseMapFragment, bitmapLoadedListener, logoUrl);
        } else {
            deliverBitmap(baseMapFragment.getContext(), bitmapLoadedListener);
        }
    }

    protected void deliverBitmap(Context context, BitmapLoadedListener bitmapLoadedListener) {
        // Fallback when no URL exists or loading failed: the default drawable is scaled to
        // logoSize dp and made circular, like a downloaded logo.
        if (logoBitmap == null) {
            int logoSize = GuiUtil.dpToPx(context, this.logoSize);
            logoBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.venue_marker_default_logo);
            logoBitmap = Bitmap.createScaledBitmap(logoBitmap, logoSize, logoSize, true);
            logoBitmap = BitmapUtil.toCircularBitmap(logoBitmap);
        }

        int color;
        Integer tint;
        // Z-index 0 and 2 use the default colors and 1 uses the selected ones; createMarkerBitmap
        // dims z-index 2 further.
        switch (getZIndex()) {
            case 0:
                color = defaultColor;
                tint = defaultTint;
                break;
            case 1:
                color = selectedColor;
                tint = selectedTint;
                break;
            case 2:
                color = defaultColor;
                tint = defaultTint;
                break;
            // Any other z-index returns without calling the listener, so no bitmap is ever
            // delivered for it.
            default:
                return;
        }
        bitmapLoadedListener.onBitmapLoaded(createMarkerBitmap(context, color, tint));
    }

    public String getBadgeText(){
        // The badge counts the other merged markers: zoomFactor 5 gives "+4", 100 gives "+99", and
        // 101 or more gives "99+".
        int count = zoomFactor - 1;
        String cluster;
        // check digits
        if(count <= 99)
            cluster = "+" + count;
        else
            cluster = "99+";

        return cluster;
    }

    protected int dimColor(int color) {
        // Keeps the RGB channels and forces alpha to 200 of 255, so the circle becomes slightly
        // see-through.
        return Color.argb(200, Color.red(color), Color.green(color), Color.blue(color));
    }

    protected abstract String buildLogoUrl(Context context, VenueLocation location);

    protected String getVenueName() {
        return venueLocation.getParentVenue().getName();
    }

    protected void loadLogo(final BaseMapFragment baseMapFragment, final BitmapLoadedListener bitmapLoadedListener, String logoUrl) {
        int logoWidth = GuiUtil.dpToPx(baseMapFragment.getContext(), this.logoSize);
        baseMapFragment.getImageLoader().loadImage(logoUrl, logoWidth, logoWidth, new BitmapLoadedListener() {
            @Override
            public void onLoadFailed() {
                deliverBitmap(baseMapFragment.getContext(), bitmapLoadedListener);
            }

            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                // The loaded bitmap is cropped to a circle before caching, so later renders reuse
                // the circular version.
                logoBitmap = bitmap;
                logoBitmap = BitmapUtil.toCircularBitmap(logoBitmap);
                deliverBitmap(baseMapFragment.getContext(), bitmapLoadedListener);
            }
        });
    }

    protected Bitmap createBadge(Context context, int badgeColor, int textColor){
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(badgeColor);

        Bitmap bitmap = createBadgeText(context, textColor);

        // The badge is an 18 dp square holding a circle of radius half its side.
        int bSide = GuiUtil.dpToPx(context, 18);

        Bitmap output = Bitmap.createBitmap(bSide, bSide, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        int tmp = bSide/2;

        canvas.drawCircle(tmp, tmp, tmp, paint);
        tmp = 5;

        // The text is centered horizontally, shifted one pixel left, and its bottom sits 5 px
        // above the badge's bottom edge.
        canvas.drawBitmap(bitmap, bSide / 2 - bitmap.getWidth()/2 - 1, bSide - bitmap.getHeight() - tmp, paint);

        // The text bitmap is only needed while drawing, so it is recycled at once; the output
        // keeps the pixels.
        bitmap.recycle();
        return output;
    }

    protected Bitmap createBadgeText(Context context, int color){
       // Badge text is 9 dp tall, at most 16 dp wide and on one line.
       return MarkerDrawHelper.renderText(getBadgeText(), GuiUtil.dpToPx(context, 9),
                GuiUtil.dpToPx(context, 16),
                1,
                new TextDrawerSimple(color));
    }

    protected Bitmap createMarkerBitmap(Context context, int color, Integer tintColor) {
        // The marker is always 55 dp wide; the height depends on the label and on the larger of
        // logo and circle.
        int width = GuiUtil.dpToPx(context, 55);
        Paint bitmapPaint = new Paint();

        Bitmap textBitmap = null;
        if (shouldShowLabel()) {
            // The label is the venue name, up to 3 lines within 95% of the width, dark text with a
            // light 2 px outline.
            textBitmap = MarkerDrawHelper.renderText(getVenueName(),
                    GuiUtil.dpToPx(context, 11),
                    (int) (width * 0.95f),
                    3,
                    new TextDrawerOutline(Color.argb(255, 30, 30, 30),
                            Color.argb(255, 250, 250, 250),
                            2));
        }

        Paint circlePaint = new Paint();
        circlePaint.setAntiAlias(true);

        int textHeight = textBitmap != null ? textBitmap.getHeight() : 0;
        // markerSize / 2 is integer division before conversion, so an odd size rounds down: 21 dp
        // gives a 10 dp radius.
        int markerRadius = GuiUtil.dpToPx(context, this.markerSize / 2);
        int topPadding = (int) GuiUtil.dpToPxFloat(context, 1.5f);
        int bottomPadding = GuiUtil.dpToPx(context, 6);
        int logoHeight = logoBitmap.getHeight();

        // With radius 10, topPadding 1, bottomPadding 6, a 14 px logo and no label, the height is
        // 20 + 1 + 6 = 27 px.
        Bitmap output = Bitmap.createBitmap(width,
                textHeight + Math.max(logoHeight, markerRadius * 2) + topPadding + bottomPadding,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        // Z-index 2 markers draw no shadow, no label and a dimmed circle, so they stand out less.
        if (getZIndex() != 2) {
            //Draw circle shadow
            circlePaint.setColor(Color.BLACK);
            circlePaint.setAlpha(120);
            // The shadow is offset right and down by 14% of the radius, with alpha 120 black.
            float shadowWidth = markerRadius * 0.14f;
            canvas.drawCircle((width / 2) + shadowWidth, markerRadius + topPadding + shadowWidth, markerRadius, circlePaint);
        }

        //Draw circle
        circlePaint.setColor((getZIndex() == 2) ? dimColor(color) : color);
        canvas.drawCircle(width / 2, markerRadius + topPadding, markerRadius, circlePaint);

        if (tintColor != null) {
            // SRC_IN keeps the logo's shape and replaces its color with the tint; the filter stays
            // on circlePaint until cleared.
            circlePaint.setColorFilter(new PorterDuffColorFilter(tintColor, PorterDuff.Mode.SRC_IN));
        }

        //Draw logo
        canvas.drawBitmap(logoBitmap, (width / 2) - (logoBitmap.getWidth() / 2),
                markerRadius - (logoBitmap.getWidth() / 2) + topPadding, circlePaint);

        //Draw text
        if ((getZIndex() != 2) && (textBitmap != null)) {
            // The label starts below the circle at 2 × radius + bottomPadding and is centered
            // horizontally.
            canvas.drawBitmap(textBitmap, (width - textBitmap.getWidth()) / 2,
                    (markerRadius * 2) + bottomPadding, bitmapPaint);
        }

        // The badge is drawn only for fixed-size markers that stand for more than one venue.
        if(sizeFixed && zoomFactor > 1){
            // Clears the logo tint so it does not recolor the badge.
            circlePaint.setColorFilter(null);

            Bitmap cluster = createBadge(context, Color.GRAY, Color.WHITE);

            // Placed at the top, its left edge 8 px short of half a badge width right of center,
            // so it overlaps the circle's upper right.
            canvas.drawBitmap(cluster, (output.getWidth() / 2) + (cluster.getWidth()/2) - 8, 0, circlePaint);
        }

        if(textBitmap != null) textBitmap.recycle();
        setAnchorX(0.5f);
        // The anchor lands 5 px below the circle's top edge plus a radius, near its center: with
        // the 27 px example, 15 / 27 ≈ 0.56.
        setAnchorY((markerRadius + 5f) / output.getHeight());
        return output;
    }

    /**
     * Subclasses return false to omit the name label; the bitmap then has no text area.
     */
    protected boolean shouldShowLabel() {
        return true;
    }
}
