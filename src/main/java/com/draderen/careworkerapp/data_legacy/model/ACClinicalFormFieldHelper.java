/*
 * Copies a collection of form fields onto an object by building a JSON object keyed by field name
 * and passing it, with target, to ObjectMerger for the given class.
 */
package com.draderen.careworkerapp.data_legacy.model;

import com.draderen.careworkerapp.data_legacy.model.reports.ACFormField;
import com.draderen.core.data.serializers.ObjectMerger;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class ACClinicalFormFieldHelper<T> {

    public void setFields(Collection<ACFormField> fields, Class<T> clazz, T target) throws Exception {
        JSONObject json = new JSONObject();
        for (ACFormField formField : fields) {
            String name = formField.getName();
            String value = formField.getValue();

            // Multi-select values hold JSON array text, for example ["a","b"], and are put as real
            // arrays so they merge as lists; every other type stays a string.
            if (value != null && "list_multiple".equals(formField.getType())) {
                try {
                    json.put(name, new JSONArray(value));
                } catch (JSONException ignore) { } // values that are not a valid JSON array are skipped
            } else {
                // In org.json, putting a null value removes the key, so such a field is left out.
                // When names repeat, the later field wins.
                json.put(name, value);
            }

        }

        ObjectMerger<T> objectMerger = new ObjectMerger<>(clazz);
        objectMerger.mergeFromJson(JSONObjectInstrumentation.toString(json), target);
    }
}
