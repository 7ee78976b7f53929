/*
 * Toggles a grayscale look on an ImageView by applying or clearing a zero-saturation color filter.
 */
package app.navigation;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

import com.accenture.base.util.EmptyPlaceholder;

public class GrayscaleUtils extends EmptyPlaceholder {

    public static void setGrayscale(ImageView imageView, boolean isEnabled) {
        if (isEnabled) {
            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(0);  // 0 = grayscale, 1 = full color
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
            imageView.setColorFilter(filter);
        } else {
            // Clearing removes any color filter on the view, not only one set by this method.
            imageView.setColorFilter(null);  // Reset to full color
        }
    }
}
