/*
 * Turns a care plan item into a JSON string for an HTTP request. The item is first serialized
 * whole, then its tag, service and diagnosis fields are replaced with plain arrays of ids. Only a
 * CreateCarePlan2Goal contributes diagnosis ids. A null item gives null, and JSON errors are
 * rethrown as HttpSerializeException.
 */
package com.draderen.careworkerapp.data_legacy.http.adapter.careplan2;

import com.draderen.careworkerapp.data_legacy.model.careplan2.CreateCarePlan2Goal;
import com.draderen.careworkerapp.data_legacy.model.careplan2.ICreateCarePlan2Item;
import com.draderen.core.data.model.AutocompleteItem;
import com.draderen.core.data.serializers.ACJsonSerializer;
import com.draderen.httpclient.exception.HttpSerializeException;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public final class CarePlan2ItemSerializer {
    private ACJsonSerializer serializer = new ACJsonSerializer(true, true);

    public final String serialize(ICreateCarePlan2Item data) throws HttpSerializeException {
        CreateCarePlan2Goal goal = null;

        if (data == null) return null;

        try {
            JSONObject serialized = new JSONObject(serializer.toJson(data));
            // Whatever the serializer wrote under these keys is dropped, so the id arrays built
            // below replace it.
            serialized.remove("tag_ids");
            serialized.remove("service_ids");
            serialized.remove("diagnosis_ids");
            List<AutocompleteItem> tagIds = data.getTagIds();
            Collection tagIdsCollection;
            if (tagIds != null) {
                // The capacity is the list's size; 10 is only the fallback for an iterable that is
                // not a Collection.
                tagIdsCollection = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(tagIds, 10));
                for (AutocompleteItem item : tagIds) {
                    // Only the ids are kept, so tags with ids 3 and 7 become the array [3, 7].
                    tagIdsCollection.add(item.getId());
                }
            } else {
                // A null list becomes an empty collection, so the key is still written, as [].
                tagIdsCollection = CollectionsKt.emptyList();
            }

            List<AutocompleteItem> serviceIds = data.getServiceIds();
            Collection serviceIdsCollection;
            if (serviceIds != null) {
                serviceIdsCollection = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(serviceIds, 10));
                for (AutocompleteItem item : serviceIds) {
                    serviceIdsCollection.add(item.getId());
                }
            } else {
                serviceIdsCollection = CollectionsKt.emptyList();
            }

            if (data instanceof CreateCarePlan2Goal) {
                goal = (CreateCarePlan2Goal) data;
            }

            List<Integer> diagnosisIds;
            Collection diagnosisIdsCollection;
            // Any other item type, or a goal with no related diagnoses, gets an empty
            // diagnosis_ids array.
            if (goal != null && (diagnosisIds = goal.getRelatedDiagnosesIds()) != null) {
                diagnosisIdsCollection = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(diagnosisIds, 10));
                for (Number id : diagnosisIds) {
                    diagnosisIdsCollection.add(id.intValue());
                }
            } else {
                diagnosisIdsCollection = CollectionsKt.emptyList();
            }

            // Each collection goes through the same serializer and is parsed back into a JSONArray
            // before being put.
            serialized.put("diagnosis_ids", new JSONArray(serializer.toJsonCollection(diagnosisIdsCollection)));
            serialized.put("tag_ids", new JSONArray(serializer.toJsonCollection(tagIdsCollection)));
            serialized.put("service_ids", new JSONArray(serializer.toJsonCollection(serviceIdsCollection)));
            // Uses the New Relic instrumentation wrapper to turn the object into its JSON text.
            return JSONObjectInstrumentation.toString(serialized);
        } catch (JSONException error) {
            throw new HttpSerializeException(error);
        }
    }
}
