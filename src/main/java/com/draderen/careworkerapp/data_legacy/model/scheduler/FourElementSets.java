/*
 * Builds an unmodifiable set of exactly four distinct non-null elements, passing the checks to
 * UniqueSetFactory.
 */
package com.draderen.careworkerapp.data_legacy.model.scheduler;

import java.util.Set;

/**
 * @see UniqueSetFactory
 */
public final class FourElementSets {

    public static <T> Set<T> setOfFour(final T first, final T second, final T third, final T fourth) {
        return UniqueSetFactory.toUniqueSet(first, second, third, fourth);
    }

}
