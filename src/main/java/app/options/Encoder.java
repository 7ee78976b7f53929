/*
 * Writes a T value to a file guided by Options and returns a boolean result.
 */
package app.options;

import androidx.annotation.NonNull;

import java.io.File;

public interface Encoder<T> {

  boolean encode(@NonNull T data, @NonNull File file, @NonNull Options options);
}
