package app.options;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.security.MessageDigest;

/**
 * A gettable and settable key for arbitrary data stored in {@link app.options.Options}.
 *
 * @param <T> The type of the data stored with this Key.
 */
public final class Option<T> {
  /**
   * A shared no-op updater, so options made with keyOnly or withDefault never change a digest,
   * whatever their value.
   */
  private static final CacheKeyUpdater<Object> EMPTY_UPDATER =
      new CacheKeyUpdater<Object>() {
        @Override
        public void update(
            @NonNull byte[] keyBytes, @NonNull Object value, @NonNull MessageDigest messageDigest) {
          // Do nothing.
        }
      };

  private final T defaultValue;
  private final CacheKeyUpdater<T> cacheKeyUpdater;
  private final String key;

  /**
   * Lazily cached key bytes. Two threads may both compute them, and both results hold the same
   * bytes; volatile makes the written array visible to other threads.
   */
  private volatile byte[] keyBytes;

  /**
   * A static constructor for {@link Option} objects whose values update the digest through the given {@link CacheKeyUpdater}.
   *
   * @see #Option(String, Object, Option.CacheKeyUpdater)
   */
  @NonNull
  public static <T> Option<T> memory(
      @NonNull String key, @Nullable T defaultValue, @NonNull CacheKeyUpdater<T> cacheKeyUpdater) {
    return new Option<>(key, defaultValue, cacheKeyUpdater);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  private static <T> CacheKeyUpdater<T> emptyUpdater() {
    // The unchecked cast cannot fail at use, because the empty updater ignores all of its
    // arguments.
    return (CacheKeyUpdater<T>) EMPTY_UPDATER;
  }

  /**
   * @param key         A unique, non-empty string.
   * @param defaultValue A default value for the option if no parameter is given, or null.
   * @see #memory(String, Object, Option.CacheKeyUpdater)
   */
  private Option(
      @NonNull String key,
      @Nullable T defaultValue,
      @NonNull CacheKeyUpdater<T> cacheKeyUpdater) {
    this.key = com.bumptech.glide.util.Preconditions.checkNotEmpty(key);
    this.defaultValue = defaultValue;
    this.cacheKeyUpdater = com.bumptech.glide.util.Preconditions.checkNotNull(cacheKeyUpdater);
  }

  @NonNull
  private byte[] getKeyBytes() {
    if (keyBytes == null) {
      keyBytes = key.getBytes(app.options.Key.CHARSET);
    }
    return keyBytes;
  }

  /**
   * A constructor for {@link Option} objects without a default value whose values do not update the digest.
   *
   * @param key         A unique, non-empty string.
   * @see #withDefault(String, Object)
   */
  @NonNull
  public static <T> Option<T> keyOnly(@NonNull String key) {
    return new Option<T>(key, null /*defaultValue*/, Option.<T>emptyUpdater());
  }

  /**
   * A constructor for {@link Option}s with a default value whose values do not update the digest.
   *
   * @param key          A unique, non-empty string.
   * @param defaultValue A nonNull value that will be used if no other value is set in the options.
   * @see #keyOnly(String)
   */
  @NonNull
  public static <T> Option<T> withDefault(
      @NonNull String key, @NonNull T defaultValue) {
    return new Option<T>(key, defaultValue, Option.<T>emptyUpdater());
  }

  /**
   * A default value for this parameter, or null.
   *
   * @see #withDefault(String, Object)
   * @see #keyOnly(String)
   */
  @Nullable
  public T getDefaultValue() {
    return defaultValue;
  }

  @Override
  public boolean equals(Object o) {
    // Equality and hashCode use only the key string. The default value and the updater are
    // ignored, so two options with the same key address the same entry in Options.
    if (o instanceof Option) {
      Option<?> other = (Option<?>) o;
      return key.equals(other.key);
    }
    return false;
  }

  /**
   * Updates a digest with this option's key bytes and the given value through its {@link Option.CacheKeyUpdater}.
   */
  public void updateDigest(@NonNull T value, @NonNull MessageDigest digest) {
    // The key bytes are passed along with the value, so the updater can add both to the digest;
    // value must not be null.
    cacheKeyUpdater.update(getKeyBytes(), value, digest);
  }

  @Override
  public int hashCode() {
    return key.hashCode();
  }

  @Override
  public String toString() {
    return "Option{" + "key='" + key + '\'' + '}';
  }

  /**
   * Adds an {@link Option}'s key and value to a {@link MessageDigest}.
   *
   * @param <T> The type of object stored for this Key.
   */
  public interface CacheKeyUpdater<T> {
    /**
     * @param keyBytes      the UTF-8 byte representation of Option.key.
     * @param value         An {@link Object} that is not null, representing the value of the parameter in
     *                      this
     *                      {@link app.options.Options} or {@link #getDefaultValue()}.
     * @param messageDigest A Digest to update.
     */
    void update(@NonNull byte[] keyBytes, @NonNull T value, @NonNull MessageDigest messageDigest);
  }
}
