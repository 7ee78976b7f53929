/*
 * Draws a numbered disc marker into a bitmap: a filled circle in the outer colour, a smaller
 * circle in the inner colour on top leaving a ring, and the number centred in the text colour. The
 * constructors and setters only store the colours, number and size. render reads them when it
 * builds the bitmap, so a setter's change shows only after the next render.
 */
package com.brinovo.android.backspin.basemap.playback;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.brinovo.android.backspin.basemap.BaseMapFragment;
import com.brinovo.android.backspin.basemap.image.BitmapLoadedListener;
import com.brinovo.android.backspin.basemap.marker.IndoorMarker;
import com.brinovo.android.backspin.common.model.position.IndoorLocation;
import com.brinovo.android.backspin.common.utils.android.BitmapUtil;
import com.brinovo.android.backspin.common.utils.android.GuiUtil;

/**
 * {@link IndoorMarker} used to mark recording destinations in the map, drawn as a numbered circle.
 */
public final class RecordingDestinationMarker extends IndoorMarker {

    /**
     * Color of the marker's outer ring.
     */
    private int outerColor;

    private int innerColor;

    private int textColor;

    /**
     * Diameters in dp for the small and large forms. The text size is 0.61 of the diameter, about
     * 14.6 dp and 19.5 dp.
     */
    private final float smallSize = 24f;
    private final float largeSize = 32f;

    private final float smallTextSize = smallSize * 0.61F;
    private final float largeTextSize = largeSize * 0.61F;

    /**
     * Derived from the small size only, so both forms get a 2 dp ring.
     */
    private final float strokeWidth = smallSize / 12F;

    private int number;

    private boolean large;

    /**
     * Creates a new numbered destination marker in its small size.
     *
     * @param location The location for the marker.
     */
    public RecordingDestinationMarker(IndoorLocation location, int innerColor, int outerColor, int textColor, int number) {
        this(location, innerColor, outerColor, textColor, number, false);
    }

    public RecordingDestinationMarker(IndoorLocation location, int innerColor, int outerColor, int textColor, int number, boolean large) {
        super(location);
        this.innerColor = innerColor;
        this.outerColor = outerColor;
        this.textColor = textColor;
        this.number = number;
        this.large = large;
        setScale(0.99f);
        sizeFixed = false;
    }

    public void setInnerColor(int innerColor) {
        this.innerColor = innerColor;
    }


    public void setLarge(boolean large) {
        this.large = large;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    /**
     * Renders marker-pin in a {@link BaseMapFragment} by creating a bitmap.
     *
     * @param fragment The fragment this marker is rendered in.
     * @param listener The listener to notify about the completed rendering.
     */
    @Override
    public void render(final BaseMapFragment fragment, final BitmapLoadedListener listener) {
        // Each dp value is converted to pixels for the fragment's context. The square bitmap's
        // side is the diameter truncated to whole pixels.
        float diameter = GuiUtil.dpToPx(fragment.getContext(), large ? largeSize : smallSize);
        float textSize = GuiUtil.dpToPx(fragment.getContext(), large ? largeTextSize : smallTextSize);
        float stroke = GuiUtil.dpToPx(fragment.getContext(), strokeWidth);
        float inset = diameter / 2f;
        String text = String.valueOf(number);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Bitmap marker = BitmapUtil.createBitmap((int) diameter, (int) diameter, 0);
        Canvas canvas = new Canvas(marker);

        paint.setColor(outerColor);
        canvas.drawCircle(inset, inset, inset, paint);

        paint.setColor(innerColor);
        // Painting the inner circle over the outer one, with a radius smaller by the stroke,
        // leaves only a ring of the outer colour visible.
        canvas.drawCircle(inset, inset, inset - stroke, paint);

        paint.setTextSize(textSize);
        paint.setColor(textColor);
        paint.setTextAlign(Paint.Align.LEFT);
        // With left alignment, drawing at a baseline of -ascent puts the top of the text at the
        // given y. Width and height are rounded to whole pixels.
        float baseline = -paint.ascent();
        int width = (int) (paint.measureText(text) + 0.5f);
        int height = (int) (baseline + paint.descent() + 0.5f);
        // Shifts left and up from the centre by half the text box to centre the number. width / 2
        // and height / 2 are integer divisions, so a width of 9 shifts by 4.
        canvas.drawText(text, inset - (width / 2), baseline + (inset - (height / 2)), paint);

        // The bitmap is handed over before render returns, so a null listener simply discards it.
        if (listener != null) {
            listener.onBitmapLoaded(marker);
        }
    }
}
