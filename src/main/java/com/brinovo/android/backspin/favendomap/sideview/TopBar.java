/*
 * Draws a filled rectangle that spans the view's height and that the user can drag sideways, and
 * reports its left and right edges to registered listeners. The rectangle is created on the first
 * draw, through configurePaint and updateRect, with width rectSize and left edge at 0. Touches go
 * to a GestureDetector, and a scroll moves the rectangle only once the gesture has touched it.
 * Size, height, color, bounds and center are saved in a Bundle, and the restored center is applied
 * on the next draw.
 */
package com.brinovo.android.backspin.favendomap.sideview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * This draws a scrollable bar.
 */
public class TopBar extends View {
    private Paint paint;
    /**
     * Bar bounds in view pixels. Null until the first updateRect. Top is 0 and bottom is the view
     * height when created or resized, and horizontal moves are not clamped to the view.
     */
    private RectF rect;
    /**
     * Target width in pixels. It is applied when the rect is created or after setRectSize sets
     * rectNeedsRecenter.
     */
    private float rectSize = 200;
    private int color = Color.BLACK;
    private GestureDetector gestureDetector;
    /**
     * Set once a scroll gesture touches the rect, and cleared only on ACTION_UP or ACTION_CANCEL,
     * so a drag keeps going even when the finger leaves the rect.
     */
    private boolean scrolling;
    /**
     * In dp. onMeasure converts it to pixels with the display density.
     */
    private int height = 10;
    private List<OnTopBarChangeListener> listeners;

    // true if listeners should be notified when the bar changes
    private boolean notifyEnabled;

    /**
     * Center restored from saved state and applied after the next draw. A value of 0 means nothing
     * is pending.
     */
    private float pendingCenter;
    private boolean rectNeedsRecenter;

    public TopBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void updateRect() {
        if (rect == null) {
            rect = new RectF(0, 0, rectSize, getHeight());
        } else if (rectNeedsRecenter) {
            // resize the rect to rectSize around its current center
            float halfDelta = (rect.width() - rectSize) / 2;
            rectNeedsRecenter = false;
            rect.set(rect.left + halfDelta, 0, rect.right - halfDelta, getHeight());
        }
    }

    private void init() {
        paint = new Paint();
        listeners = new ArrayList<>();
        setupListeners();
    }

    private void configurePaint() {
        paint.setColor(color);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        updateRect();
    }

    private void setupListeners() {
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Up and cancel are not forwarded to the detector. They only end the drag.
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    scrolling = false;
                } else {
                    gestureDetector.onTouchEvent(event);
                }
                // Consuming every event lets the detector see the whole stream, including the DOWN
                // that onScroll receives as e1.
                return true;
            }
        });

        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // e1 is the down event and e2 the current one, so a drag can begin partway through
                // a gesture once the finger slides onto the rect.
                if (rect.contains(e1.getX(), e1.getY()) || rect.contains(e2.getX(), e2.getY())) {
                    scrolling = true;
                }
                if (scrolling)
                    moveBy(distanceX);
                return true;
            }
        });
    }

    private void moveBy(float distanceX) {
        rect.set(rect.left - distanceX, rect.top, rect.right - distanceX, rect.bottom);
        notifyListeners();
        invalidate();
    }

    private void notifyListeners() {
        if (listeners != null && !listeners.isEmpty() && notifyEnabled) {
            for (OnTopBarChangeListener listener : listeners)
                listener.onTopBarChanged(this, rect.left, rect.right);
        }
    }

    public void addOnTopBarChangeListener(OnTopBarChangeListener listener) {
        listeners.add(listener);
    }

    public float getCenter() {
        return rect.centerX();
    }

    public float getRectSize() {
        return rectSize;
    }

    public float getTopBarWidth() {
        return rect.width();
    }

    public void centerOn(float posX) {
        // Example: center 100 and posX 300 give moveBy(-200), which shifts the rect 200 px right.
        moveBy(rect.centerX() - posX);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Runs on every draw, so color changes take effect, and the rect gets created on the first
        // frame.
        configurePaint();
        canvas.drawRect(rect, paint);
        // Centering happens after drawing. moveBy invalidates, so the following frame shows the
        // restored position.
        if (pendingCenter != 0) {
            centerOn(pendingCenter);
            pendingCenter = 0;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final DisplayMetrics metrics = getResources().getDisplayMetrics();
        int measuredHeight = (int) (height * metrics.density);
        // Used when the parent leaves the width unspecified. With AT_MOST it is capped at the
        // allowed size.
        int measuredWidth = (int) (metrics.widthPixels / metrics.density);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        if (widthMode == MeasureSpec.EXACTLY) {
            measuredWidth = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            measuredWidth = Math.min(measuredWidth, widthSize);
        }
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            // The restored rect replaces the current one as is. rectNeedsRecenter is not set, so
            // it keeps its saved width.
            rect = bundle.getParcelable("rect");
            rectSize = bundle.getFloat("size");
            height = bundle.getInt("height");
            color = bundle.getInt("color");
            pendingCenter = bundle.getFloat("center");
            state = bundle.getParcelable("superState");
        }
        super.onRestoreInstanceState(state);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("superState", super.onSaveInstanceState());
        bundle.putFloat("size", rectSize);
        bundle.putInt("height", height);
        bundle.putInt("color", color);
        // Before the first draw there is no rect, so no center is saved and a restore leaves
        // pendingCenter at 0.
        if (rect != null) {
            bundle.putParcelable("rect", rect);
            bundle.putFloat("center", rect.centerX());
        }
        return bundle;
    }

    public void setRectSize(float rectSize) {
        // The flag must be set before updateRect so that an existing rect is resized around its
        // current center instead of being left as is.
        rectNeedsRecenter = true;
        this.rectSize = rectSize;
        updateRect();
        notifyListeners();
        invalidate();
    }

    public void setTopBarColor(@ColorRes int colorId) {
        this.color = getResources().getColor(colorId);
        invalidate();
    }

    public void setTopBarColorNoRes(int color) {
        this.color = color;
        invalidate();
    }

    /**
     * Only invalidates. onMeasure reads the new height on the next measure pass.
     */
    public void setTopBarHeight(int heightDP) {
        this.height = heightDP;
        invalidate();
    }

    public void setTopBarRect(RectF rect) {
        // Resizing and moving would each notify listeners. Both run silenced, and notification is
        // enabled afterward.
        notifyEnabled = false;
        setRectSize(Math.abs(rect.left - rect.right));
        centerOn(rect.centerX());
        notifyEnabled = true;
    }

    public interface OnTopBarChangeListener {
        /**
         * Callback. Called when the bar was moved or resized.
         *
         * @param topBar the topbar view that changed
         * @param left the left coordinate
         * @param right the right coordinate
         */
        void onTopBarChanged(TopBar topBar, float left, float right);
    }
}
