/*
 * Builds a LazyValue around the given initializer function, inferring both type parameters.
 */
package http.cache;

import kotlin.jvm.functions.Function1;

public final class CacheFactory {
    public static final <P, T> LazyValue<P, T> create(Function1<? super P, ? extends T> initializer) {
        return new LazyValue<>(initializer);
    }
}
