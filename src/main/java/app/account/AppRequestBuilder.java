package app.account;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import i5.e_2;

public class AppRequestBuilder<TranscodeType> extends com.bumptech.glide.j<TranscodeType> {

  /**
   * Package-private constructor. AppRequestManager.a creates instances and passes in its fields a
   * and b.
   */
  AppRequestBuilder(
          @NonNull com.bumptech.glide.d glide, @NonNull com.bumptech.glide.k requestManager,
      @NonNull Class<TranscodeType> transcodeClass,
      @NonNull Context context) {
    super(glide, requestManager, transcodeClass, context);
  }

  /**
   * Like every override here, this casts super's result back to AppRequestBuilder so chained calls
   * keep the type. The cast is unchecked and holds only while the superclass returns this class.
   */
  @Override
  @CheckResult
  @NonNull
  public AppRequestBuilder<TranscodeType> u0(@Nullable e_2<TranscodeType> requestListener) {
    return (AppRequestBuilder<TranscodeType>) super.u0(requestListener);
  }

  @Override
  @CheckResult
  @NonNull
  public AppRequestBuilder<TranscodeType> b(@NonNull i5.a_2<?> other) {
    return (AppRequestBuilder<TranscodeType>) super.b(other);
  }

  /**
   * centerCrop, dontAnimate, fitCenter, format, setRequestListener, override and
   * setTransitionOptions call super methods with different names, so they are new methods rather
   * than overrides.
   */
  @CheckResult
  @NonNull
  public AppRequestBuilder<TranscodeType> centerCrop() {
    return (AppRequestBuilder<TranscodeType>) super.d();
  }

  @Override
  @CheckResult
  public AppRequestBuilder<TranscodeType> clone() {
    return (AppRequestBuilder<TranscodeType>) super.clone();
  }

  @Override
  @CheckResult
  @NonNull
  public AppRequestBuilder<TranscodeType> g(@NonNull Class<?> clazz) {
    return (AppRequestBuilder<TranscodeType>) super.g(clazz);
  }

  @Override
  @CheckResult
  @NonNull
  public AppRequestBuilder<TranscodeType> h(@NonNull r4.j diskCacheStrategy) {
    return (AppRequestBuilder<TranscodeType>) super.h(diskCacheStrategy);
  }

  @CheckResult
  @NonNull
  public AppRequestBuilder<TranscodeType> dontAnimate() {
    return (AppRequestBuilder<TranscodeType>) super.i();
  }

  @Override
  @CheckResult
  @NonNull
  public AppRequestBuilder<TranscodeType> j(@NonNull z4.k strategy) {
    return (AppRequestBuilder<TranscodeType>) super.j(strategy);
  }

  @Override
  @CheckResult
  @NonNull
  public AppRequestBuilder<TranscodeType> l(@DrawableRes int resourceId) {
    return (AppRequestBuilder<TranscodeType>) super.l(resourceId);
  }

  @CheckResult
  @NonNull
  public AppRequestBuilder<TranscodeType> fitCenter() {
    return (AppRequestBuilder<TranscodeType>) super.n();
  }

  @CheckResult
  @NonNull
  public AppRequestBuilder<TranscodeType> format(@NonNull o4.b_2 decodeFormat) {
    return (AppRequestBuilder<TranscodeType>) super.o(decodeFormat);
  }

  /**
   * This delegates to H0, which is a different superclass method from the one u0 calls.
   */
  @CheckResult
  @NonNull
  public AppRequestBuilder<TranscodeType> setRequestListener(@Nullable e_2<TranscodeType> requestListener) {
    return (AppRequestBuilder<TranscodeType>) super.H0(requestListener);
  }

  /**
   * I0 to M0 differ only in model type: Bitmap, Uri, Object, String and byte[]. All of them accept
   * null.
   */
  @Override
  @CheckResult
  @NonNull
  public AppRequestBuilder<TranscodeType> I0(@Nullable Bitmap bitmap) {
    return (AppRequestBuilder<TranscodeType>) super.I0(bitmap);
  }

