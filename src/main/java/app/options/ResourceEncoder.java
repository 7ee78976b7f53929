package app.options;

import androidx.annotation.NonNull;

import engine.v_2;

/**
 * Fixes the inherited encode data type to v_2<T>.
 */
public interface ResourceEncoder<T> extends app.options.Encoder<v_2<T>> {
  /**
   * Returns the encode strategy to be used for this Resource.
   *
   * @param options The {@link app.options.Options} to consider.
   */
  @NonNull
  o4.c_2 getEncodeStrategy(@NonNull Options options);
}
