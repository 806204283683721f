/*
 * Parses a JSON array of strings into autocomplete items, one per string, in array order.
 */
package app.serialization;

import com.draderen.core.data.model.AutocompleteItem;
import com.draderen.core.data.serializers.ACJsonSerializer;

import java.util.ArrayList;
import java.util.Collection;

import net.rentarex.StringDeserializer;

public final class StringArrayParser implements StringDeserializer<AutocompleteItem[]> {
    private ACJsonSerializer jsonSerializer = new ACJsonSerializer();

    @Override
    public AutocompleteItem[] deserialize(String response) {
        String[] items = jsonSerializer.fromJson(response, String[].class);
        if (items != null) {
            Collection autocompleteItems = new ArrayList<>(items.length);
            for (String element : items) {
                // The string fills the first two constructor arguments and the last two stay null;
                // ["a","b"] gives two items, built from "a" and from "b".
                autocompleteItems.add(new AutocompleteItem(element, element, null, null));
            }
            return (AutocompleteItem[]) autocompleteItems.toArray(new AutocompleteItem[0]);
        }
        // When the serializer yields null the parser returns null, not an empty array.
        return null;
    }
}
