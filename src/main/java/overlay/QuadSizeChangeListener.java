/*
 * Recomputes CardOverlay's paddings whenever the quad view reports a new size, so the drawn quad
 * keeps a card's height-to-width ratio, then reapplies the padding.
 */
package overlay;

import com.microblink.blinkid.view.l;

import camera.OrientationUtils;

import logging.Logger2;

final class QuadSizeChangeListener implements l {
    final CardOverlay owner;

    QuadSizeChangeListener(CardOverlay owner) {
        this.owner = owner;
    }

    @Override
    public final void a(int width, int height) {
        if (!OrientationUtils.isLandscape(this.owner.context)) {
            // The ratio is taken as width/height in a portrait context and height/width in a
            // landscape one.
            this.owner.aspectRatio = (double) width / (double) height;
        } else {
            this.owner.aspectRatio = (double) height / (double) width;
        }

        Logger2.log(this.owner, "Card quad view aspect ratio: {}", owner.aspectRatio);
        double cardAspectRatio = 0.63060747663; // Card height to width ratio
        double x = this.owner.landscapePadding[0];
        // Example with aspectRatio 1.0: (1 - 0.1) * 0.6306 = 0.5676, so landscapePadding[1]
        // becomes 0.4324. In the portrait case, (1 - 0.4) * 1.0 * 0.6306 = 0.3784, so
        // portraitPadding[0] becomes 0.6216.
        double paddingForHeight = (1.0D - x) * cardAspectRatio / this.owner.aspectRatio;
        this.owner.landscapePadding[1] = 1.0D - paddingForHeight;
        x = this.owner.portraitPadding[1];
        paddingForHeight = (1.0D - x) * this.owner.aspectRatio * cardAspectRatio;
        this.owner.portraitPadding[0] = 1.0D - paddingForHeight;
        this.owner.applyPadding();
    }
}
