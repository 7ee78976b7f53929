/*
 * Image view that supports one-finger panning and pinch zoom through its own image matrix, and
 * treats a short tap as a click. onMeasure fits and centers the drawable while the zoom is 1 and
 * records the fitted content size. The scale listener and the touch handler then post scales and
 * translations onto that same matrix, and fixTranslation pulls it back within bounds after each
 * change. touchMode is shared between them: a press sets DRAG, a pinch start sets ZOOM, and
 * lifting a finger resets it to NONE.
 */
package com.accenture.msc.custom;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.accenture.base.util.Logger2;

public class TouchFadeInNetworkImageView extends AppCompatImageView {

    // This matrix is used to move and zoom the image
    Matrix imageMatrix;


    // We can be in one of these 3 states
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;

    /**
     * Move events pan the image only while this is DRAG.
     */
    int touchMode = NONE;

    // Remember some things for zooming
    PointF lastPoint = new PointF();
    /**
     * Press position, kept to tell a tap from a drag on release. lastPoint holds the previous move
     * position.
     */
    PointF startPoint = new PointF();
    /**
     * Zoom limits are relative to the fitted size. By default saveScale stays within [1, 3], and
     * setMaxZoom changes the upper bound.
     */
    float minZoom = 1.f;
    float maxZoom = 3.f;

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            touchMode = ZOOM;
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // The cumulative zoom is clamped and the step factor recomputed, so the matrix never
            // passes a limit. For example, at saveScale 2.5 with a step of 1.5, saveScale becomes
            // 3 and the applied factor is 3 / 2.5 = 1.2.
            float scaleFactor = detector.getScaleFactor();
            float origScale = saveScale;
            saveScale *= scaleFactor;
            if (saveScale > maxZoom) {
                saveScale = maxZoom;
                scaleFactor = maxZoom / origScale;
            } else if (saveScale < minZoom) {
                saveScale = minZoom;
                scaleFactor = minZoom / origScale;
            }

            // While the scaled content is no larger than the view on at least one axis, it zooms
            // about the view center; otherwise it zooms about the pinch focus.
            if (contentWidth * saveScale <= viewWidth || contentHeight * saveScale <= viewHeight) {
                imageMatrix.postScale(scaleFactor, scaleFactor, viewWidth / 2, viewHeight / 2);
            } else {
                imageMatrix.postScale(scaleFactor, scaleFactor, detector.getFocusX(), detector.getFocusY());
            }



