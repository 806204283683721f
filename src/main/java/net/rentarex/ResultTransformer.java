package net.rentarex;

/**
 * Provides interface for applying a transformation to data
 */
public interface ResultTransformer<T> {

    /**
     * ResponseParser wraps anything thrown here in an HttpPersistException.
     */
    T transform(T result) throws Exception;

    T[] transformAll(T[] result) throws Exception;
}
