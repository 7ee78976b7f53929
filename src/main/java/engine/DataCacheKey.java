/*
 * A disk cache key that combines a source key with a signature. Both parts feed the digest in that
 * order, and equality and hashing use both, so the same source with a different signature maps to
 * a different entry.
 */
package engine;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

final class DataCacheKey implements com.bumptech.glide.load.Key {
  private final com.bumptech.glide.load.Key sourceKey;
  private final com.bumptech.glide.load.Key signature;

  DataCacheKey(com.bumptech.glide.load.Key sourceKey, com.bumptech.glide.load.Key signature) {
    this.sourceKey = sourceKey;
    this.signature = signature;
  }

  @Override
  public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    sourceKey.updateDiskCacheKey(messageDigest);
    signature.updateDiskCacheKey(messageDigest);
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof DataCacheKey) {
      DataCacheKey other = (DataCacheKey) o;
      return sourceKey.equals(other.sourceKey) && signature.equals(other.signature);
    }
    return false;
  }

  @Override
  public int hashCode() {
    int result = sourceKey.hashCode();
    // Both parts' hashes go into the result, so equal keys always hash equally.
    result = 31 * result + signature.hashCode();
    return result;
  }

  @Override
  public String toString() {
    return "DataCacheKey{" + "sourceKey=" + sourceKey + ", signature=" + signature + '}';
  }
}
