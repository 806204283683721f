/*
 * Reports whether the collection that i6.j_2.p returns for data has at least one element.
 */
package cache;

import java.util.Collection;

public final class CollectionChecks {
    public static final boolean isNotEmpty(i6.g_2 data) {
        return !((Collection) i6.j_2.p(data)).isEmpty();
    }
}
