/*
 * Draws a scanner overlay around a framing rectangle whose size comes from dimension resources for
 * the chosen shape (square, card or photo), centred in the view and shrunk to fit it.
 * updateFramingRect computes and stores the rectangle. drawLaser and drawViewFinderBorder read it
 * back through getFramingRect, so it is null until the first update. drawLaser sweeps a bar up and
 * down around the rectangle's centre and schedules its own redraw every 30 ms. Face mode changes
 * only the corner-bracket geometry and is read at draw time, while a new frame type takes effect
 * at the next updateFramingRect.
 */
package com.accenture.msc.components.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;

import com.msccruises.mscforme.R;

import me.dm7.barcodescanner.core.ViewFinderView;

public class LaserFramingView extends ViewFinderView {

    /**
     * Eight entries, so pulseIndex wraps through 0..7 and never goes out of range.
     */
    private final static int[] PULSE_ALPHAS = { 0, 64, 128, 192, 255, 192, 128, 64 };

    private Rect framingRect;

    private int pulseIndex;
    /**
     * Vertical distance of the laser bar from the frame centre in pixels, kept within -200..200;
     * positive values are below the centre because canvas y grows downward.
     */
    private int laserOffset = 0;
    /**
     * True while the offset is decreasing, that is, while the bar moves upward.
     */
    private boolean laserReturning = false;

    public enum FramingRectType {
        SQUARE,
        CARD,
        PHOTO
    }

    /**
     * SQUARE is also what the default switch branch in updateFramingRect uses.
     */
    protected FramingRectType framingRectType = FramingRectType.SQUARE;

    private boolean faceMode = false;

    public LaserFramingView(Context context) {
        super(context);
    }

    @Override
    public void drawLaser(Canvas canvas) {
        /*
         * 1. Advance the pulse index.
         * 2. Move the laser line by 4 px per frame, bouncing between -200 and 200 px around the frame centre.
         * 3. Post an invalidate of the framing rect area after 30 ms to draw the next frame.
         */
        pulseIndex = (pulseIndex + 1) % PULSE_ALPHAS.length;

        // Laser effect animation
        int l = getFramingRect().height() / 2 + getFramingRect().top + laserOffset;

        // Move the laser and reverse its direction at either end of its travel
        if (laserOffset < 200 && !laserReturning) {
            // The bar is 10 px tall (l-5 to l+5) and reaches 40 px past the frame on each side.
            canvas.drawRect(getFramingRect().left - 40, l - 5, getFramingRect().right + 40, l + 5, mLaserPaint);
            laserOffset = laserOffset + 4;
        }
        // Both flips and the opposite move happen in the same call, so at the turn the bar is
        // drawn twice at one spot: from 196 it draws, becomes 200, flips, draws again at the same
        // l and returns to 196, so position +196 is shown in two consecutive frames.
        if (laserOffset >= 200 && !laserReturning) {
            laserReturning = true;
        }
        if (laserOffset > -200 && laserReturning) {
            canvas.drawRect(getFramingRect().left - 40, l - 5, getFramingRect().right + 40, l + 5, mLaserPaint);
            laserOffset = laserOffset - 4;
        }
        // At the top end the flip mirrors the bottom: -196 draws, becomes -200, flips, and the
        // next frame starts moving down again from -200.
        if (laserOffset <= -200 && laserReturning) {
            laserReturning = false;
        }

        // Requesting view to re-draw self only the framing rect area (+ some margin)
        postInvalidateDelayed(
                /* delayMilliseconds */ 30,
                /* left      */ getFramingRect().left - Math.round(getResources().getDimension(R.dimen.qr_scan_border_thickness)),
                /* top       */ getFramingRect().top - Math.round(getResources().getDimension(R.dimen.qr_scan_border_thickness)),
                /* right     */ getFramingRect().right + Math.round(getResources().getDimension(R.dimen.qr_scan_border_thickness)),
                /* bottom    */ getFramingRect().bottom + Math.round(getResources().getDimension(R.dimen.qr_scan_border_thickness))
        );
    }

