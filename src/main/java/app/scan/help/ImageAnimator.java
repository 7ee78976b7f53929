/*
 * Starts and stops an animation on an ImageView styled by OverlayStyle; NONE hides the view, and
 * its cancel does nothing.
 */
package app.scan.help;

import android.view.View;
import android.widget.ImageView;

interface ImageAnimator {

    ImageAnimator NONE = new ImageAnimator() {
        @Override
        public void animate(ImageView imageView, OverlayStyle style) {
            imageView.setVisibility(View.GONE);
        }

        @Override
        public void cancel() { // do nothing
        }
    };

    void animate(ImageView imageView, OverlayStyle style);

    void cancel();
}
