/*
 * Keeps playback controls shown while the user interacts, and hides them once no interaction has
 * happened for timeoutMs, checked in the periodic onTick callback. show() records the interaction
 * time and tells VisibilityListeners when the controls go from hidden to visible; hide() tells
 * them about the reverse, and onTick also reports position and duration to them. Clicks toggle
 * visibility. The seek bar listener keeps the controls up while the user drags and passes the
 * chosen position to seekTo. While auto-hide is disabled, show() falls through to hide(), so the
 * controls stay hidden.
 */
package com.accenture.base.util;

import android.os.SystemClock;
import android.view.View;
import android.widget.SeekBar;

import androidx.annotation.Nullable;

import java.util.HashSet;

/**
 * Controls automatically hiding controls after a set time of inactivity.
 */
public abstract class AutoHideController extends RepeatingTimer implements View.OnClickListener {

    private final HashSet<VisibilityListener> listeners = new HashSet<>(1);
    private long timeoutMs = 5000;
    private long lastInteractionTime;
    private SeekBar seekBar;
    private boolean visible;
    private boolean userSeeking;
    private boolean autoHideEnabled;
    private final SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
                show();
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            AutoHideController.this.seekBar = seekBar;
            userSeeking = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            userSeeking = false;
            seekTo(seekBar.getProgress());
            AutoHideController.this.seekBar = null;
        }
    };

    protected AutoHideController() {
        super(1000);
    }

    @Override
    protected final void onTick() {
        // seekBar is set in onStartTrackingTouch before userSeeking becomes true, so it is
        // non-null here, and playback follows the thumb on each tick while the user drags.
        if (userSeeking) seekTo(seekBar.getProgress());
        int pos = getPosition();
        int duration = getDuration();
        for (VisibilityListener listener : listeners) {
            listener.onProgress(pos, duration);
        }

        // Example: a last interaction at 10000 ms and a tick at 15001 ms give 5001 > 5000, so the
        // controls hide; a gap of exactly 5000 keeps them.
        if (SystemClock.elapsedRealtime() - lastInteractionTime > timeoutMs) hide();
    }

    public final void addVisibilityListener(VisibilityListener listener) {
        listeners.add(listener);
    }

    protected abstract int getPosition();

    protected abstract int getDuration();

    public final SeekBar.OnSeekBarChangeListener getSeekBarListener() {
        return seekBarListener;
    }

    public final void hide() {
        if (visible) {
            visible = false;
            for (VisibilityListener l : listeners) {
                l.onHide();
            }
        }
    }

    @Override
    public void onClick(View view) {
        toggleVisibility();
    }

    protected abstract void seekTo(int position);

    public void setAutoHideEnabled(boolean enabled) {
        autoHideEnabled = enabled;
        if (enabled) {
            show();
        } else {
            // Forcing visible to true makes hide() call onHide even when the controls were already
            // hidden.
            visible = true;
            hide();
        }
    }

    public void toggleVisibility() {
        if (visible) {
            hide();
        } else {
            show();
        }
    }

    public final void show() {
        if (autoHideEnabled) {
            lastInteractionTime = SystemClock.elapsedRealtime();
            if (!visible) {
                visible = true;
                for (VisibilityListener l : listeners) {
                    l.onShow();
                }
            }
        } else {
            hide();
        }
    }

    public View.OnClickListener wrapClickListener(@Nullable final View.OnClickListener clickListener) {
        // The marker interface keeps an already wrapped listener from being wrapped again, so one
        // click never calls show() twice.
        if (clickListener instanceof ShowingClickListener) return clickListener;
        return new ShowingClickListener() {
            @Override
            public void onClick(View view) {
                show();
                if (clickListener != null) clickListener.onClick(view);
            }
        };
    }

    private interface ShowingClickListener extends View.OnClickListener {
    }

    public interface VisibilityListener {
        void onHide();

        void onShow();

        void onProgress(int pos, int duration);
    }
}
