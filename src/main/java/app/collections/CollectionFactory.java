/*
 * Static helpers that return list and mutable collections from external factory calls, typed to
 * the element type the caller asks for.
 */
package app.collections;

import v0.l_2;

public final class CollectionFactory {
    public static final <E> ListCollection<E> createListCollection() {
        return l_2.b();
    }

    public static final <E> MutableCollection<E> createMutableCollection() {
        return x0.b_2.w0_3.a();
    }
}
