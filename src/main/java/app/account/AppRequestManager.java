package app.account;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Request manager that hands out {@link AppRequestBuilder} instances and uses {@link AppRequestOptions}.
 */
public class AppRequestManager extends com.bumptech.glide.k {
    public AppRequestManager(@NonNull com.bumptech.glide.d glide, @NonNull f5.h lifecycle, @NonNull f5.m_2 treeNode,
                             @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    /**
     * Creates builders of this app's type directly. The casts in j, n and the from* methods below
     * hold only if super builds through this method.
     */
    @Override
    @CheckResult
    @NonNull
    public <ResourceType> AppRequestBuilder<ResourceType> a(
            @NonNull Class<ResourceType> resourceClass) {
        return new AppRequestBuilder<>(a, this, resourceClass, b);
    }

    // Casting to AppRequestBuilder is required here.
    @SuppressWarnings("unchecked")
    @Override
    @CheckResult
    @NonNull
    public AppRequestBuilder<Bitmap> j() {
        return (AppRequestBuilder<Bitmap>) super.j();
    }

    // Casting to AppRequestBuilder is required here.
    @SuppressWarnings("unchecked")
    @Override
    @CheckResult
    @NonNull
    public AppRequestBuilder<Drawable> n() {
        return (AppRequestBuilder<Drawable>) super.n();
    }

    // Returns our request builder for the given model
    @CheckResult
    @NonNull
    public AppRequestBuilder<Drawable> fromBitmap(@Nullable Bitmap bitmap) {
        // The result is cast, so super.s must return a builder created by a.
        return (AppRequestBuilder<Drawable>) super.s(bitmap);
    }

    // Returns our request builder for the given model
    @CheckResult
    @NonNull
    public AppRequestBuilder<Drawable> fromUri(@Nullable Uri uri) {
        return (AppRequestBuilder<Drawable>) super.t(uri);
    }

    // Returns our request builder for the given model
    @CheckResult
    @NonNull
    public AppRequestBuilder<Drawable> fromString(@Nullable String string) {
        return (AppRequestBuilder<Drawable>) super.u(string);
    }

    // Returns our request builder for the given model
    @CheckResult
    @NonNull
    public AppRequestBuilder<Drawable> fromBytes(@Nullable byte[] bytes) {
        return (AppRequestBuilder<Drawable>) super.v(bytes);
    }

    /**
     * An instance that is already AppRequestOptions is passed on unchanged. Any other options
     * object is not cast. Its settings are applied onto a new AppRequestOptions through b, so
     * super always receives this class.
     */
    @Override
    protected void y(@NonNull i5.f requestOptions) {
        // Ensures that only our custom RequestOptions are used with this RequestManager.
        super.y(
                requestOptions instanceof AppRequestOptions
                        ? (AppRequestOptions) requestOptions
                        : new AppRequestOptions().b(requestOptions));
    }
}
