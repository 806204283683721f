/*
 * Parses an array response with an ArrayJsonDeserializer that also yields paging data, and keeps
 * that page from deserializeBytes. deliverResult uses the kept page to build a PagedList with
 * size, first index and page count. Deserialization must run before delivery, or the paging fields
 * stay empty.
 */
package httprequest;

import app.data.model.PagedList;

import app.net.json.ArrayJsonDeserializer;

import com.draderen.core.data.model.DataPage;
import com.draderen.httpclient.exception.HttpSerializeException;

import net.rentarex.ResultTransformer;
import net.rentarex.StringDeserializer;

import callback.ListCallback;

import java.util.Arrays;
import java.util.List;

/**
 *   Array request that keeps the paging data returned from the server with the items.
 */
public class CachedArrayRequest<T> extends ArrayRequest<T> {
    private ListCallback<T> pagedListener;
    private ArrayJsonDeserializer<T> parser;
    private DataPage<T[]> cachedResponse;

    public CachedArrayRequest(Class<T[]> type, ListCallback<T> listener) {
        this(type, null, listener);
    }

    public CachedArrayRequest(Class<T[]> type, ResultTransformer<T> converter, ListCallback<T> listener) {
        super(type, converter, listener);
        pagedListener = listener;
    }

    /**
     * Left empty so that a deserializer set from outside cannot replace the parsing done in
     * deserializeBytes.
     */
    @Override
    public void setDeserializer(StringDeserializer<T[]> deserializer) {
        // deserialization is done by the paging parser instead
    }

    // uses the cached response
    @Override
    public void deliverResult(T[] result) {
        // Unlike ArrayRequest, nothing is posted to a ResultLiveData here; with no listener the
        // result is dropped.
        if (pagedListener != null) {
            List<T> list = null;

            if (result != null) {
                list = Arrays.asList(result);
            }

            // we've got a cached response, lets use it.
            PagedList<T> pagedList;
            // With no cached page, for example when parsing returned null, the list is built
            // without paging fields.
            if (cachedResponse == null) {
                pagedList = new PagedList<>(list);
            } else {
                pagedList = new PagedList<>(list, cachedResponse.getSize(), cachedResponse.getFirst(), cachedResponse.getPageCount());
            }

            pagedListener.onSuccess(pagedList);
        }
    }

    /**
     * Created on first use from the array type, unless setParser already supplied one.
     */
    protected ArrayJsonDeserializer<T> getParser() {
        if (parser == null) {
            parser = new ArrayJsonDeserializer<>(type);
        }

        return parser;
    }

    public void setParser(ArrayJsonDeserializer<T> parser) {
        this.parser = parser;
    }

    @Override
    public T[] deserializeBytes(byte[] bytes) throws HttpSerializeException {
        // The bytes are decoded with the platform default charset.
        String nativeString = new String(bytes);
        cachedResponse = getParser().deserialize(nativeString);

        // nothing could be parsed
        if (cachedResponse == null) {
            return null;
        }

        return cachedResponse.getItems();
    }
}
