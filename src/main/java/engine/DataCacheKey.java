package engine;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

/**
 * equals, hashCode and the digest all combine the same two keys.
 */
final class DataCacheKey implements o4.f {
  private final o4.f sourceKey;
  private final o4.f signature;

  DataCacheKey(o4.f sourceKey, o4.f signature) {
    this.sourceKey = sourceKey;
    this.signature = signature;
  }

  @Override
  public void b(@NonNull MessageDigest messageDigest) {
    // Source key first, then signature; swapping them changes the digest for the same pair.
    sourceKey.b(messageDigest);
    signature.b(messageDigest);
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
    // Example: source hash 2 and signature hash 3 give 31 * 2 + 3 = 65.
    int result = sourceKey.hashCode();
    result = 31 * result + signature.hashCode();
    return result;
  }

  @Override
  public String toString() {
    return "DataCacheKey{" + "sourceKey=" + sourceKey + ", signature=" + signature + '}';
  }
}