    @Override
    public void drawViewFinderBorder(Canvas canvas) {
        // Corners sit lineOffset outside the frame. The horizontal strokes are mBorderLineLength
        // long, and each vertical stroke runs from lineSize outside the frame to mBorderLineLength
        // past the corner point.
        Rect frame = getFramingRect();

        // Drawing view finder corner borders
        // 1. Border top left corner
        int lineOffset = Math.round(getResources().getDimension(R.dimen.qr_scan_borders_length));

        if (faceMode){
            lineOffset = Math.round(getResources().getDimension(R.dimen.qr_scan_borders_length_n_face));
        }

        // For example, with lineOffset 10 and a border length of 50, the top-left vertical stroke
        // runs from top-10 to top+40; face mode doubles lineSize, so it starts at top-20, 10 px
        // beyond the horizontal stroke.
        int lineSize = lineOffset;

        if (faceMode){
            lineSize = lineOffset * 2;
        }

        // Computed but unused here; the stroke width comes from mBorderPaint.
        int lineThickness = Math.round(getResources().getDimension(R.dimen.qr_scan_border_thickness));

        canvas.drawLine(frame.left - lineOffset, frame.top - lineSize, frame.left - lineOffset, frame.top - lineOffset + mBorderLineLength, mBorderPaint);
        canvas.drawLine(frame.left - lineOffset, frame.top - lineOffset, frame.left - lineOffset + mBorderLineLength, frame.top - lineOffset, mBorderPaint);
        // 2. Border bottom left corner
        canvas.drawLine(frame.left - lineOffset, frame.bottom + lineSize, frame.left - lineOffset, frame.bottom + lineOffset - mBorderLineLength, mBorderPaint);
        canvas.drawLine(frame.left - lineOffset, frame.bottom + lineOffset, frame.left - lineOffset + mBorderLineLength, frame.bottom + lineOffset, mBorderPaint);
        // 3. Border top right corner
        canvas.drawLine(frame.right + lineOffset, frame.top - lineSize, frame.right + lineOffset, frame.top - lineOffset + mBorderLineLength, mBorderPaint);
        canvas.drawLine(frame.right + lineOffset, frame.top - lineOffset, frame.right + lineOffset - mBorderLineLength, frame.top - lineOffset, mBorderPaint);
        // 4. Border bottom right corner
        canvas.drawLine(frame.right + lineOffset, frame.bottom + lineSize, frame.right + lineOffset, frame.bottom + lineOffset - mBorderLineLength, mBorderPaint);
        canvas.drawLine(frame.right + lineOffset, frame.bottom + lineOffset, frame.right + lineOffset - mBorderLineLength, frame.bottom + lineOffset, mBorderPaint);
    }

    @Override
    public synchronized void updateFramingRect() {
        // The view size is read at call time, so the result reflects whatever size the view has
        // when this runs.
        Point viewSize = new Point(this.getWidth(), this.getHeight());
        int frameQrSide = Math.round(getResources().getDimension(R.dimen.qr_scan_side));
        int frameBarcodeHeight = Math.round(getResources().getDimension(R.dimen.barcode_scan_height));
        int framePhotoHeight = Math.round(getResources().getDimension(R.dimen.photo_mask_height));
        int framePhotoWidth = Math.round(getResources().getDimension(R.dimen.photo_mask_width));

        int height;
        int width;

        switch (framingRectType) {
            case CARD:
                // CARD keeps the QR side as width but uses the barcode height.
                width = frameQrSide;
                height = frameBarcodeHeight;
                break;
            case PHOTO:
                width = framePhotoWidth;
                height = framePhotoHeight;
                break;
            default:
                width = frameQrSide;
                height = frameQrSide;
        }

        // Oversized sides shrink to 50 px less than the view, giving a 25 px margin each side once
        // centred: a 1200 px photo width in a 1000 px view becomes 950 wide at left 25.
        if (width > this.getWidth()) {
            width = this.getWidth() - 50;
        }

        if (height > this.getHeight()) {
            height = this.getHeight() - 50;
        }

        // Integer division floors odd remainders: a 500 px frame in a 1001 px view starts at 250
        // and ends at 750.
        int leftOffset = (viewSize.x - width) / 2;
        int topOffset = (viewSize.y - height) / 2;
        framingRect = new Rect(leftOffset, topOffset, leftOffset + width, topOffset + height);
    }

    public void setFaceMode(boolean faceMode) {
        this.faceMode = faceMode;
    }

    @Override
    public Rect getFramingRect() {
        // Returns this class's own rectangle, not the base class's, so both draw methods depend on
        // updateFramingRect having run.
        return framingRect;
    }

    public void setFramingRectType(FramingRectType framingRectType) {
        this.framingRectType = framingRectType;
    }
}
