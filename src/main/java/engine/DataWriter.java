package engine;

import androidx.annotation.NonNull;

import java.io.File;

/**
 * Writes the given data to a file using the given encoder and options.
 *
 * @param <DataType> The type of the data written.
 */
class DataWriter<DataType> implements t4.a_2.b_2 {
  private final o4.d<DataType> encoder;
  private final DataType data;
  private final o4.h options;

  DataWriter(o4.d<DataType> encoder, DataType data, o4.h options) {
    this.encoder = encoder;
    this.data = data;
    this.options = options;
  }

  @Override
  public boolean a(@NonNull File file) {
    // Success is whatever the encoder reports; nothing else is checked.
    return encoder.b(data, file, options);
  }
}
