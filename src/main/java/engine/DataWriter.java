package engine;

import androidx.annotation.NonNull;

import java.io.File;

/**
 * Writes the given data to a file using the given encoder and options.
 *
 * @param <DataType> The type of the data written.
 */
class DataWriter<DataType> implements com.bumptech.glide.load.engine.cache.DiskCache.Writer {
  private final com.bumptech.glide.load.Encoder<DataType> encoder;
  private final DataType data;
  private final com.bumptech.glide.load.Options options;

  DataWriter(com.bumptech.glide.load.Encoder<DataType> encoder, DataType data, com.bumptech.glide.load.Options options) {
    this.encoder = encoder;
    this.data = data;
    this.options = options;
  }

  @Override
  public boolean write(@NonNull File file) {
    // Success is whatever the encoder reports; nothing else is checked.
    return encoder.encode(data, file, options);
  }
}
