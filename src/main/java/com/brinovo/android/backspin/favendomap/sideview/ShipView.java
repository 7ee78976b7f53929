/*
 * Draws a route polyline, a destination marker at its last point, a position marker, one selected
 * marker and a list of custom markers over an ImageView's image, and turns touch input into drag,
 * release, tap and raw-touch callbacks for registered listeners. Setters change marker or paint
 * state and call invalidate, and onDraw applies the paint settings and draws every layer in a
 * fixed order on each pass. Touch events go through a View.OnTouchListener into a GestureDetector,
 * and the dragging flag they share decides whether an up event ends a drag or reaches the
 * detector. When adjustViewBounds is on, onMeasure can size the view from the drawable's aspect
 * ratio. Only the polyline width and color survive instance-state saving.
 */
package com.brinovo.android.backspin.favendomap.sideview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.core.view.MotionEventCompat;

import com.brinovo.android.backspin.common.model.position.Point;
import com.brinovo.android.backspin.common.utils.android.BitmapUtil;
import com.msccruises.mscforme.R;

import java.util.ArrayList;
import java.util.List;

public class ShipView extends ImageView {

    /**
     * Mirrors the value passed to setAdjustViewBounds; onMeasure applies its aspect-ratio sizing
     * only while this is true.
     */
    private boolean adjustViewBounds;

    /**
     * True from the first onScroll until an ACTION_UP or ACTION_CANCEL arrives; while true,
     * ACTION_UP is kept from the gesture detector and ends the drag instead.
     */
    private boolean dragging;
    /**
     * Holds the action index of the last down event, which onScroll and onSingleTapUp pass to getX
     * and getY as the pointer index.
     */
    private int pointerId;

    /**
     * Stroke paint for polyline segments; applyPolylinePaint copies color and width into it on
     * every draw, while the round join and cap are set once in initialize.
     */
    private Paint polylinePaint;
    private int polylineColor;
    private float polylineWidth;

    /**
     * Null until setPolyline and again after clearPolyline; with fewer than two points nothing is
     * drawn for it, not even the destination marker.
     */
    private SideViewPolyline polyline;

    /**
     * Drawn only once its selected flag is true, which updatePositionMarker sets on the first
     * update.
     */
    private PositionSideViewMarker positionMarker;
    /**
     * Placed at the polyline's last point by setPolyline and drawn only together with the
     * polyline.
     */
    private SideViewMarker destinationMarker;

    /**
     * Drawn on every pass in list order, so later markers appear over earlier ones.
     */
    private List<SideViewMarker> customMarkers;
    /**
     * At most one extra marker, set or cleared by toggleSelectedMarker and cleared by
     * clearSelectedMarker and setPolyline.
     */
    private SideViewMarker selectedMarker;

    /**
     * Each registered listener gets every callback in registration order; the list accepts
     * duplicates, so a listener added twice is called twice.
     */
    private List<OnShipViewTouchListener> touchListeners;

    private Paint bitmapPaint;

    private GestureDetector gestureDetector;


