package app.options;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Resource;

/**
 * Fixes the inherited encode data type to Resource<T>.
 */
public interface ResourceEncoder<T> extends app.options.Encoder<Resource<T>> {
  /**
   * Returns the encode strategy to be used for this Resource.
   *
   * @param options The {@link app.options.Options} to consider.
   */
  @NonNull
  com.bumptech.glide.load.EncodeStrategy getEncodeStrategy(@NonNull Options options);
}
