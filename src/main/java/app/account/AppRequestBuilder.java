/*
 * Narrows the return type of Glide's chainable request-builder methods, so that a chain started
 * from an AppRequestManager keeps yielding AppRequestBuilder and never falls back to the plain
 * Glide type. Each method calls the superclass method of the same name, or a differently named one
 * for listener and transition, and casts the result. The casts hold only while the superclass
 * returns the receiving builder or a copy of it, since a copy keeps this runtime class. The class
 * keeps no state of its own: all settings live in the Glide superclass.
 */
package app.account;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.RequestListener;

public class AppRequestBuilder<TranscodeType> extends com.bumptech.glide.RequestBuilder<TranscodeType> {

  /**
   * Package-private constructor. AppRequestManager.as creates instances and passes in its fields
   * glide and context.
   */
  AppRequestBuilder(
          @NonNull com.bumptech.glide.Glide glide, @NonNull com.bumptech.glide.RequestManager requestManager,
      @NonNull Class<TranscodeType> transcodeClass,
      @NonNull Context context) {
    // All four arguments go to Glide unchanged. transcodeClass fixes the output type for the
    // builder's whole life; no method here can change it.
    super(glide, requestManager, transcodeClass, context);
  }

  @Override
  @CheckResult
  @NonNull
  public AppRequestBuilder<TranscodeType> addListener(@Nullable RequestListener<TranscodeType> requestListener) {
    // Appends to the listeners already set, unlike setRequestListener, which replaces them.
    return (AppRequestBuilder<TranscodeType>) super.addListener(requestListener);
  }

  @Override
  @CheckResult
  @NonNull
  public AppRequestBuilder<TranscodeType> apply(@NonNull com.bumptech.glide.request.BaseRequestOptions<?> other) {
    // Copies onto this builder only the options that other has set explicitly, and they win over
    // this builder's own values. Options other leaves unset keep their current values here.
    return (AppRequestBuilder<TranscodeType>) super.apply(other);
  }

  /**
   * setRequestListener and setTransitionOptions call super methods with different names (listener
   * and transition), so they are new methods rather than overrides.
   */
  @CheckResult
  @NonNull
  public AppRequestBuilder<TranscodeType> centerCrop() {
    return (AppRequestBuilder<TranscodeType>) super.centerCrop();
  }

  @Override
  @CheckResult
  public AppRequestBuilder<TranscodeType> clone() {
    // Object.clone keeps the runtime class, so the copy is still an AppRequestBuilder and the cast
    // succeeds.
    return (AppRequestBuilder<TranscodeType>) super.clone();
  }

  @Override
  @CheckResult
  @NonNull
  public AppRequestBuilder<TranscodeType> decode(@NonNull Class<?> clazz) {
    // Sets the class the source is decoded into before it is transcoded to TranscodeType.
    return (AppRequestBuilder<TranscodeType>) super.decode(clazz);
  }

  @Override
  @CheckResult
  @NonNull
  public AppRequestBuilder<TranscodeType> diskCacheStrategy(@NonNull com.bumptech.glide.load.engine.DiskCacheStrategy diskCacheStrategy) {
    return (AppRequestBuilder<TranscodeType>) super.diskCacheStrategy(diskCacheStrategy);
  }

  @CheckResult
  @NonNull
  public AppRequestBuilder<TranscodeType> dontAnimate() {
    // Turns off the transition animation for this request.
    return (AppRequestBuilder<TranscodeType>) super.dontAnimate();
  }

  @Override
  @CheckResult
  @NonNull
  public AppRequestBuilder<TranscodeType> downsample(@NonNull com.bumptech.glide.load.resource.bitmap.DownsampleStrategy strategy) {
    return (AppRequestBuilder<TranscodeType>) super.downsample(strategy);
  }

  @Override
  @CheckResult
  @NonNull
  public AppRequestBuilder<TranscodeType> error(@DrawableRes int resourceId) {
    // The drawable resource id is shown only when the load fails.
    return (AppRequestBuilder<TranscodeType>) super.error(resourceId);
  }

  @CheckResult
  @NonNull
  public AppRequestBuilder<TranscodeType> fitCenter() {
    return (AppRequestBuilder<TranscodeType>) super.fitCenter();
  }

  @CheckResult
  @NonNull
  public AppRequestBuilder<TranscodeType> format(@NonNull com.bumptech.glide.load.DecodeFormat decodeFormat) {
    return (AppRequestBuilder<TranscodeType>) super.format(decodeFormat);
  }

  /**
   * This delegates to listener, which is a different superclass method from the one addListener
   * calls.
   */
  @CheckResult
  @NonNull
  public AppRequestBuilder<TranscodeType> setRequestListener(@Nullable RequestListener<TranscodeType> requestListener) {
    // Replaces every listener set before; passing null removes them all.
    return (AppRequestBuilder<TranscodeType>) super.listener(requestListener);
  }

  /**
   * The load overloads differ only in model type: Bitmap, Uri, Object, String and byte[]. All of
   * them accept null.
   */
  @Override
  @CheckResult
  @NonNull
  public AppRequestBuilder<TranscodeType> load(@Nullable Bitmap bitmap) {
    // Glide's Bitmap overload also turns off disk caching for the request, since the bitmap is
    // already in memory.
    return (AppRequestBuilder<TranscodeType>) super.load(bitmap);
  }

