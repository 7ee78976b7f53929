/*
 * Map image loader that draws any one-character image name as a glyph from the app's icon font,
 * centred on a transparent bitmap, and caches it. Any other name, including null, is passed to the
 * cruise info loader reached through the given ShipApiClient. The single Paint is shared by every
 * render and is set up once in the constructor.
 */
package mapimage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.core.content.res.ResourcesCompat;

import com.accenture.msc.MscApplication;
import com.brinovo.android.backspin.basemap.image.BitmapLoadedListener;
import com.brinovo.android.backspin.basemap.image.MapImageLoader;
import com.msccruises.mscforme.R;

import app.account.ShipApiClient;

import java.util.HashMap;

/** Image loader that can create images from single-character strings. */
public class TextIconImageLoader implements MapImageLoader {

    private final ShipApiClient fallbackLoader;

    /**
     * Keyed by the character alone, so a later request for the same character returns the first
     * rendered bitmap whatever width and height it asks for.
     */
    private final HashMap<String, Bitmap> bitmapCache = new HashMap<>();

    private final Paint textPaint = new Paint();

    public TextIconImageLoader(ShipApiClient fallbackLoader) {
        this.fallbackLoader = fallbackLoader;
        textPaint.setColor(MscApplication.getInstance().getResources().getColor(R.color.msc_blue));
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    private Bitmap renderIcon(String text, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Text size is one and a half times the bitmap height.
        textPaint.setTextSize(1.5f * height);
        textPaint.setTypeface(ResourcesCompat.getFont(MscApplication.getInstance(), R.font.msc_icons_normal));
        // Ascent is negative, so subtracting the average of descent and ascent centres the glyph
        // vertically, e.g. ascent -30 and descent 10 give a baseline 10 pixels below the middle.
        canvas.drawText(text,
                width / 2f,
                height / 2f - (textPaint.descent() + textPaint.ascent()) / 2f,
                textPaint);
        return bitmap;
    }

    @Override
    public void loadImage(String image, int width, int height, BitmapLoadedListener listener) {
        if (image != null && image.length() == 1) {
            Bitmap bitmap = bitmapCache.get(image);
            if (bitmap == null) {
                bitmap = renderIcon(image, width, height);
                bitmapCache.put(image, bitmap);
            }
            // The listener is called synchronously on the calling thread for a one-character name.
            listener.onBitmapLoaded(bitmap);
        } else {
            fallbackLoader.getCruiseInfo().preloadCroppedBitmap(image, width, height, listener);
        }
    }
}
