/*
 * Builds unmodifiable sets from varargs, rejecting a null element with NullPointerException and a
 * repeated element with IllegalArgumentException.
 */
package com.draderen.careworkerapp.data_legacy.model.scheduler;

import java.util.Collections;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

public final class UniqueSetFactory {

    @SuppressWarnings("UseBulkOperation")
    public static <E> Set<E> toUniqueSet(E... elements) {
        final Set<E> set = new HashSet<>(elements.length);
        for (E e : elements) {
            Objects.requireNonNull(e);
            // Set.add returns false for an equal element, so (a, b, a) fails at the third element.
            if (!set.add(e)) {
                throw new IllegalArgumentException("duplicate element: " + e);
            }
        }
        return Collections.unmodifiableSet(set);
    }

}
