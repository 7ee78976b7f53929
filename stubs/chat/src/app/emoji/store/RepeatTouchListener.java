/*
 * Stands in for the emoji keyboard library's repeat listener (SuperNova-Emoji's RepeatListener, not
 * served): while the view is held, clicks once at once, again after initialInterval, then every
 * normalInterval milliseconds.
 */
package app.emoji.store;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

public class RepeatTouchListener implements View.OnTouchListener {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int initialInterval;
    private final int normalInterval;
    private final View.OnClickListener clickListener;
    private View downView;

    private final Runnable repeat = new Runnable() {
        @Override
        public void run() {
            if (downView == null) return;
            handler.postDelayed(this, normalInterval);
            clickListener.onClick(downView);
        }
    };

    public RepeatTouchListener(int initialInterval, int normalInterval, View.OnClickListener clickListener) {
        if (clickListener == null) throw new IllegalArgumentException("null runnable");
        if (initialInterval < 0 || normalInterval < 0) throw new IllegalArgumentException("negative interval");
        this.initialInterval = initialInterval;
        this.normalInterval = normalInterval;
        this.clickListener = clickListener;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downView = view;
                handler.removeCallbacks(repeat);
                handler.postDelayed(repeat, initialInterval);
                clickListener.onClick(view);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                handler.removeCallbacks(repeat);
                downView = null;
                return true;
        }
        return false;
    }
}
