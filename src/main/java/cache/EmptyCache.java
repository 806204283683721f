/*
 * A SecondaryCache that stores nothing: put and clear do nothing, get returns null and remove
 * returns false.
 */
package cache;

import cache.d_2;
import java.util.Map;
import app.image4.n_2;

public final class EmptyCache implements SecondaryCache {
  @Override
  public d_2.c_2 get(d_2.b_2 key) {
    return null;
  }

  @Override
  public void put(d_2.b_2 key, n_2 image,
      Map<String, ?> metadata, long size) {
  }

  @Override
  public void clear() {
  }

  @Override
  public boolean remove(d_2.b_2 key) {
    return false;
  }
}
