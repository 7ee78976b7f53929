package app.options;

import androidx.annotation.NonNull;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * An interface for uniquely identifying an object. Implementations must override {@link Object#equals(Object)} and {@link Object#hashCode()}.
 */
public interface Key {

  /**
   * The charset implementations use to turn strings into digest bytes; Option encodes its key with
   * it.
   */
  Charset CHARSET = Charset.forName("UTF-8");

  /**
   * Update the given {@link MessageDigest} with bytes unique to the state of the current object.
   *
   * @param digest A {@link MessageDigest} to update.
   */
  void updateDiskCacheKey(@NonNull MessageDigest digest);

  /**
   * Redeclared to stress the contract in the interface doc; Object already supplies both methods,
   * so the compiler does not enforce overriding them.
   */
  @Override
  boolean equals(Object o);

  @Override
  int hashCode();
}
