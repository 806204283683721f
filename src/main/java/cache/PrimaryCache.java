/*
 * Contract for the first cache level; beyond the SecondaryCache operations it adds trimTo and
 * getSize.
 */
package cache;

import cache.d_2;
import java.util.Map;
import app.image4.n_2;

public interface PrimaryCache {
  d_2.c_2 get(d_2.b_2 key);

  void put(d_2.b_2 key, n_2 image,
      Map<String, ?> metadata, long size);

  void trimTo(long size);

  void clear();

  boolean remove(d_2.b_2 key);

  long getSize();
}
