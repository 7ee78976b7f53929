package app.options;

import android.content.Context;

import androidx.annotation.NonNull;

import engine.v_2;

/**
 * An interface for transformations on resource data.
 *
 * @param <T> The type of the transformed data.
 */
public interface Transformation2<T> extends Key2 {

  /**
   * Returns a transformed resource.
   *
   * @param context       A context.
   * @param resource      The resource containing data to be transformed.
   * @param outWidth      The output width for the transformation.
   * @param outHeight     The output height for the transformation.
   * @return A non-null resource containing the transformed data.
   */
  @NonNull
  v_2<T> transform(
      @NonNull Context context,
      @NonNull v_2<T> resource,
      int outWidth,
      int outHeight);
}
