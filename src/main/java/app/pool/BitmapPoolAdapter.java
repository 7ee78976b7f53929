/*
 * BitmapPool that pools nothing. The trim and clear calls have no stored bitmaps to drop, put
 * recycles the bitmap immediately, and both get methods allocate a new bitmap on every call.
 */
package app.pool;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

public class BitmapPoolAdapter implements BitmapPool {
    @Override
    public void trimMemory(int level) {

    }

    @Override
    public void clearMemory() {

    }

    @Override
    public void put(Bitmap bitmap) {
        // Recycled at once, so the caller must not use the bitmap after handing it back.
        bitmap.recycle();
    }

    @NonNull
    @Override
    public Bitmap getDirty(int width, int height, Bitmap.Config config) {
        return Bitmap.createBitmap(width, height, config);
    }

    @NonNull
    @Override
    public Bitmap get(int width, int height, Bitmap.Config config) {
        // Delegates to getDirty, so both methods return a freshly created bitmap.
        return getDirty(width, height, config);
    }
}
