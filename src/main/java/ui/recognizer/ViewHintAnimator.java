/*
 * Shows and hides a hint view with a 200 ms scale, slide and fade animation. show makes the view
 * visible, cancels any pending scheduleHide task and restarts a countdown of displayTime whose
 * finish calls hide. hide plays the reverse animation, after which HideOnAnimationEnd sets the
 * view INVISIBLE. scheduleHide posts a delayed task that runs show, and with retrigger it does
 * nothing once such a task has run. Animations start through the main-looper handler, and each
 * animator is built once, on first use.
 */
package ui.recognizer;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import res.Dimens;

public class ViewHintAnimator {

    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * This is set once the scheduled task has run and is never reset here, so every later
     * retrigger call to scheduleHide returns early.
     */
    private boolean timerExpired;

    /**
     * Package-private so HideOnAnimationEnd can change its visibility.
     */
    final View view;

    private AnimatorSet hideAnimator;
    private AnimatorSet showAnimator;
    private Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            timerExpired = true;
            show();
        }
    };

    private final CountDownTimer hideTimer;

    public ViewHintAnimator(View view, long displayTime) {
        this.view = view;
        // With the interval equal to displayTime, ticks carry no work; onFinish fires after
        // displayTime and posts hide to the main thread.
        this.hideTimer = new CountDownTimer(displayTime, displayTime) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                handler.post(
                        new Runnable() {
                            @Override
                            public void run() {
                                hide();
                            }
                        });
            }
        };
    }

    private AnimatorSet buildAnimator(Pair<Float, Float> scale,
                                      Pair<Float, Float> transitionX,
                                      Pair<Float, Float> transitionY,
                                      Pair<Float, Float> alpha) {

        ObjectAnimator scaleX = ObjectAnimator.ofFloat(
                view,
                "scaleX",
                scale.first,
                scale.second
        );
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(
                view,
                "scaleY",
                scale.first,
                scale.second
        );

        ObjectAnimator transitionXAnimator = ObjectAnimator.ofFloat(
                view,
                "translationX",
                transitionX.first,
                transitionX.second
        );

        ObjectAnimator transitionYAnimator = ObjectAnimator.ofFloat(
                view,
                "translationY",
                transitionY.first,
                transitionY.second
        );

        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(
                view,
                "alpha",
                alpha.first,
                alpha.second
        );
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                scaleX,
                scaleY,
                transitionXAnimator,
                transitionYAnimator,
                alphaAnimator
        );
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.setDuration(200);

        return animatorSet;
    }

    private AnimatorSet buildHintAnimator(boolean reverse) {
        Float scaleHide = 0.2F;
        Float scaleShow = 1f;
        Float alphaHide = 0f;
        Float alphaShow = 1f;
        Float translationHide = 0f;

        // Measured size is read only when show or hide first builds and caches the animator, so
        // later size changes are not picked up.
        int viewWidth = view.getMeasuredWidth();
        int viewHeight = view.getMeasuredHeight();

        // The hidden position sits right of and below the shown one by half the view's size, less
        // the margin on X, with the margin truncated to whole pixels. Example: a 200x100 view with
        // a 16-pixel margin grows from scale 0.2 at (84, 50) to full size at (0, 0), and the
        // reverse runs the same path backwards.
        float translationShow = viewWidth / 2f -
                (int) view.getContext().getResources().getDimension(
                        Dimens.hintMargin
                );
        float translationShowY = viewHeight / 2f;
        Pair<Float, Float> scale;
        Pair<Float, Float> translationX;
        Pair<Float, Float> translationY;
        Pair<Float, Float> alpha;

        if (!reverse) {
            scale = new Pair<>(
                    scaleHide,
                    scaleShow
            );

            translationX = new Pair<>(
                    translationShow,
                    translationHide
            );

            translationY = new Pair<>(
                    translationShowY,
                    translationHide
            );

            alpha = new Pair<>(
                    alphaHide,
                    alphaShow
            );
        } else {
            scale = new Pair<>(
                    scaleShow,
                    scaleHide
            );

            translationX = new Pair<>(
                    translationHide,
                    translationShow
            );

            translationY = new Pair<>(
                    translationHide,
                    translationShowY
            );

            alpha = new Pair<>(
                    alphaShow,
                    alphaHide
            );
        }
        return buildAnimator(
                scale,
                translationX,
                translationY,
                alpha
        );
    }

    public void cancelHide() {
        handler.removeCallbacks(hideTask);
    }

    public void hide() {
        // The listener is added only when the animator is created, so it is attached exactly once.
        if (hideAnimator == null) {
            hideAnimator = buildHintAnimator(true);
            hideAnimator.addListener(new HideOnAnimationEnd(this));
        }
        handler.post(
                new Runnable() {
                    @Override
                    public void run() {
                        // The animation is skipped when the view is already INVISIBLE, so repeated
                        // hides do not replay it.
                        if (view.getVisibility() != View.INVISIBLE) {
                            hideAnimator.start();
                        }
                    }
                });
    }

    public void show() {
        // cancel then start restarts the countdown, so each show extends the display time.
        hideTimer.cancel();
        hideTimer.start();

        cancelHide();

        if (showAnimator == null) {
            showAnimator = buildHintAnimator(false);
        }
        handler.post(
                new Runnable() {
                    @Override
                    public void run() {
                        // A view that is already VISIBLE is not animated again; only the countdown
                        // was restarted.
                        if (view.getVisibility() != View.VISIBLE) {
                            view.setVisibility(View.VISIBLE);
                            showAnimator.start();
                        }
                    }
                });
    }

    public void scheduleHide(long delayMillis, boolean retrigger) {
        if (retrigger && timerExpired) {
            return;
        }
        // A newer call replaces any pending task, so only the last delay counts.
        cancelHide();
        handler.postDelayed(hideTask, delayMillis);
    }
}
