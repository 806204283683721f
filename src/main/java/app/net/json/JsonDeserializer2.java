/*
 * Turns a JSON string into an object of the class given at construction, using a new serializer
 * per call and wrapping serializer and validation failures in the HTTP client's serialize
 * exception so callers handle one checked type.
 */
package app.net.json;

import com.draderen.core.data.serializers.ACJsonSerializeException;
import com.draderen.core.data.serializers.ACJsonSerializer;
import com.draderen.core.data.validation.ACDataValidationException;
import com.draderen.httpclient.exception.HttpSerializeException;

import net.rentarex.StringDeserializer;

public class JsonDeserializer2<T> implements StringDeserializer<T> {

    protected Class<T> elementClass;


    public JsonDeserializer2(Class<T> elementClass) {
        this.elementClass = elementClass;
    }

    @Override
    public T deserialize(String json) throws HttpSerializeException {
        try {
            return new ACJsonSerializer().fromJson(json, elementClass);
        } catch (ACJsonSerializeException | ACDataValidationException e) {
            throw new HttpSerializeException(e);
        }
    }
}