  @Override
  @CheckResult
  @NonNull
  public AppRequestBuilder<TranscodeType> J0(@Nullable Uri uri) {
    return (AppRequestBuilder<TranscodeType>) super.J0(uri);
  }

  @Override
  @CheckResult
  @NonNull
  public AppRequestBuilder<TranscodeType> K0(@Nullable Object model) {
    return (AppRequestBuilder<TranscodeType>) super.K0(model);
  }

  @Override
  @CheckResult
  @NonNull
  public AppRequestBuilder<TranscodeType> L0(@Nullable String string) {
    return (AppRequestBuilder<TranscodeType>) super.L0(string);
  }

  @Override
  @CheckResult
  @NonNull
  public AppRequestBuilder<TranscodeType> M0(@Nullable byte[] model) {
    return (AppRequestBuilder<TranscodeType>) super.M0(model);
  }

  @Override
  @CheckResult
  @NonNull
  public AppRequestBuilder<TranscodeType> X() {
    return (AppRequestBuilder<TranscodeType>) super.X();
  }

  @Override
  @CheckResult
  @NonNull
  public AppRequestBuilder<TranscodeType> Y() {
    return (AppRequestBuilder<TranscodeType>) super.Y();
  }

  @Override
  @CheckResult
  @NonNull
  public AppRequestBuilder<TranscodeType> Z() {
    return (AppRequestBuilder<TranscodeType>) super.Z();
  }

  /**
   * Passes one value to c0. d0 takes width and height separately.
   */
  @CheckResult
  @NonNull
  public AppRequestBuilder<TranscodeType> override(int size) {
    return (AppRequestBuilder<TranscodeType>) super.c0(size);
  }

  @Override
  @CheckResult
  @NonNull
  public AppRequestBuilder<TranscodeType> d0(int width, int height) {
    return (AppRequestBuilder<TranscodeType>) super.d0(width, height);
  }

  @Override
  @CheckResult
  @NonNull
  public AppRequestBuilder<TranscodeType> e0(@DrawableRes int resourceId) {
    return (AppRequestBuilder<TranscodeType>) super.e0(resourceId);
  }

  @Override
  @CheckResult
  @NonNull
  public AppRequestBuilder<TranscodeType> f0(@NonNull com.bumptech.glide.h priority) {
    return (AppRequestBuilder<TranscodeType>) super.f0(priority);
  }

  @Override
  @CheckResult
  @NonNull
  public <Y> AppRequestBuilder<TranscodeType> l0(@NonNull o4.g_2<Y> option, @NonNull Y value) {
    return (AppRequestBuilder<TranscodeType>) super.l0(option, value);
  }

  @Override
  @CheckResult
  @NonNull
  public AppRequestBuilder<TranscodeType> m0(@NonNull o4.f key) {
    return (AppRequestBuilder<TranscodeType>) super.m0(key);
  }

  @Override
  @CheckResult
  @NonNull
  public AppRequestBuilder<TranscodeType> n0(@FloatRange float sizeMultiplier) {
    return (AppRequestBuilder<TranscodeType>) super.n0(sizeMultiplier);
  }

  @Override
  @CheckResult
  @NonNull
  public AppRequestBuilder<TranscodeType> o0(boolean skip) {
    return (AppRequestBuilder<TranscodeType>) super.o0(skip);
  }

  @Override
  @CheckResult
  @NonNull
  public AppRequestBuilder<TranscodeType> q0(@NonNull o4.k<Bitmap> transformation) {
    return (AppRequestBuilder<TranscodeType>) super.q0(transformation);
  }

  @CheckResult
  @NonNull
  public AppRequestBuilder<TranscodeType> setTransitionOptions(
      @NonNull com.bumptech.glide.l<?, ? super TranscodeType> options) {
    return (AppRequestBuilder<TranscodeType>) super.P0(options);
  }

  @Override
  @CheckResult
  @NonNull
  public AppRequestBuilder<TranscodeType> t0(boolean memoryCache) {
    return (AppRequestBuilder<TranscodeType>) super.t0(memoryCache);
  }
}
