/*
 * Plays one of five inflated animator sets on an ImageView, chosen by the Direction given at
 * construction, after showing the style's back icon. The set is kept in a field so cancel can stop
 * the current run.
 */
package app.scan.help;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import res.AnimatorRes;

class DirectionalAnimator implements ImageAnimator {

    private AnimatorSet animatorSet;

    public enum Direction {NEUTRAL, LEFT, RIGHT, UP, DOWN}

    private DirectionalAnimator.Direction direction;

    // Constructor
    public DirectionalAnimator(DirectionalAnimator.Direction direction) {
        this.direction = direction;
    }

    @Override
    public void animate(ImageView imageView, OverlayStyle style) {

        Context context = imageView.getContext();
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageDrawable(style.backIcon);

        // The switch covers all five Direction values, so animatorId is always replaced; the 0
        // start value only satisfies definite assignment.
        int animatorId = 0;
        switch (direction) {
            case NEUTRAL:
                animatorId = AnimatorRes.directionNeutral;
                break;
            case LEFT:
                animatorId = AnimatorRes.directionLeft;
                break;
            case RIGHT:
                animatorId = AnimatorRes.directionRight;
                break;
            case UP:
                animatorId = AnimatorRes.directionUp;
                break;
            case DOWN:
                animatorId = AnimatorRes.directionDown;
                break;
        }

        animatorSet = (AnimatorSet) AnimatorInflater.loadAnimator(context, animatorId);
        animatorSet.setTarget(imageView);

        // Rotations are reset before starting, so each run begins from an unrotated view.
        imageView.setRotationX(0f);
        imageView.setRotationY(0f);
        animatorSet.start();
    }

    @Override
    public void cancel() {
        if (animatorSet != null) {
            // Listeners are removed first so end() does not call them, then the set jumps to its
            // end values and is cancelled.
            animatorSet.removeAllListeners();
            animatorSet.end();
            animatorSet.cancel();
        }
    }
}