  @Override
  @CheckResult
  @NonNull
  public AppRequestBuilder<TranscodeType> load(@Nullable Uri uri) {
    return (AppRequestBuilder<TranscodeType>) super.load(uri);
  }

  @Override
  @CheckResult
  @NonNull
  public AppRequestBuilder<TranscodeType> load(@Nullable Object model) {
    // The generic overload hands the model's class to Glide's registry, which picks the loader; a
    // model type with no registered loader fails only when the request runs.
    return (AppRequestBuilder<TranscodeType>) super.load(model);
  }

  @Override
  @CheckResult
  @NonNull
  public AppRequestBuilder<TranscodeType> load(@Nullable String string) {
    return (AppRequestBuilder<TranscodeType>) super.load(string);
  }

  @Override
  @CheckResult
  @NonNull
  public AppRequestBuilder<TranscodeType> load(@Nullable byte[] model) {
    return (AppRequestBuilder<TranscodeType>) super.load(model);
  }

  @Override
  @CheckResult
  @NonNull
  public AppRequestBuilder<TranscodeType> optionalCenterCrop() {
    // The optional crop variants apply the transformation only when one is registered for the
    // decoded resource type; otherwise the request proceeds untransformed instead of failing.
    return (AppRequestBuilder<TranscodeType>) super.optionalCenterCrop();
  }

  @Override
  @CheckResult
  @NonNull
  public AppRequestBuilder<TranscodeType> optionalCenterInside() {
    return (AppRequestBuilder<TranscodeType>) super.optionalCenterInside();
  }

  @Override
  @CheckResult
  @NonNull
  public AppRequestBuilder<TranscodeType> optionalCircleCrop() {
    return (AppRequestBuilder<TranscodeType>) super.optionalCircleCrop();
  }

  /**
   * Passes one value to super.override(int). override(int, int) takes width and height separately.
   */
  @CheckResult
  @NonNull
  public AppRequestBuilder<TranscodeType> override(int size) {
    // Uses the same value for width and height, so override(200) requests a 200 by 200 pixel load.
    return (AppRequestBuilder<TranscodeType>) super.override(size);
  }

  @Override
  @CheckResult
  @NonNull
  public AppRequestBuilder<TranscodeType> override(int width, int height) {
    return (AppRequestBuilder<TranscodeType>) super.override(width, height);
  }

  @Override
  @CheckResult
  @NonNull
  public AppRequestBuilder<TranscodeType> placeholder(@DrawableRes int resourceId) {
    return (AppRequestBuilder<TranscodeType>) super.placeholder(resourceId);
  }

  @Override
  @CheckResult
  @NonNull
  public AppRequestBuilder<TranscodeType> priority(@NonNull com.bumptech.glide.Priority priority) {
    // Priority orders this request against others that are waiting; it does not cancel or pre-empt
    // running loads.
    return (AppRequestBuilder<TranscodeType>) super.priority(priority);
  }

  @Override
  @CheckResult
  @NonNull
  public <Y> AppRequestBuilder<TranscodeType> set(@NonNull com.bumptech.glide.load.Option<Y> option, @NonNull Y value) {
    return (AppRequestBuilder<TranscodeType>) super.set(option, value);
  }

  @Override
  @CheckResult
  @NonNull
  public AppRequestBuilder<TranscodeType> signature(@NonNull com.bumptech.glide.load.Key key) {
    // The key becomes part of the cache key. Changing it, for example to a version counter, makes
    // an otherwise identical model miss the cache.
    return (AppRequestBuilder<TranscodeType>) super.signature(key);
  }

  @Override
  @CheckResult
  @NonNull
  public AppRequestBuilder<TranscodeType> sizeMultiplier(@FloatRange float sizeMultiplier) {
    // Scales the target size: 0.5 on a 400 by 300 view loads 200 by 150 pixels.
    return (AppRequestBuilder<TranscodeType>) super.sizeMultiplier(sizeMultiplier);
  }

  @Override
  @CheckResult
  @NonNull
  public AppRequestBuilder<TranscodeType> skipMemoryCache(boolean skip) {
    return (AppRequestBuilder<TranscodeType>) super.skipMemoryCache(skip);
  }

  @Override
  @CheckResult
  @NonNull
  public AppRequestBuilder<TranscodeType> transform(@NonNull com.bumptech.glide.load.Transformation<Bitmap> transformation) {
    // Replaces any transformation set earlier, such as one from centerCrop, instead of chaining
    // after it.
    return (AppRequestBuilder<TranscodeType>) super.transform(transformation);
  }

  @CheckResult
  @NonNull
  public AppRequestBuilder<TranscodeType> setTransitionOptions(
      @NonNull com.bumptech.glide.TransitionOptions<?, ? super TranscodeType> options) {
    // Delegates to transition. The options decide the animation from placeholder to the loaded
    // resource.
    return (AppRequestBuilder<TranscodeType>) super.transition(options);
  }

  @Override
  @CheckResult
  @NonNull
  public AppRequestBuilder<TranscodeType> useUnlimitedSourceGeneratorsPool(boolean memoryCache) {
    // Lets source fetches run on a pool with no thread limit instead of Glide's default source
    // pool.
    return (AppRequestBuilder<TranscodeType>) super.useUnlimitedSourceGeneratorsPool(memoryCache);
  }
}
