/*
 * Holds a reusable set of Glide request options whose chainable setters return AppRequestOptions
 * rather than the Glide base type. Each override calls the superclass setter and casts, which
 * holds because the superclass returns the receiver or, after autoClone, a copy made by clone, and
 * copies keep this final class. AppRequestManager.setRequestOptions applies any foreign options
 * object onto a fresh instance, so the manager only ever stores this type. lock and autoClone
 * control whether later setter calls change the object in place or produce copies.
 */
package app.account;

import android.graphics.Bitmap;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;

/**
 * Request options whose builder methods return this type.
 */
public final class AppRequestOptions extends com.bumptech.glide.request.RequestOptions {
    /**
     * Fits the whole image inside the target without upscaling; for centerInside the superclass
     * also fixes the transformation, unlike the optional variants.
     */
    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions centerInside() {
        return (AppRequestOptions) super.centerInside();
    }

    @Override
    @CheckResult
    public AppRequestOptions clone() {
        // The copy is independent and unlocked, so it may be changed even when this instance was
        // locked.
        return (AppRequestOptions) super.clone();
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions decode(@NonNull Class<?> clazz) {
        // Restricts decoding to the given resource class; loaders that produce other classes are
        // skipped.
        return (AppRequestOptions) super.decode(clazz);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions diskCacheStrategy(@NonNull com.bumptech.glide.load.engine.DiskCacheStrategy diskCacheStrategy) {
        return (AppRequestOptions) super.diskCacheStrategy(diskCacheStrategy);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions downsample(@NonNull com.bumptech.glide.load.resource.bitmap.DownsampleStrategy strategy) {
        return (AppRequestOptions) super.downsample(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions error(@DrawableRes int resourceId) {
        return (AppRequestOptions) super.error(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions fitCenter() {
        return (AppRequestOptions) super.fitCenter();
    }

    @Override
    @NonNull
    public AppRequestOptions lock() {
        // After lock, setters throw unless autoClone was called, so only lock an instance once its
        // configuration is final.
        return (AppRequestOptions) super.lock();
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions optionalCenterCrop() {
        return (AppRequestOptions) super.optionalCenterCrop();
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions optionalCenterInside() {
        return (AppRequestOptions) super.optionalCenterInside();
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions optionalCircleCrop() {
        return (AppRequestOptions) super.optionalCircleCrop();
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions override(int width, int height) {
        // Width and height are target pixels; override(300, 200) decodes for a 300 by 200 area
        // regardless of the view size.
        return (AppRequestOptions) super.override(width, height);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions placeholder(@DrawableRes int resourceId) {
        return (AppRequestOptions) super.placeholder(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions priority(@NonNull com.bumptech.glide.Priority priority) {
        return (AppRequestOptions) super.priority(priority);
    }

    @Override
    @CheckResult
    @NonNull
    public <Y> AppRequestOptions set(@NonNull com.bumptech.glide.load.Option<Y> option, @NonNull Y y) {
        // Stores value under option; setting the same option again replaces the earlier value
        // rather than keeping both.
        return (AppRequestOptions) super.set(option, y);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions signature(@NonNull com.bumptech.glide.load.Key key) {
        return (AppRequestOptions) super.signature(key);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions sizeMultiplier(@FloatRange float sizeMultiplier) {
        // 0.25 with a 800 by 600 target loads 200 by 150 pixels; values outside 0 to 1 are
        // rejected by the superclass.
        return (AppRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions skipMemoryCache(boolean skip) {
        return (AppRequestOptions) super.skipMemoryCache(skip);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions transform(@NonNull com.bumptech.glide.load.Transformation<Bitmap> transformation) {
        // Sets the bitmap transformation, replacing any earlier one such as from fitCenter.
        return (AppRequestOptions) super.transform(transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions useUnlimitedSourceGeneratorsPool(boolean memoryCache) {
        return (AppRequestOptions) super.useUnlimitedSourceGeneratorsPool(memoryCache);
    }

    /**
     * AppRequestManager calls apply on a new instance to turn options of any other class into
     * AppRequestOptions.
     */
    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions apply(@NonNull com.bumptech.glide.request.BaseRequestOptions<?> other) {
        // Only options that other set explicitly are copied, so a fresh instance ends up with
        // exactly other's settings plus the defaults.
        return (AppRequestOptions) super.apply(other);
    }

    @Override
    @NonNull
    public AppRequestOptions autoClone() {
        // Makes the next setter on a locked instance act on a clone, leaving this shared instance
        // unchanged.
        return (AppRequestOptions) super.autoClone();
    }
}
