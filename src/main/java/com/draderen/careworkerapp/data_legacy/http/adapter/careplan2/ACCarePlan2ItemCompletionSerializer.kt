package com.draderen.careworkerapp.data_legacy.http.adapter.careplan2

import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2ItemCompletion
import com.draderen.core.data.serializers.ACJsonSerializer
import com.draderen.httpclient.exception.HttpSerializeException
import ixrorix.ExposedField
import org.json.JSONException
import org.json.JSONObject

/**
 * This class is responsible for JSON serializing an instance of [ACCarePlan2ItemCompletion]
 */
class ACCarePlan2ItemCompletionSerializer {

    /**
     * A [ACJsonSerializer] instance registered to serialize an instance of [ACCarePlan2ItemCompletion]
     */
    private var serializer: ACJsonSerializer = ACJsonSerializer().apply {
        excludeAnnotation(ExposedField::class.java)
    }

    /**
     * Serializes a given [ACCarePlan2ItemCompletion] instance to a JSON format string and
     * returns the result
     * @param data - the  instance to serialize
     * @return a [String] instance containing the serialized output
     */
    @Throws(HttpSerializeException::class)
    fun toJson(
            data: ACCarePlan2ItemCompletion
    ) = try {
        // The item is nested under a single key, giving {"related_information": {...}}. Re-parsing
        // requires the serializer output to be a JSON object, so an array or malformed text raises
        // JSONException.
        JSONObject(serializer.toJson(data)).let{ completionJson ->
            JSONObject().apply {
                put("related_information", completionJson)
            }
        }.toString()
    } catch (ex: JSONException) {
        // Callers see only HttpSerializeException; saveCompletion passes it to its callback.
        throw HttpSerializeException(ex)
    }

    companion object
}
