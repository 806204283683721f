/*
 * Implements d_2 over a primary and a secondary cache, and guards each operation with one lock
 * object so operations never interleave. Lookups try the primary first and fall back to the
 * secondary. Stores and trims touch only the primary, while clear and remove reach both levels.
 */
package cache;

import cache.d_2;

public final class TwoLevelCache implements d_2 {
  private final PrimaryCache primary;
  private final SecondaryCache secondary;
  private final Object lock;

  public TwoLevelCache(PrimaryCache primaryCache, SecondaryCache secondaryCache) {
    this.primary = primaryCache;
    this.secondary = secondaryCache;
    this.lock = new Object();
  }

  @Override
  public d_2.c_2 a(d_2.b_2 key) {
    d_2.c_2 value;
    synchronized (lock) {
      value = this.primary.get(key);
      if (value == null) {
        value = this.secondary.get(key);
      }
      // A value whose b().a() is false is still returned to this caller but is removed from both
      // levels, so the next lookup misses. remove takes the same lock again, which works because
      // Java monitors are reentrant.
      if (value != null && !value.b().a()) {
        remove(key);
      }
    }
    return value;
  }

  public boolean remove(d_2.b_2 key) {
    boolean removed;
    synchronized (lock) {
      // Both levels are always cleared of the key.
      boolean removedPrimary = this.primary.remove(key);
      boolean removedSecondary = this.secondary.remove(key);
      removed = removedPrimary || removedSecondary;
    }
    return removed;
  }

  @Override
  public void c(long size) {
    synchronized (lock) {
      this.primary.trimTo(size);
    }
  }

  @Override
  public void clear() {
    synchronized (lock) {
      this.primary.clear();
      this.secondary.clear();
    }
  }

  @Override
  public void d(d_2.b_2 key, d_2.c_2 value) {
    synchronized (lock) {
      long size = value.b().getSize();
      // A negative size is rejected before anything is stored, so the primary never receives the
      // entry.
      if (size < 0L) {
        String message = "Image size must be non-negative: " + size;
        throw new IllegalStateException(message);
      }

      this.primary.put(key, value.b(), value.a(), size);
    }
  }

  @Override
  public long getSize() {
    long size;
    synchronized (lock) {
      size = this.primary.getSize();
    }
    return size;
  }
}
