/*
 * A Scroller that multiplies each startScroll duration by a settable factor; the default of 1
 * leaves durations unchanged.
 */
package app.widget;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class ScaledScroller extends Scroller {
    private double scrollFactor = 1d;

    public ScaledScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setScrollFactor(double scrollFactor) {
        this.scrollFactor = scrollFactor;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // Example: 250 ms at factor 2.5 becomes 625; the int cast drops any fraction.
        super.startScroll(startX, startY, dx, dy, (int) (duration * scrollFactor));
    }
}
