/*
 * Turns a paged JSON response into a DataPage. The count, page and total_pages numbers are read
 * straight from the object. The items array is handed back as text to ACJsonSerializer, which
 * parses it into the configured array class.
 */
package com.draderen.core.data.serializers.gson;

import com.draderen.core.data.model.DataPage;
import com.draderen.core.data.serializers.ACJsonSerializer;
import com.draderen.core.data.validation.ACDataValidationException;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class ACDataPageDeserializer<T> implements JsonDeserializer<DataPage<T[]>> {

    /**
     * The array class the items are parsed into, such as Foo[].class, which fixes the element type
     * of the page.
     */
    private Class<T[]> arrayType;

    public ACDataPageDeserializer(Class<T[]> caseDetailsArrayType) {
        this.arrayType = caseDetailsArrayType;
    }

    @Override
    public DataPage<T[]> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        JsonObject responseObj = json.getAsJsonObject();

        int count = responseObj.get("count").getAsInt();
        int page = responseObj.get("page").getAsInt();
        int totalPages = responseObj.get("total_pages").getAsInt();

        JsonElement resultsObj = responseObj.getAsJsonArray("items");

        try {
            // The items are re-encoded to a string and parsed by a new ACJsonSerializer, not
            // through context, so that serializer's own setup decides how each element is read.
            T[] items = new ACJsonSerializer().fromJson(resultsObj.toString(), arrayType);
            return new DataPage<T[]>(items, count, page, totalPages);
        } catch (ACDataValidationException ex) {
            // Wrapping the error keeps the method within JsonDeserializer's declared exception, so
            // a validation failure reaches Gson callers as a parse error with the original cause
            // attached.
            throw new JsonParseException(ex);
        }
    }
}
