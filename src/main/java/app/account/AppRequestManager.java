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
public class AppRequestManager extends com.bumptech.glide.RequestManager {
    public AppRequestManager(@NonNull com.bumptech.glide.Glide glide, @NonNull com.bumptech.glide.manager.Lifecycle lifecycle, @NonNull com.bumptech.glide.manager.RequestManagerTreeNode treeNode,
                             @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    /**
     * Creates builders of this app's type directly. The casts in asBitmap, asDrawable and the from* methods below
     * hold only if super builds through this method.
     */
    @Override
    @CheckResult
    @NonNull
    public <ResourceType> AppRequestBuilder<ResourceType> as(
            @NonNull Class<ResourceType> resourceClass) {
        return new AppRequestBuilder<>(glide, this, resourceClass, context);
    }

    // Casting to AppRequestBuilder is required here.
    @SuppressWarnings("unchecked")
    @Override
    @CheckResult
    @NonNull
    public AppRequestBuilder<Bitmap> asBitmap() {
        return (AppRequestBuilder<Bitmap>) super.asBitmap();
    }

    // Casting to AppRequestBuilder is required here.
    @SuppressWarnings("unchecked")
    @Override
    @CheckResult
    @NonNull
    public AppRequestBuilder<Drawable> asDrawable() {
        return (AppRequestBuilder<Drawable>) super.asDrawable();
    }

    // Returns our request builder for the given model
    @CheckResult
    @NonNull
    public AppRequestBuilder<Drawable> fromBitmap(@Nullable Bitmap bitmap) {
        // The result is cast, so super.load must return a builder created by as.
        return (AppRequestBuilder<Drawable>) super.load(bitmap);
    }

    // Returns our request builder for the given model
    @CheckResult
    @NonNull
    public AppRequestBuilder<Drawable> fromUri(@Nullable Uri uri) {
        return (AppRequestBuilder<Drawable>) super.load(uri);
    }

    // Returns our request builder for the given model
    @CheckResult
    @NonNull
    public AppRequestBuilder<Drawable> fromString(@Nullable String string) {
        return (AppRequestBuilder<Drawable>) super.load(string);
    }

    // Returns our request builder for the given model
    @CheckResult
    @NonNull
    public AppRequestBuilder<Drawable> fromBytes(@Nullable byte[] bytes) {
        return (AppRequestBuilder<Drawable>) super.load(bytes);
    }

    /**
     * An instance that is already AppRequestOptions is passed on unchanged. Any other options
     * object is not cast. Its settings are applied onto a new AppRequestOptions through apply, so
     * super always receives this class.
     */
    @Override
    protected void setRequestOptions(@NonNull com.bumptech.glide.request.RequestOptions requestOptions) {
        // Ensures that only our custom RequestOptions are used with this RequestManager.
        super.setRequestOptions(
                requestOptions instanceof AppRequestOptions
                        ? (AppRequestOptions) requestOptions
                        : new AppRequestOptions().apply(requestOptions));
    }
}
