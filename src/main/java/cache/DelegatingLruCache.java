/*
 * Specialises r_2 for d_2.b_2 keys and BoundedCache entries, and holds the owning BoundedCache so
 * its callback can reach that cache's delegate.
 */
package cache;

import cache.d_2;
import n6.r_2;

public final class DelegatingLruCache extends r_2<d_2.b_2, BoundedCache.Entry> {
  final BoundedCache owner;

  DelegatingLruCache(long maxSize, BoundedCache owner) {
    super(maxSize);
    this.owner = owner;
  }

  // Entries leaving this cache are passed on to the owner's delegate.
  @Override
  public void b(d_2.b_2 key, BoundedCache.Entry oldValue, BoundedCache.Entry newValue) {
    BoundedCache.delegateOf(this.owner).put(key, oldValue.getSource(), oldValue.getMetadata(), oldValue.getSize2());
  }

  @Override
  public long j(d_2.b_2 key, BoundedCache.Entry value) {
    return value.getSize2();
  }
}
