package httprequest;

import com.draderen.httpclient.exception.HttpRequestException;

/**
 * Turns the bytes of a response into T and receives the outcome of the request.
 */
public interface ResponseHandler<T> {

    T parse(byte[] data) throws HttpRequestException;

    void deliverResult(T result);

    void deliverError(HttpRequestException error);
}
