package app.options;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Resource;

/**
 * An interface for transformations on resource data.
 *
 * @param <T> The type of the transformed data.
 */
public interface Transformation<T> extends Key {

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
  Resource<T> transform(
      @NonNull Context context,
      @NonNull Resource<T> resource,
      int outWidth,
      int outHeight);
}
