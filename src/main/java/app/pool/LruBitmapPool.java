/*
 * Strategy contract for storing bitmaps: put, lookup by size and config, removal of the last
 * entry, and key and size reporting.
 */
package app.pool;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

interface LruBitmapPool {
    void put(Bitmap bitmap);

    @Nullable
    Bitmap get(int width, int height, Bitmap.Config config);

    @Nullable
    Bitmap removeLast();

    String logBitmap(Bitmap bitmap);

    String getKey(int width, int height, Bitmap.Config config);

    int getSize(Bitmap bitmap);
}
