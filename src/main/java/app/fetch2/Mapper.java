/*
 * Converts a value of one type into another, given request options.
 */
package app.fetch2;

import image.request.Options;

public interface Mapper<T, V> {
    V map(T t, Options options);
}
