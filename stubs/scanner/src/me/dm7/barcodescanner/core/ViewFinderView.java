/*
 * Stands in for the ZXing scanner-view library (not served): the default overlay, a dimmed mask
 * around a framing rect, corner borders and a laser line. Only the members the app calls or
 * overrides.
 */
package me.dm7.barcodescanner.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Keeps its paints and a framing rect recomputed from its size, and draws the mask, corner borders
 * and a still laser line only once that rect exists.
 */
public class ViewFinderView extends View implements IViewFinder {

    private Rect mFramingRect;
    protected Paint mLaserPaint;
    protected Paint mFinderMaskPaint;
    protected Paint mBorderPaint;
    protected int mBorderLineLength = 60;
    protected boolean mSquareViewFinder;
    private boolean mIsLaserEnabled = true;
    private int mViewFinderOffset = 0;

    public ViewFinderView(Context context) {
        super(context);
        init();
    }

    public ViewFinderView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    private void init() {
        mLaserPaint = new Paint();
        mLaserPaint.setColor(0xffcc0000);
        mLaserPaint.setStyle(Paint.Style.FILL);
        mFinderMaskPaint = new Paint();
        mFinderMaskPaint.setColor(0x60000000);
        mBorderPaint = new Paint();
        mBorderPaint.setColor(0xffafed44);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(4);
        mBorderPaint.setAntiAlias(true);
    }

    @Override
    public void setLaserColor(int laserColor) {
        mLaserPaint.setColor(laserColor);
    }

    @Override
    public void setMaskColor(int maskColor) {
        mFinderMaskPaint.setColor(maskColor);
    }

    @Override
    public void setBorderColor(int borderColor) {
        mBorderPaint.setColor(borderColor);
    }

    @Override
    public void setBorderStrokeWidth(int borderStrokeWidth) {
        mBorderPaint.setStrokeWidth(borderStrokeWidth);
    }

    @Override
    public void setBorderLineLength(int borderLineLength) {
        mBorderLineLength = borderLineLength;
    }

    @Override
    public void setLaserEnabled(boolean isLaserEnabled) {
        mIsLaserEnabled = isLaserEnabled;
    }

    @Override
    public void setBorderCornerRounded(boolean isBorderCornersRounded) {
        mBorderPaint.setStrokeJoin(isBorderCornersRounded ? Paint.Join.ROUND : Paint.Join.BEVEL);
    }

    /**
     * An empty body: the radius is ignored here, while the library applies it to the border paint
     * as a corner path effect.
     */
    @Override
    public void setBorderCornerRadius(int borderCornersRadius) {
    }

    @Override
    public void setViewFinderOffset(int offset) {
        mViewFinderOffset = offset;
    }

    @Override
    public void setSquareViewFinder(boolean set) {
        mSquareViewFinder = set;
    }

    @Override
    public void setupViewFinder() {
        updateFramingRect();
        invalidate();
    }

    @Override
    public Rect getFramingRect() {
        return mFramingRect;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (getFramingRect() == null) {
            return;
        }
        drawViewFinderMask(canvas);
        drawViewFinderBorder(canvas);
        if (mIsLaserEnabled) {
            drawLaser(canvas);
        }
    }

    public void drawViewFinderMask(Canvas canvas) {
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        Rect framingRect = getFramingRect();
        canvas.drawRect(0, 0, width, framingRect.top, mFinderMaskPaint);
        canvas.drawRect(0, framingRect.top, framingRect.left, framingRect.bottom + 1, mFinderMaskPaint);
        canvas.drawRect(framingRect.right + 1, framingRect.top, width, framingRect.bottom + 1, mFinderMaskPaint);
        canvas.drawRect(0, framingRect.bottom + 1, width, height, mFinderMaskPaint);
    }

    public void drawViewFinderBorder(Canvas canvas) {
        Rect framingRect = getFramingRect();
        canvas.drawLine(framingRect.left, framingRect.top, framingRect.left + mBorderLineLength, framingRect.top, mBorderPaint);
        canvas.drawLine(framingRect.left, framingRect.top, framingRect.left, framingRect.top + mBorderLineLength, mBorderPaint);
        canvas.drawLine(framingRect.right, framingRect.top, framingRect.right - mBorderLineLength, framingRect.top, mBorderPaint);
        canvas.drawLine(framingRect.right, framingRect.top, framingRect.right, framingRect.top + mBorderLineLength, mBorderPaint);
        canvas.drawLine(framingRect.left, framingRect.bottom, framingRect.left + mBorderLineLength, framingRect.bottom, mBorderPaint);
        canvas.drawLine(framingRect.left, framingRect.bottom, framingRect.left, framingRect.bottom - mBorderLineLength, mBorderPaint);
        canvas.drawLine(framingRect.right, framingRect.bottom, framingRect.right - mBorderLineLength, framingRect.bottom, mBorderPaint);
        canvas.drawLine(framingRect.right, framingRect.bottom, framingRect.right, framingRect.bottom - mBorderLineLength, mBorderPaint);
    }

    /**
     * The laser is drawn once with the paint's own alpha; the library steps its alpha on each draw
     * and redraws on a delay, so it pulses.
     */
    public void drawLaser(Canvas canvas) {
        Rect framingRect = getFramingRect();
        int middle = framingRect.height() / 2 + framingRect.top;
        canvas.drawRect(framingRect.left + 2, middle - 1, framingRect.right - 1, middle + 2, mLaserPaint);
    }

    @Override
    protected void onSizeChanged(int xNew, int yNew, int xOld, int yOld) {
        updateFramingRect();
    }

    /** A centred square (or 3:2 landscape rect) of 5/8 of the smaller side, minus the offset. */
    public synchronized void updateFramingRect() {
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        int side = Math.min(viewWidth, viewHeight) * 5 / 8;
        int width = side;
        int height = mSquareViewFinder ? side : side * 2 / 3;
        width = Math.max(0, width - mViewFinderOffset * 2);
        height = Math.max(0, height - mViewFinderOffset * 2);
        int left = (viewWidth - width) / 2;
        int top = (viewHeight - height) / 2;
        mFramingRect = new Rect(left, top, left + width, top + height);
    }
}
