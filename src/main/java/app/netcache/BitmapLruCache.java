/*
 * Gives Volley's ImageLoader an in-memory bitmap cache keyed by the loader's string keys, with a
 * limit taken from the screen size at construction. create returns the nested subclass, whose
 * sizeOf counts each bitmap's allocated bytes, so the limit is measured in bytes; the base class
 * keeps LruCache's default of one unit per entry.
 */
package app.netcache;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * Implements a LRUCache for bitmaps.
 */

public class BitmapLruCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

    public BitmapLruCache(Context context) {
        super(screenCacheSize(context));
    }

    public static BitmapLruCache create(Context context) {
        return new AllocationSizedBitmapCache(context);
    }

    // Room for three full screens at 4 bytes per pixel.
    private static int screenCacheSize(Context ctx) {
        DisplayMetrics displayMetrics = ctx.getResources().getDisplayMetrics();
        // For a 1080 by 1920 display this is 1080 × 1920 × 4 × 3 = 24,883,200.
        return displayMetrics.widthPixels * displayMetrics.heightPixels * 4 * 3;
    }

    @Override
    public Bitmap getBitmap(String string) {
        return get(string);
    }

    @Override
    public void putBitmap(String string, Bitmap bitmap) {
        put(string, bitmap);
    }

    /**
     * getAllocationByteCount needs API level 19, which the annotation marks.
     */
    @TargetApi(19)
    private final static class AllocationSizedBitmapCache extends BitmapLruCache {
        private AllocationSizedBitmapCache(Context context) {
            super(context);
        }

        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getAllocationByteCount();
        }
    }
}
