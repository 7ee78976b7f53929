package app.options;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;

import com.bumptech.glide.load.engine.Resource;

/**
 * decode returning null means nothing could be decoded, which differs from a read failure thrown
 * as IOException.
 */
public interface ResourceDecoder<T, Z> {

  /** Returns true if this decoder can decode the given source. */
  boolean handles(@NonNull T source, @NonNull Options options) throws IOException;

  /**
   * Returns a resource containing the decoded data, or null if no data could be decoded.
   *
   * @param source  The raw data to decode.
   * @param width   The width of the resource.
   * @param height  The height of the resource.
   * @param options The options configuring this decode.
   */
  @Nullable
  Resource<Z> decode(@NonNull T source, int width, int height, @NonNull Options options)
      throws IOException;
}