    /**
     * Creates a new ship view. Set up paints and a GestureDetector which handles touch events.
     * @param context the context.
     * @param attrs the attribute set.
     */
    public ShipView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShipView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);

        // Both constructors end here, so paints, markers, lists and the gesture detector exist
        // before any setter or touch event runs.
        initialize();
    }

    /**
     * Called at the start of onDraw so values from the setters or from restored state take effect
     * on the next draw.
     */
    private void applyPolylinePaint() {
        polylinePaint.setColor(polylineColor);
        polylinePaint.setStyle(Paint.Style.STROKE);
        polylinePaint.setStrokeWidth(polylineWidth);
    }

    private void setupListeners() {
        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // An up event that ends a drag never reaches the gesture detector, so it cannot
                // also be reported as a tap; only the release callback fires.
                if(event.getAction() == MotionEvent.ACTION_UP && dragging) {
                    dragging = false;
                    if (touchListeners != null) {
                        dispatchScrollEnd();
                    }
                } else {
                    // A cancel still reaches the detector but resets dragging, so a later up
                    // without scrolling goes to the detector as usual.
                    if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                        dragging = false;
                    }
                    gestureDetector.onTouchEvent(event);
                }

                // Raw events go to the listeners after the gesture handling, for every action,
                // including the up that ended a drag.
                dispatchTouch(v, event);

                // Consuming every event keeps the down-to-up sequence coming to this view, which
                // the detector needs in order to recognise scrolls and taps.
                return true;
            }
        });

        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                pointerId = MotionEventCompat.getActionIndex(e);

                return false;
            }

            @Override
            public boolean onScroll(final MotionEvent e1, final MotionEvent e2, final float distanceX, final float distanceY) {
                // Each scroll step reports the current position from the second event, relative to
                // this view, not the distance moved.
                dragging = true;
                if (touchListeners != null) {
                    dispatchDrag(e2.getX(pointerId), e2.getY(pointerId));
                }

                return true;
            }

            @Override
            public boolean onSingleTapUp(final MotionEvent e)
            {
                if (touchListeners != null) {
                    dispatchTap(e.getX(pointerId), e.getY(pointerId));
                }

                return true;
            }
        });
    }

    /**
     * Compares after narrowing to float, the precision used for drawing, so points that differ
     * only beyond float precision count as equal.
     */
    private boolean isSamePoint(final Point point1, final Point point2) {
        return (float)point1.getX() == (float)point2.getX() &&
                (float)point1.getY() == (float)point2.getY();
    }

    /**
     * Each bitmap is offset by its anchor fraction of the bitmap size: a 40 by 60 bitmap with
     * anchors 0.5 and 1.0 at (100, 200) gets its top-left at (80, 140), so its bottom center sits
     * on the point.
     */
    private void drawCustomMarkers(final Canvas canvas) {
        for (final SideViewMarker marker : customMarkers) {
            final Bitmap bitmap = marker.getBitmap();
            canvas.drawBitmap(bitmap,
                    marker.getX() - bitmap.getWidth() * marker.getAnchorX(),
                    marker.getY() - bitmap.getHeight() * marker.getAnchorY(),
                    bitmapPaint);
        }
    }

    private void drawDestinationMarker(final Canvas canvas) {
        final Bitmap bitmap = destinationMarker.getBitmap();
        canvas.drawBitmap(bitmap,
                destinationMarker.getX() - bitmap.getWidth() * destinationMarker.getAnchorX(),
                destinationMarker.getY() - bitmap.getHeight() * destinationMarker.getAnchorY(),
                bitmapPaint);
    }

    /**
     * Draws one segment per consecutive pair of points and skips zero-length ones, so three points
     * give at most two segments; the destination marker is drawn last, on top.
     */
    private void drawPolyline(final Canvas canvas) {
        if (polyline != null && polyline.getPoints().size() > 1) {
            for (int i = 0; i < polyline.getPoints().size() - 1; i++) {
                final Point point1 = polyline.getPoints().get(i);
                final Point point2 = polyline.getPoints().get(i + 1);

                if (!isSamePoint(point1, point2)) {
                    canvas.drawLine((float)point1.getX(), (float)point1.getY(), (float)point2.getX(), (float)point2.getY(), polylinePaint);
                }
            }

            drawDestinationMarker(canvas);
        }
    }

    private void drawPositionMarker(final Canvas canvas) {
        if (positionMarker != null && positionMarker.getSelected()) {
            final Bitmap bitmap = positionMarker.getBitmap();

            canvas.drawBitmap(bitmap,
                    positionMarker.getX() - bitmap.getWidth() * positionMarker.getAnchorX(),
                    positionMarker.getY() - bitmap.getHeight() * positionMarker.getAnchorY(),
                    bitmapPaint
            );
        }
    }

    private void drawSelectedMarker(final Canvas canvas) {
        if (selectedMarker == null) {
            return;
        }

        final Bitmap bitmap = selectedMarker.getBitmap();
        canvas.drawBitmap(bitmap,
                selectedMarker.getX() - bitmap.getWidth() * selectedMarker.getAnchorX(),
                selectedMarker.getY() - bitmap.getHeight() * selectedMarker.getAnchorY(),
                bitmapPaint);
    }

    /**
     * Sets a blue polyline 8 pixels wide, loads the default position and destination bitmaps from
     * resources at (0, 0), creates the empty listener and marker lists and then wires the touch
     * handling that reads these fields.
     */
    private void initialize() {
        polylineColor = Color.BLUE;
        polylineWidth = 8.0f;

        polylinePaint = new Paint();
        polylinePaint.setStyle(Paint.Style.STROKE);
        polylinePaint.setStrokeJoin(Paint.Join.ROUND);
        polylinePaint.setStrokeCap(Paint.Cap.ROUND);

        positionMarker = new PositionSideViewMarker(0.0f, 0.0f,
                BitmapUtil.getBitmapFromDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_position_marker)));
        destinationMarker = new SideViewMarker(0.0f, 0.0f,
                BitmapUtil.getBitmapFromDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_destination_marker)));

        touchListeners = new ArrayList<>();

        bitmapPaint = new Paint();

        customMarkers = new ArrayList<>();

        setupListeners();
    }


    /**
     * Walks up the ViewGroup ancestors and returns true at the first one whose
     * shouldDelayChildPressedState is true; the walk stops at the first parent that is not a
     * ViewGroup.
     */
    private boolean hasDelayingParent() {
        ViewParent parent = getParent();
        while (parent != null && parent instanceof ViewGroup) {
            final ViewGroup parentViewGroup = (ViewGroup)parent;
            if (parentViewGroup.shouldDelayChildPressedState()) {
                return true;
            }

            parent = parent.getParent();
        }
        return false;
    }

    private void dispatchDrag(final float x, final float y) {
        for (final OnShipViewTouchListener listener : touchListeners) {
            listener.onDrag(x, y);
        }
    }

    private void dispatchScrollEnd() {
        for (final OnShipViewTouchListener listener : touchListeners) {
            listener.onTouchReleased();;
        }
    }

    private void dispatchTap(final float x, final float y) {
        for (final OnShipViewTouchListener listener : touchListeners) {
            listener.onTap(x, y);
        }
    }

    private void dispatchTouch(final View view, final MotionEvent motionEvent) {
        for (final OnShipViewTouchListener listener : touchListeners) {
            listener.onTouch(view, motionEvent);
        }
    }


    /**\
     * Removes the given marker from the custom marker list.
     * @param marker the marker.
     * @return true if list was changed.
     */
    public boolean removeCustomMarker(final SideViewMarker marker) {
        // Invalidates even when the marker was not in the list; the return value tells whether it
        // was removed.
        final boolean result = customMarkers.remove(marker);
        invalidate();
        return result;
    }

    /**
     * Removes a touch listener instance.
     * @param listener the touch listener.
     */
    public void removeTouchListener(final OnShipViewTouchListener listener) {
        // Removes one registration only and needs no redraw, since listeners do not affect
        // drawing.
        touchListeners.remove(listener);
    }

    /**
     * Toggles the given marker from  property.
     * Sets to null, if same marker, otherwise set new one.
     * @param marker the marker.
     */
    public void toggleSelectedMarker(final SideViewMarker marker) {
        // Matching uses SideViewMarker.equals: passing the marker already selected clears the
        // selection, while any other marker, including null, replaces it.
        selectedMarker = (selectedMarker != null && selectedMarker.equals(marker)) ? null : marker;
        invalidate();
    }

    /**
     * Updates the position marker with new coordinates. Also selects the if not happened. Marker
     * will be redrawn after updating.
     * @param x the new x coordinate.
     * @param y the new y coordinate.
     */
    public void updatePositionMarker(final double x, final double y) {
        // Turning selection on here is what first makes the position marker visible, since
        // drawPositionMarker skips it while unselected.
        if (!positionMarker.getSelected()) {
            positionMarker.setSelected(true);
        }

        positionMarker.setX((float)x);
        positionMarker.setY((float)y);

        invalidate();
    }

    /**
     * Returns the current list of custom markers.
     * @return custom marker list.
     */
    public List<SideViewMarker> getCustomMarkers() {
        // Returns the list the view draws from, not a copy; changes made through it show only
        // after the next invalidate.
        return customMarkers;
    }


    /**
     * Adds without a duplicate check, so a marker added twice is drawn twice and needs two
     * removals.
     */
    public boolean addCustomMarker(final SideViewMarker marker) {
        final boolean result = customMarkers.add(marker);
        invalidate();
        return result;
    }

    public void addTouchListener(OnShipViewTouchListener listener) {
        touchListeners.add(listener);
    }

    public void clearSelectedMarker() {
        selectedMarker = null;
        invalidate();
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        applyPolylinePaint();
        // Layers are drawn in this order over the image, so the polyline and destination marker
        // end up above the position, selected and custom markers.
        drawPositionMarker(canvas);
        drawSelectedMarker(canvas);
        drawCustomMarkers(canvas);
        drawPolyline(canvas);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Without a drawable there is no intrinsic size to derive a ratio from.
        final Drawable drawable = getDrawable();
        if(drawable == null) {
            //let the super method handle it
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        final int bitmapWidth = drawable.getIntrinsicWidth();
        final int bitmapHeight = drawable.getIntrinsicHeight();
        final int availableHeight = MeasureSpec.getSize(heightMeasureSpec);
        final int availableWidth = MeasureSpec.getSize(widthMeasureSpec);
        final int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        final int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);

        if (adjustViewBounds) {
            // Ratio sizing applies only when exactly one dimension is EXACTLY; when both or
            // neither are, the ImageView measurement is used.
            if (heightSpecMode == MeasureSpec.EXACTLY && widthSpecMode != MeasureSpec.EXACTLY) {
                // Height has been specified to be applied. So width is set accordingly.

                final int desiredWidth = availableHeight * bitmapWidth / bitmapHeight;

                // Example: height exactly 400, a 1000 by 200 drawable and width at most 1080 give
                // a desired width of 400 * 1000 / 200 = 2000, so the view measures 2000 by 400
                // inside a delaying parent and 1080 by 400 otherwise; the integer division
                // truncates.
                if (hasDelayingParent()) {
                    // if parent has delaying child we accept all determined values

                    setMeasuredDimension(desiredWidth, availableHeight);
                    return;
                }

                final int actualWidth = Math.min(desiredWidth, availableWidth);
                final int actualHeight = Math.min(availableHeight, availableHeight);

                setMeasuredDimension(actualWidth, actualHeight);
            } else if (widthSpecMode == MeasureSpec.EXACTLY && heightSpecMode != MeasureSpec.EXACTLY) {
                // Width has been specified to be applied. So height is set accordingly.

                final int desiredHeight = availableWidth * bitmapHeight / bitmapWidth;

                // The same rule with the axes swapped: width exactly 1080 and a 1000 by 200
                // drawable give a desired height of 1080 * 200 / 1000 = 216, capped by the
                // available height unless a delaying parent exists.
                if (hasDelayingParent()) {
                    // if parent has delaying child we accept all determined values

                    setMeasuredDimension(availableWidth, desiredHeight);
                    return;
                }

                final int actualWidth = Math.min(availableWidth, availableWidth);
                final int actualHeight = Math.min(desiredHeight, availableHeight);

                setMeasuredDimension(actualWidth, actualHeight);
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onRestoreInstanceState(final Parcelable covariantState) {
        Parcelable state = covariantState;
        // Only a Bundle carries the width and color; any other state goes to the superclass
        // unchanged.
        if (state instanceof Bundle) {
            final Bundle bundle = (Bundle) state;

            polylineWidth = bundle.getFloat("width");
            polylineColor = bundle.getInt("color");

            // Unwraps the ImageView's own state so the superclass receives what it saved.
            state = bundle.getParcelable("superState");
        }

        super.onRestoreInstanceState(state);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // Wraps the superclass state together with the polyline width and color; markers, polyline
        // and listeners are not saved and must be set again after recreation.
        final Bundle bundle = new Bundle();

        bundle.putParcelable("superState", super.onSaveInstanceState());
        bundle.putFloat("width", polylineWidth);
        bundle.putInt("color", polylineColor);

        return bundle;
    }

    @Override
    public void setAdjustViewBounds(final boolean adjustViewBounds) {
        // Kept in the field that onMeasure reads; the superclass still receives the value for its
        // own measuring.
        this.adjustViewBounds = adjustViewBounds;

        super.setAdjustViewBounds(adjustViewBounds);
    }

    public void setDestinationMarkerAnchorX(final float anchorX) {
        destinationMarker.setAnchorX(anchorX);
        invalidate();
    }

    public void setDestinationMarkerAnchorY(final float anchorY) {
        destinationMarker.setAnchorY(anchorY);
        invalidate();
    }

    public void setDestinationMarkerBitmap(final Bitmap bitmap) {
        destinationMarker.setBitmap(bitmap);
        invalidate();
    }

    /**
     * Converts the drawable resource to a bitmap through BitmapUtil and goes through
     * setDestinationMarkerBitmap, which redraws.
     */
    public void setDestinationMarkerDrawable(final int resourceId) {
        setDestinationMarkerBitmap(BitmapUtil.getBitmapFromDrawable(ContextCompat.getDrawable(getContext(), resourceId)));
    }

    /**
     * Needs a non-null polyline with at least one point, because the last point is read directly;
     * clearPolyline removes a polyline. The destination marker moves to the last point even though
     * a single-point polyline draws nothing.
     */
    public void setPolyline(final SideViewPolyline polyline) {
        clearSelectedMarker();

        this.polyline = polyline;

        final Point endPoint = polyline.getPoints().get(polyline.getPoints().size() - 1);

        destinationMarker.setX((float)endPoint.getX());
        destinationMarker.setY((float)endPoint.getY());

        invalidate();
    }

    public void setPolylineColor(final int polylineColor) {
        this.polylineColor = polylineColor;
        invalidate();
    }

    public void setPolylineWidth(final float polylineWidth) {
        this.polylineWidth = polylineWidth;
        invalidate();
    }

    /**
     * Anchors are fractions of the bitmap size, applied as in the drawing methods.
     */
    public void setPositionMarkerAnchorX(final float anchorX) {
        positionMarker.setAnchorX(anchorX);
        invalidate();
    }

    public void setPositionMarkerAnchorY(final float anchorY) {
        positionMarker.setAnchorY(anchorY);
        invalidate();
    }

    public void setPositionMarkerBitmap(final Bitmap bitmap) {
        positionMarker.setBitmap(bitmap);
        invalidate();
    }

    public void setPositionMarkerDrawable(final int resourceId) {
        setPositionMarkerBitmap(BitmapUtil.getBitmapFromDrawable(ContextCompat.getDrawable(getContext(), resourceId)));
    }

    /**
     * Clears the current polyline.
     */
    public void clearPolyline() {
        // The destination marker keeps its position but is no longer drawn, because only
        // drawPolyline draws it.
        polyline = null;
        invalidate();
    }


    /**
     * onDrag fires during a drag and onTouchReleased fires when it ends. onTap fires on a
     * single tap, and onTouch receives every event.
     */
    public interface OnShipViewTouchListener {

        void onTouchReleased();

        void onTap(float x, float y);

        /**
         * Coordinates are the view-relative MotionEvent positions of the current scroll event, as
         * are those passed to onTap for the tap.
         */
        void onDrag(float x, float y);

        void onTouch(View view, MotionEvent motionEvent);

    }

}
