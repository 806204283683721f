/*
 * Parses a JSON string into a page of typed arrays, using the array class given at construction,
 * and turns serializer and validation failures into the HTTP client's serialize exception.
 */
package app.net.json;

import com.draderen.core.data.model.DataPage;
import com.draderen.core.data.serializers.ACJsonSerializeException;
import com.draderen.core.data.serializers.ACJsonSerializer;
import com.draderen.core.data.validation.ACDataValidationException;
import com.draderen.httpclient.exception.HttpSerializeException;

public class ArrayJsonDeserializer<T> extends JsonDeserializer2<DataPage> {

    private Class<T[]> arrayClass;

    public ArrayJsonDeserializer(Class<T[]> c) {
        // The raw DataPage class stands in for the generic page type, which has no class literal
        // of its own.
        super(DataPage.class);
        this.arrayClass = c;
    }

    @Override
    public DataPage<T[]> deserialize(String json) throws HttpSerializeException {
        try {
            return new ACJsonSerializer().fromJsonPage(json, arrayClass);
        } catch (ACJsonSerializeException | ACDataValidationException e) {
            throw new HttpSerializeException(e);
        }
    }
}
