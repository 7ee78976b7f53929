/*
 * Plays two animator sets in sequence on an ImageView: the start set with the style's back icon,
 * then, when it ends, the finish set with the primary icon. The animatorSet field always points to
 * the phase currently running, so cancel stops whichever one is active.
 */
package app.scan.help;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import app.model.AnimatorEndListener;

import res.AnimatorRes;

class SequenceAnimator implements ImageAnimator {

    private AnimatorSet animatorSet;

    @Override
    public void animate(ImageView imageView, OverlayStyle style) {
        Context context = imageView.getContext();
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageDrawable(style.backIcon);

        imageView.setRotationX(0f);
        imageView.setRotationY(0f);
        animatorSet = (AnimatorSet) AnimatorInflater.loadAnimator(context, AnimatorRes.sequenceStart);
        animatorSet.setTarget(imageView);
        animatorSet.start();
        // Ending the start set swaps the icon and launches the finish set. The new set gets no
        // listener, so the chain stops after two phases.
        animatorSet.addListener(new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Clears this listener before the field is replaced, so the finish phase is
                // started only once.
                animatorSet.removeAllListeners();
                imageView.setImageDrawable(style.primaryIcon);
                animatorSet = (AnimatorSet) AnimatorInflater.loadAnimator(context, AnimatorRes.sequenceFinish);
                animatorSet.setTarget(imageView);
                animatorSet.start();
            }
        });
    }

    @Override
    public void cancel() {
        if (animatorSet != null) {
            // Removing listeners before end() matters here: end() fires onAnimationEnd, which
            // would otherwise start the finish phase after a cancel.
            animatorSet.removeAllListeners();
            animatorSet.end();
            animatorSet.cancel();
        }
    }
}
