/*
 * Lets Gson store an autocomplete value either as a bare JSON string or as a full object. On read,
 * a primitive becomes an item built from that string, an object is passed to the context, and
 * anything else, such as an array or JSON null, yields null. On write, an item with id 0 shrinks
 * to its identifier string, and every other item is passed to the context.
 */
package com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue;

import com.draderen.core.data.model.AutocompleteItem;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public final class ACAutocompleteFieldValueJsonAdapter implements JsonSerializer<AutocompleteItem>, JsonDeserializer<AutocompleteItem> {
    @Override
    public AutocompleteItem deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        JsonPrimitive jsonPrimitive = json instanceof JsonPrimitive ? (JsonPrimitive) json : null;
        if (jsonPrimitive != null) {
            String asString = jsonPrimitive.getAsString();
            if (asString != null) {
                // A plain string value is used both as id and as label
                return new AutocompleteItem(asString, asString, null, null);
            }
        }
        // Objects are deserialized through the context; with no context the result is null.
        JsonObject jsonObject = json instanceof JsonObject ? (JsonObject) json : null;
        return jsonObject != null && context != null ? (AutocompleteItem) context.deserialize(json, typeOfT) : null;
    }

    @Override
    public JsonElement serialize(AutocompleteItem src, Type typeOfSrc, JsonSerializationContext context) {
        if (src != null) {
            Integer id = src.getId();
            // For example, an item with id 0 and identifier "x" is written as "x". A null id falls
            // through to full serialization.
            if (id != null && id.intValue() == 0) {
                return new JsonPrimitive(src.getIdentifier());
            }
        }
        JsonElement element = context != null ? context.serialize(src, typeOfSrc) : null;
        // Returns JsonNull rather than null, so the output always holds a JSON element.
        return element != null ? element : JsonNull.INSTANCE;
    }
}
