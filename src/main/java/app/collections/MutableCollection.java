/*
 * A readable container whose changes are made through added and removed, each returning a
 * collection.
 */
package app.collections;

public interface MutableCollection<E> extends ReadableCollection<E>, Container {
    MutableCollection<E> added(E e);

    MutableCollection<E> removed(E e);
}
