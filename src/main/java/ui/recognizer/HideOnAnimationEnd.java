/*
 * Listener that makes the owning ViewHintAnimator's view INVISIBLE when an animation ends; a
 * cancel leaves visibility unchanged, and start and repeat do nothing.
 */
package ui.recognizer;

import android.animation.Animator;
import android.view.View;

class HideOnAnimationEnd implements Animator.AnimatorListener {

    final ViewHintAnimator owner;

    HideOnAnimationEnd(ViewHintAnimator owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.view.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
