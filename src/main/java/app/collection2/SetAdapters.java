/*
 * Exposes an androidx ScatterSet through the java.util.Set interface by wrapping it in a
 * SetAdapter.
 */
package app.collection2;

import androidx.collection.ScatterSet;

import java.util.Set;

public final class SetAdapters {
    public static final <T> Set<T> asSet(ScatterSet<T> source) {
        return new SetAdapter<>(source);
    }
}