            // Scaling about a point can push the edges out of bounds, so the translation is
            // corrected straight away.
            fixTranslation();
            return true;
        }
    }

    ScaleGestureDetector scaleDetector;

    /**
     * Fitted drawable size in view pixels at zoom 1, set in onMeasure. Drag and bounds checks
     * multiply it by saveScale.
     */
    protected float contentWidth;
    protected float contentHeight;

    Context context;

    public TouchFadeInNetworkImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchFadeInNetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private boolean onTouch(View v, MotionEvent event) {
        // The scale detector sees every event first, so pinches update the matrix while the switch
        // below handles the single-pointer actions.
        scaleDetector.onTouchEvent(event);

        PointF point = new PointF(event.getX(), event.getY());

        switch (event.getAction()) {

            case MotionEvent.ACTION_MOVE:
                if (touchMode == DRAG) {
                    float deltaX = point.x - lastPoint.x; // x difference
                    float deltaY = point.y - lastPoint.y; // y difference
                    // Panning on an axis is disabled while the zoomed content fits the view on
                    // that axis. For example, content 900 wide in a 1080-wide view makes deltaX 0.
                    deltaX = clampDrag(deltaX, viewWidth, contentWidth * saveScale);
                    deltaY = clampDrag(deltaY, viewHeight, contentHeight * saveScale);
                    imageMatrix.postTranslate(deltaX, deltaY);
                    fixTranslation();
                    // Updated only while dragging, so the next move is measured from here.
                    lastPoint.set(point.x, point.y);
                }
                break;

            case MotionEvent.ACTION_DOWN:
                lastPoint.set(point);
                startPoint.set(lastPoint);
                touchMode = DRAG;
                break;

            // A second finger lifting also stops the drag. Panning resumes only after a new press.
            case MotionEvent.ACTION_POINTER_UP:
                touchMode = NONE;
                break;

            case MotionEvent.ACTION_UP:
                touchMode = NONE;
                int xDiff = (int) Math.abs(point.x - startPoint.x);
                int yDiff = (int) Math.abs(point.y - startPoint.y);
                // A release within 3 pixels of the press on both axes counts as a tap, after
                // truncation to int. For example, moving 2 px right and 1 px down still clicks.
                if (xDiff < 3 && yDiff < 3) {
                    performClick();
                }
                break;
        }

        // The matrix is applied and the view redrawn after every event, whatever its action, and
        // the event is always consumed.
        setImageMatrix(imageMatrix);
        invalidate();
        return true;
    }

    private void init(final Context cntc) {
        super.setClickable(true);
        this.context = cntc;
        scaleDetector = new ScaleGestureDetector(cntc, new ScaleListener());
        imageMatrix = new Matrix();
        // Nine entries to receive the 3x3 matrix that fixTranslation reads through getValues.
        matrixValues = new float[9];
        setImageMatrix(imageMatrix);
        // MATRIX scale type makes ImageView draw with the image matrix; other scale types would
        // ignore the pan and zoom.
        setScaleType(ImageView.ScaleType.MATRIX);

        setOnTouchListener((v, event) -> onTouch(v, event));
    }

    public void fixTranslation() {
        // Reads the current translation and shifts it back within bounds for the scaled content.
        // Nothing is posted when both corrections are zero.
        imageMatrix.getValues(matrixValues);
        float transX = matrixValues[Matrix.MTRANS_X];
        float transY = matrixValues[Matrix.MTRANS_Y];
        float fixTransX = boundsDelta(transX, viewWidth, contentWidth * saveScale);
        float fixTransY = boundsDelta(transY, viewHeight, contentHeight * saveScale);
        if (fixTransX != 0 || fixTransY != 0) imageMatrix.postTranslate(fixTransX, fixTransY);
    }


    /**
     * Returns 0 when the content fits the view on that axis, otherwise the drag unchanged.
     * Overshoot is corrected afterwards by fixTranslation.
     */
    float clampDrag(float drag, float viewSize, float contentSize) {
        if (contentSize <= viewSize) {
            return 0;
        }

        return drag;
    }

    /**
     * Returns the shift that moves trans into its allowed range. Content smaller than the view may
     * sit anywhere from 0 to viewSize - contentSize. Larger content must cover the view, so trans
     * stays within [viewSize - contentSize, 0]. For example, view 1000, content 1500 and trans
     * -600 give the range [-500, 0] and a delta of 100.
     */
    float boundsDelta(float trans, float viewSize, float contentSize) {
        float minTrans, maxTrans, delta = 0;
        if (contentSize <= viewSize) {
            minTrans = 0;
            maxTrans = viewSize - contentSize;
        } else {
            minTrans = viewSize - contentSize;
            maxTrans = 0;
        }

        if (trans < minTrans) delta = -trans + minTrans;
        if (trans > maxTrans) delta = -trans + maxTrans;

        return delta;
    }

    float[] matrixValues;

    public float getSaveScale() {
        return saveScale;
    }

    /**
     * Cumulative zoom relative to the fitted size. A value of 1 means the fit from onMeasure is in
     * effect.
     */
    float saveScale = 1f;
    int lastWidth;
    int lastHeight;
    int viewWidth;
    int viewHeight;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // View size is taken directly from the measure specs. A zero dimension returns without
        // touching the matrix.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);

        // Rescales image when the view size changes
        if (viewWidth == 0 || viewHeight == 0)
            return;
        lastHeight = viewHeight;
        lastWidth = viewWidth;
        // Fitting runs only at zoom 1, so a remeasure while zoomed keeps the user's pan and zoom
        // and only clamps the translation. A missing or zero-sized drawable returns before fitting
        // or clamping.
        if (saveScale == 1) {
            Drawable bmSize = getDrawable();
            if (bmSize == null || bmSize.getIntrinsicWidth() == 0 || bmSize.getIntrinsicHeight() == 0)
                return;

            final int bmWidth = bmSize.getIntrinsicWidth();
            final int bmHeight = bmSize.getIntrinsicHeight();
            Logger2.info("bmSize= bmWidth: " + bmWidth + " bmHeight : " + bmHeight);

            float scaleX = (float) viewWidth / (float) bmWidth;
            float scaleY = (float) viewHeight / (float) bmHeight;
            // The smaller ratio fits the whole drawable. A 2000x1000 image in a 1000x1000 view
            // gives scaleX 0.5 and scaleY 1, so the scale is 0.5 and the content is 1000x500,
            // centered with 250 px above and below.
            float scale = Math.min(scaleX, scaleY);
            imageMatrix.setScale(scale, scale);

            // Center the image
            float redundantYSpace = (float) viewHeight - (scale * (float) bmHeight);
            float redundantXSpace = (float) viewWidth - (scale * (float) bmWidth);
            redundantYSpace /= (float) 2;
            redundantXSpace /= (float) 2;

            imageMatrix.postTranslate(redundantXSpace, redundantYSpace);

            // These equal the scale times the drawable's size, derived back from the centering
            // margins.
            contentWidth = viewWidth - 2 * redundantXSpace;
            contentHeight = viewHeight - 2 * redundantYSpace;
            setImageMatrix(imageMatrix);
        }
        fixTranslation();
    }

    public void setMaxZoom(float maxZoom) {
        this.maxZoom = maxZoom;
    }
}
