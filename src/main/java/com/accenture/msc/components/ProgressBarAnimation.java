/*
 * Animates a progress bar by interpolating between two values on each frame.
 */
package com.accenture.msc.components;

import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ProgressBar;

/**
 * Moves a progress bar's progress from one value to another over the animation's duration.
 */
public class ProgressBarAnimation extends Animation {
    private final ProgressBar progressBar;
    private final float from;
    private final float to;

    public ProgressBarAnimation(ProgressBar progressBar, float from, float to) {
        this.progressBar = progressBar;
        this.from = from;
        this.to = to;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        // The value moves linearly. From 20 to 80 at interpolatedTime 0.5 it is 20 + 60 × 0.5 =
        // 50. The int cast truncates, so 33.9 becomes 33.
        progressBar.setProgress((int) (from + (to - from) * interpolatedTime));
    }
}
