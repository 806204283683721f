/*
 * A primary level that keeps nothing. put forwards each entry to the secondary delegate, get
 * always misses, remove reports false and getSize is zero.
 */
package cache;

import cache.d_2;
import java.util.Map;
import app.image4.n_2;

public final class DelegatingCache implements PrimaryCache {
  private final SecondaryCache delegate;

  public DelegatingCache(SecondaryCache secondaryCache) {
    this.delegate = secondaryCache;
  }

  @Override
  public d_2.c_2 get(d_2.b_2 key) {
    return null;
  }

  @Override
  public void put(d_2.b_2 key, n_2 image,
      Map<String, ?> metadata, long size) {
    this.delegate.put(key, image, metadata, size);
  }

  @Override
  public void trimTo(long size) {
  }

  @Override
  public void clear() {
  }

  @Override
  public boolean remove(d_2.b_2 key) {
    return false;
  }

  @Override
  public long getSize() {
    return 0L;
  }
}
