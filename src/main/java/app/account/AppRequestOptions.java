package app.account;

import android.graphics.Bitmap;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;

/**
 * Request options whose builder methods return this type.
 */
public final class AppRequestOptions extends i5.f {
    /**
     * Each override only calls super and narrows the return type, so chained calls keep the
     * AppRequestOptions type. Each cast succeeds only while the superclass method returns an
     * instance of this class.
     */
    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions e() {
        return (AppRequestOptions) super.e();
    }

    /**
     * The copy must also be an AppRequestOptions, or this cast throws.
     */
    @Override
    @CheckResult
    public AppRequestOptions clone() {
        return (AppRequestOptions) super.clone();
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions g(@NonNull Class<?> clazz) {
        return (AppRequestOptions) super.g(clazz);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions h(@NonNull r4.j diskCacheStrategy) {
        return (AppRequestOptions) super.h(diskCacheStrategy);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions j(@NonNull z4.k strategy) {
        return (AppRequestOptions) super.j(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions l(@DrawableRes int resourceId) {
        return (AppRequestOptions) super.l(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions n() {
        return (AppRequestOptions) super.n();
    }

    @Override
    @NonNull
    public AppRequestOptions W() {
        return (AppRequestOptions) super.W();
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions X() {
        return (AppRequestOptions) super.X();
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions Y() {
        return (AppRequestOptions) super.Y();
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions Z() {
        return (AppRequestOptions) super.Z();
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions d0(int width, int height) {
        return (AppRequestOptions) super.d0(width, height);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions e0(@DrawableRes int resourceId) {
        return (AppRequestOptions) super.e0(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions f0(@NonNull com.bumptech.glide.h priority) {
        return (AppRequestOptions) super.f0(priority);
    }

    @Override
    @CheckResult
    @NonNull
    public <Y> AppRequestOptions l0(@NonNull o4.g_2<Y> option, @NonNull Y y) {
        return (AppRequestOptions) super.l0(option, y);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions m0(@NonNull o4.f key) {
        return (AppRequestOptions) super.m0(key);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions n0(@FloatRange float sizeMultiplier) {
        return (AppRequestOptions) super.n0(sizeMultiplier);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions o0(boolean skip) {
        return (AppRequestOptions) super.o0(skip);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions q0(@NonNull o4.k<Bitmap> transformation) {
        return (AppRequestOptions) super.q0(transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions t0(boolean memoryCache) {
        return (AppRequestOptions) super.t0(memoryCache);
    }

    /**
     * AppRequestManager calls b on a new instance to turn options of any other class into
     * AppRequestOptions.
     */
    @Override
    @CheckResult
    @NonNull
    public AppRequestOptions b(@NonNull i5.a_2<?> other) {
        return (AppRequestOptions) super.b(other);
    }

    @Override
    @NonNull
    public AppRequestOptions c() {
        return (AppRequestOptions) super.c();
    }
}
