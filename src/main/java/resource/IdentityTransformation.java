/*
 * A shared no-op image transformation: transform returns the resource it is given unchanged, and
 * updateDiskCacheKey adds nothing to the cache key.
 */
package resource;

import android.content.Context;

import androidx.annotation.NonNull;

import app.options.Transformation;

import com.bumptech.glide.load.engine.Resource;

import java.security.MessageDigest;

public final class IdentityTransformation<T> implements Transformation<T> {

    /**
     * One untyped instance serves every T, and getInstance casts it; transform never inspects T,
     * so the cast cannot fail.
     */
    private static final Transformation<?> INSTANCE = new IdentityTransformation<>();

    private IdentityTransformation() {}

    @NonNull
    public static <T> IdentityTransformation<T> getInstance() {
        return (IdentityTransformation<T>) INSTANCE;
    }
    @NonNull
    @Override
    public Resource<T> transform(@NonNull Context context, @NonNull Resource<T> resource, int outWidth, int outHeight) {
        return resource;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Do nothing.
    }
}
