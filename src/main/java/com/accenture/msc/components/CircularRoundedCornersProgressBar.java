/*
 * Custom view that draws an arc with rounded ends whose sweep represents progress out of 100.
 * setProgress animates the sweep from its current angle to the target. Every animation frame
 * invalidates the view, so onDraw reads the latest size and draws the arc.
 */
package com.accenture.msc.components;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.msccruises.mscforme.R;

public class CircularRoundedCornersProgressBar extends View {
    private final float startAngle       = 0;
    private       float sweepAngle       = 0;
    private       float maxAngle         = 360;
    /**
     * Read during field initialization, which runs after the View super constructor has made
     * resources available.
     */
    private       float strokeWidth      = getResources().getDimension(R.dimen.spacing_large);
    private       int   animationDuration = 400;
    private       int   maxProgress      = 100;
    /**
     * Holds a color resource id, resolved with getColor on each draw.
     */
    private       int   progressColor    = R.color.accent;
    private       int   viewWidth;
    private       int   viewHeight;

    private final Paint paint;

    public CircularRoundedCornersProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularRoundedCornersProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    private float progressToAngle(int progress) {
        // Maps progress linearly onto degrees; for example, 25 of 100 gives 360 / 100 * 25 = 90.
        return (maxAngle / maxProgress) * progress;
    }

    private void drawProgress(Canvas canvas) {
        final int min = Math.min(viewWidth, viewHeight);

        // The oval fits the smaller side, inset by the stroke width. A 200x100 view with stroke 10
        // gives 10,10 to 90,90, so on wider views the arc sits at the top left.
        final RectF oval = new RectF(strokeWidth,
                strokeWidth,
                min - strokeWidth,
                min - strokeWidth);

        paint.setColor(getResources().getColor(progressColor));
        paint.setStrokeWidth(strokeWidth);
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStyle(Paint.Style.STROKE);

        // The arc starts at 0 degrees, the three o'clock position, and grows clockwise by
        // sweepAngle.
        canvas.drawArc(oval, 0, sweepAngle, false, paint);
    }

    private void updateSize() {
        viewWidth = getWidth();
        viewHeight = getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        updateSize();
        drawProgress(canvas);
    }

    public void setProgress(int progress) {
        // Starting from the current sweepAngle lets a new call continue from wherever the previous
        // animation left the arc.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(sweepAngle, progressToAngle(progress));
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.setDuration(animationDuration);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                sweepAngle = (float) valueAnimator.getAnimatedValue();
                invalidate();
            }
        });
        valueAnimator.start();
    }

    public void setProgressColor(int color) {
        this.progressColor = color;
        invalidate();
    }

    public void setProgressWidth(float width) {
        this.strokeWidth = width;
        invalidate();
    }
}
