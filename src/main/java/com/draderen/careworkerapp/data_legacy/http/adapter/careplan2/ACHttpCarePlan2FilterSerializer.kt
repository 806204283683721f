package com.draderen.careworkerapp.data_legacy.http.adapter.careplan2

import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2Filter
import com.draderen.core.data.model.AutocompleteItem
import com.draderen.core.data.serializers.ACJsonSerializer
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

/**
 * This class serializes a [ACCarePlan2Filter] instance into a mappable structure acceptable
 * by the http client
 */
class ACHttpCarePlan2FilterSerializer {
    /**
    * A [ACJsonSerializer] instance registered to serialize a [ACCarePlan2Filter] instance
    */
    private var serializer: ACJsonSerializer = ACJsonSerializer()
            .apply {
                // TypeToken keeps the generic element type, so this adapter applies to
                // List<AutocompleteItem> and not to every List.
                val type = object : TypeToken<List<AutocompleteItem>>() {}.type
                // Such lists are written as bare id arrays; for example, items with ids 4 and 9
                // become [4, 9].
                registerTypeAdapter(type, ListDataSummarySerializer())
            }


    /**
     * Converts the given [ACCarePlan2Filter] instance to a readable [Map]. Additionally, the root_item
     * object in the filter is removed from the map and the root_item's id and type fields are
     * flattened out into the filter map.
     * @param filter - the instance to convert
     * @return a [Map] instance containing the filter's field
     */
    fun toMap(
            filter: ACCarePlan2Filter?
    ) : MutableMap<String, Any?>? {
        // A null filter yields null rather than an empty map. The cast relies on serializer.toMap
        // returning a mutable map with string keys.
        return filter?.let {
            (serializer.toMap(it) as MutableMap<String, Any?>)
                    .also { filterMap ->
                        // remove the object from the map
                        filterMap.remove("root_item")

                        //replace it with it's string fields
                        filter.item?.also { rootItem ->
                            filterMap["root_item_id"] = rootItem.id
                            // When filter.item is null, root_item is still removed and neither
                            // flat key is added.
                            filterMap["root_item_type"] = rootItem.type
                        }
                    }
        }
    }

    /**
     * An adapter implementation for serializing only the 'ids' from a list of [AutocompleteItem]
     */
    private class ListDataSummarySerializer : JsonSerializer<List<AutocompleteItem>> {
        /**
         * A null list produces an empty array, not JSON null.
         */
        override fun serialize(
                summary: List<AutocompleteItem>?,
                type: Type?,
                context: JsonSerializationContext?
        ): JsonElement {
            JsonArray().also { array ->
                summary?.forEach{ item ->
                    array.add(item.id)
                }
            }.apply {
                return this
            }
        }
    }
}
