package net.rentarex;

import com.draderen.httpclient.exception.HttpSerializeException;

/**
 * Provides simple interface for deserializing a string
 */
public interface StringDeserializer<T> {
    /**
     * Turns a whole response body string into T; failures throw HttpSerializeException.
     */
    T deserialize(String body) throws HttpSerializeException;
}
