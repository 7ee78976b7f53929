/*
 * Maps Option keys to values and acts as a Key. set and putAll fill the map, and get falls back to
 * the Option's default when no entry exists. updateDiskCacheKey passes every entry, in map order,
 * to that Option's updater. Equality and hash depend only on the entries.
 */
package app.options;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;

import java.security.MessageDigest;

public final class Options implements Key {
  private final ArrayMap<Option<?>, Object> entries = new com.bumptech.glide.util.CachedHashCodeArrayMap<>();

  @SuppressWarnings("unchecked")
  private static <T> void updateEntry(
      @NonNull Option<T> option, @NonNull Object value, @NonNull MessageDigest messageDigest) {
    // The unchecked cast holds because set stores a T only under an Option<T>, and putAll copies
    // entries from another Options filled the same way.
    option.updateDigest((T) value, messageDigest);
  }

  @Override
  public void updateDiskCacheKey(@NonNull MessageDigest md) {
    for (int i = 0; i < entries.size(); i++) {
      updateEntry(entries.keyAt(i), entries.valueAt(i), md);
    }
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public <T> T get(@NonNull Option<T> option) {
    // containsKey, not a null test, decides whether an entry exists; an absent option yields its
    // default, which may itself be null.
    return entries.containsKey(option) ? (T) entries.get(option) : option.getDefaultValue();
  }

  public void putAll(@NonNull app.options.Options other) {
    entries.putAll((SimpleArrayMap<Option<?>, Object>) other.entries);
  }

  @NonNull
  public <T> app.options.Options set(@NonNull Option<T> option, @NonNull T value) {
    // Option equality is by key string, so setting a second Option with the same key replaces the
    // earlier value.
    entries.put(option, value);
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof app.options.Options) {
      app.options.Options other = (app.options.Options) o;
      return entries.equals(other.entries);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return entries.hashCode();
  }

  @Override
  public String toString() {
    return "Options{" + "values=" + entries + '}';
  }
}
