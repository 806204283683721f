/*
 * Stores image entries, each holding the image, its metadata and its size, in a DelegatingLruCache
 * built with the given maximum. Entries larger than maxSize() go to a SecondaryCache delegate
 * instead. The inner cache keeps a back reference to this object and reaches the delegate through
 * delegateOf, so both paths feed one delegate. get consults only the inner cache and rebuilds a
 * d_2.c_2 from the stored Entry.
 */
package cache;

import cache.d_2;
import java.util.Map;
import app.image4.n_2;

public final class BoundedCache implements PrimaryCache {
  private final SecondaryCache delegate;
  private final DelegatingLruCache lruCache;

  public BoundedCache(long maxSize, SecondaryCache delegate) {
    this.delegate = delegate;
    this.lruCache = new DelegatingLruCache(maxSize, this);
  }

  public static final SecondaryCache delegateOf(BoundedCache cache) {
    return cache.delegate;
  }

  @Override
  public d_2.c_2 get(d_2.b_2 key) {
    Entry entry = this.lruCache.c(key);
    return entry != null ? new d_2.c_2(entry.getSource(), entry.getMetadata()) : null;
  }

  @Override
  public void put(d_2.b_2 key, n_2 image, Map<String, ?> metadata, long size) {
    // Example: with maxSize() at 100, an entry of size 100 stays here, while one of size 101 goes
    // to the delegate.
    if (size <= this.maxSize()) {
      this.lruCache.f(key, new Entry(image, metadata, size));
    } else {
      // Too large for this cache: hand it to the delegate instead.
      this.lruCache.h(key);
      this.delegate.put(key, image, metadata, size);
    }
  }

  @Override
  public void trimTo(long size) {
    this.lruCache.k(size);
  }

  @Override
  public void clear() {
    this.lruCache.a();
  }

  @Override
  public boolean remove(d_2.b_2 key) {
    return this.lruCache.h(key) != null;
  }

  public long maxSize() {
    return this.lruCache.d();
  }

  @Override
  public long getSize() {
    return this.lruCache.e();
  }

  static final class Entry {
    private final n_2 source;
    private final Map<String, Object> metadata;
    private final long size;

    public Entry(n_2 source, Map<String, ?> metadata, long size) {
      this.source = source;
      // The unchecked cast keeps the caller's map object and only changes its static type to
      // Map<String, Object>.
      this.metadata = (Map<String, Object>) metadata;
      this.size = size;
    }

    public final Map<String, Object> getMetadata() {
      return this.metadata;
    }

    public final n_2 getSource() {
      return this.source;
    }

    public final long getSize2() {
      return this.size;
    }
  }
}
